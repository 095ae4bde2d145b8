/*
 * Checks that the budget screen opened from Settings shows the budget the gateway holds and that
 * an edited power figure is written back. setUp seeds the gateway through ask with 1036, the test
 * opens the screen with TariffTest.fromSettings, waits for the three fields to fill, edits one,
 * presses the title bar's right button and then reads the result of ask with 1038 and budgetQuery.
 * tearDown disconnects so the next test starts with no gateway.
 */
package com.app.owon.setting.activity;

import static com.app.owon.energy.EnergyTestSupport.ask;
import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import com.app.owon.widget.AppManager;
import android.widget.EditText;

import com.app.owon.home.HomeTestSupport;
import com.app.owon.setting.tariff.TariffTest;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** The monthly budget of power, cost and CO2 is read from the gateway and saved back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class BudgetSettingActivityTest {

    /**
     * Set in setUp, so each test seeds and reads the same gateway object that StandIns hands out.
     */
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // The seeded JSON's budget, sourceType and sourceId values are the ones the screen later
        // shows in its power, cost and CO2 fields: 300, 45 and 150.
        ask(gateway, 1036, "budget", "{\"budget\":\"300\",\"sourceType\":\"45\",\"sourceId\":\"150\"}");
    }

    @After
    public void tearDown() {
        // Without the disconnect the next test would start with this gateway still chosen.
        HomeTestSupport.disconnect();
    }

    @Test
    public void showsTheBudgetAndSavesAChange() throws Exception {
        BudgetSettingActivity screen = TariffTest.fromSettings(R.id.budget_btn, BudgetSettingActivity.class);
        EditText power = screen.findViewById(R.id.power);
        EditText cost = screen.findViewById(R.id.cost);
        EditText co2 = screen.findViewById(R.id.co2);
        // The fields fill once the gateway answers, so the test polls for up to 30 s; the values
        // come back formatted with one decimal, so "300" shows as "300.0".
        idleUntil(() -> power.getText().toString().equals("300.0"), 30000);
        assertEquals("45.0", cost.getText().toString());
        assertEquals("150.0", co2.getText().toString());

        // Only power is changed, which lets the last assertion show that an untouched field keeps
        // its loaded text "45.0".
        power.setText("250");
        screen.findViewById(R.id.right_tv).performClick();
        String done = RuntimeEnvironment.getApplication().getString(R.string.text_setup_success);
        idleUntil(() -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        // The typed "250" is sent as written, without the ".0" the screen added when it loaded the
        // value.
        assertEquals("250", ask(gateway, 1038, "budgetQuery", "{}").getString("power"));
        assertEquals("45.0", ask(gateway, 1038, "budgetQuery", "{}").getString("cost"));
    }
}
