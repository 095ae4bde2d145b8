/*
 * Checks the WA201 IR controller through the AC screen and its pairing screens. Button presses are
 * followed into the gateway state, where mode, swing and fan are kept by name. A reopened screen
 * must read the dry mode back. When the device list is pushed without the controller, the screen
 * shows a deleted notice, and the device is then put back at its old index. Pairing checks the
 * code range on the screen before sending, then opens the verify screen.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WA201 IR controller: the AC screen's mode, swing and fan buttons reach the controller and read back; pairing by code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class WA201ControlTest extends HvacTestBase {

    @Test
    public void modeSwingAndFanButtonsAreSentToTheController() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.WA201);
        ActivityController<AirConditionActivity> controller = HvacTestSupport.reach(AirConditionActivity.class, "WA201 IR controller");
        AirConditionActivity screen = controller.get();

        // dry is sent as the screen's code 4; the controller reports it by name (status) and as code 8 (reply)
        screen.findViewById(R.id.aircondition_system_dry).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1146) != null, 30000);
        assertEquals(4, HvacTestSupport.lastRequest(gateway, 1146).getJSONObject("argument").getIntValue("mode"));
        idleUntil(() -> "dry".equals(state.getString("mode")), 30000);
        // The dry indicator shows only after the controller's reply reaches the screen.
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_dryed).getVisibility() == View.VISIBLE, 30000);

        // Each button is checked in the gateway state by name: down for swing and weak for the low
        // fan.
        screen.findViewById(R.id.aircondition_swing_down).performClick();
        idleUntil(() -> "down".equals(state.getString("direction")), 30000);

        screen.findViewById(R.id.aircondition_power_low).performClick();
        idleUntil(() -> "weak".equals(state.getString("airFlow")), 30000);
        controller.pause().stop().destroy();

        // reopened from its row: the status read shows dry
        ActivityController<AirConditionActivity> again = HvacTestSupport.reach(AirConditionActivity.class, "WA201 IR controller");
        idleUntil(() -> again.get().findViewById(R.id.aircondition_system_dryed).getVisibility() == View.VISIBLE, 30000);
        again.pause().stop().destroy();
    }
    @Test
    public void theControllerDeletedElsewhereLeavesItsScreenWithANotice() throws Exception {
        // A pairCode of 100, unlike the 65535 of the pairing case below, lets the row open the AC
        // screen.
        HvacTestSupport.state(gateway, HvacTestSupport.WA201).put("pairCode", 100);
        AirConditionActivity screen = HvacTestSupport.reach(AirConditionActivity.class, "WA201 IR controller").get();
        JSONObject device = gateway.device(HvacTestSupport.WA201, 1);
        // The index is kept so the finally can put the device back where it was for later cases.
        int row = gateway.devices.indexOf(device);
        try {
            // another phone deletes the controller: the gateway pushes the new device list
            HvacTestSupport.ask(gateway, 1011, HvacTestSupport.WA201, "");
            idleUntil(() -> screen.getString(R.string.device_deleted).equals(ShadowToast.getTextOfLatestToast()), 30000);
        } finally {
            gateway.devices.add(row, device);
        }
    }

    @Test
    public void aPairingCodeInRangeIsSentAndOpensTheVerifyScreen() throws Exception {
        // a controller not paired yet: its row offers the pairing list, whose first entry takes a code
        HvacTestSupport.state(gateway, HvacTestSupport.WA201).put("pairCode", 65535);
        // Tapping the row's pair text opens the pairing list, since the pairCode is 65535.
        PairingListActivity menu = HvacTestSupport.tapIn("WA201 IR controller", R.id.temperature_pair_textview, PairingListActivity.class).get();
        menu.findViewById(R.id.enter).performClick();
        EnterPairCodeActivity screen = HvacTestSupport.next(menu, EnterPairCodeActivity.class).get();
        EditText code = screen.findViewById(R.id.code);
        // codes run 0..1009
        code.setText("1010");
        // 1010 is one past the last code, so verify shows the wrong-code toast and no 1149 request
        // is recorded.
        screen.findViewById(R.id.verify).performClick();
        assertEquals(screen.getString(R.string.ac201a_wrong_pairing_code), ShadowToast.getTextOfLatestToast());
        assertNull(HvacTestSupport.lastRequest(gateway, 1149));

        // The leading zero is dropped: "0123" reaches the controller as 123, as the state shows.
        code.setText("0123");
        screen.findViewById(R.id.verify).performClick();
        // The verify screen's intent is waited for before it is taken, because it is not there
        // right after the click.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerifyingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("verify_type", 0));
        assertEquals(123, HvacTestSupport.state(gateway, HvacTestSupport.WA201).getIntValue("pairCode"));
    }
}
