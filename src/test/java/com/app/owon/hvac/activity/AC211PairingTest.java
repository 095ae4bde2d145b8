package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.lastRequest;
import static com.app.owon.hvac.IrTestScreens.clickDialogButton;
import static com.app.owon.hvac.IrTestScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;

/** AC211 IR controller with built-in plug: one-key pairing and verify, more info, settings, plug real time and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211PairingTest extends HvacTestBase {

    private DeviceAllInfoBean ac211;

    @Before
    public void setUp() throws Exception {
        StandIns.cloud();
        ac211 = HvacTestSupport.device(gateway, HvacTestSupport.AC211);
        ac211.setSystem("cool");
        ac211.setPower("auto");
        ac211.setHeatTemper("2200");
        ac211.setCoolTemper("2600");
        ac211.setCurrentTemper("2400");
        ac211.setSwitchgear("on");
        ac211.setPairCode(100);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(ac211, AppConfig.config.getUserId());
    }

    @After
    public void tearDown() {
        IrTestScreens.closeDialogs();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        IrTestScreens.settle();
        return screen;
    }

    private <T extends Activity> T open(Class<T> type, DeviceAllInfoBean device) {
        T screen = HvacTestSupport.open(type, device).get();
        IrTestScreens.settle();
        return screen;
    }

    private <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    @Test
    public void oneKeyPairingListsTheFoundCodesAndVerifyKeepsOne() throws Exception {
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
        AC211OneKeyPairCodeActivity pairing = open(AC211OneKeyPairCodeActivity.class, ac211);
        pairing.findViewById(R.id.start).performClick();
        ListView codes = pairing.findViewById(R.id.ac211_onekey_pair_code_list);
        idleUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3, 30000);

        // the second code found is tried on the controller and its AC screen is verified
        codes.getAdapter().getView(1, null, codes).findViewById(R.id.ac211_onekey_pair_verify).performClick();
        idleUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null, 30000);
        assertEquals(120, HvacTestSupport.state(gateway, HvacTestSupport.AC211).getIntValue("pairCode"));
        Intent next = shadowOf(pairing).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("verify_type", 0));
        AC211VerifyingActivity verify = openNext(pairing, AC211VerifyingActivity.class);
        clickDialogButton(R.id.btn_ok);
        verify.findViewById(R.id.aircondition_system_heat).performClick();
        // heat is reported as mode 4
        idleUntil(() -> HvacTestSupport.state(gateway, HvacTestSupport.AC211).getIntValue("mode") == 4, 30000);
        // leaving asks to keep the code
        verify.findViewById(R.id.left_iv).performClick();
        clickDialogButton(R.id.btn_define);
        assertTrue(verify.isFinishing());
        assertEquals(120, HvacTestSupport.state(gateway, HvacTestSupport.AC211).getIntValue("pairCode"));
    }

    @Test
    public void skippingTheOneKeyPairingOpensTheScanAndItsMoreInfo() throws Exception {
        AC211OneKeyPairCodeActivity pairing = open(AC211OneKeyPairCodeActivity.class, ac211);
        pairing.findViewById(R.id.right_tv).performClick();
        AC211ScanPairCodeActivity scan = openNext(pairing, AC211ScanPairCodeActivity.class);
        scan.findViewById(R.id.more).performClick();
        AC211MoreInfoActivity info = openNext(scan, AC211MoreInfoActivity.class);
        info.findViewById(R.id.left_iv).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void theAc211eScanPicksABrandsModelAndVerifiesItsCode() throws Exception {
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
        DeviceAllInfoBean ac211e = HvacTestSupport.device(gateway, HvacTestSupport.AC211E);
        ac211e.setSystem("cool");
        ac211e.setPower("auto");
        ac211e.setHeatTemper("2200");
        ac211e.setCoolTemper("2600");
        ac211e.setCurrentTemper("2400");
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(ac211e, AppConfig.config.getUserId());
        AC211ScanPairCodeActivity scan = open(AC211ScanPairCodeActivity.class, ac211e);
        scan.findViewById(R.id.ac_brand).performClick();
        IrTestScreens.pickFromPopup(0);
        scan.findViewById(R.id.model_of_remote_controller).performClick();
        // row 0 clears the model; row 2 is the brand's second model (code 103)
        IrTestScreens.pickFromPopup(2);
        scan.findViewById(R.id.verify).performClick();
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 30000);
        assertEquals(103, HvacTestSupport.state(gateway, HvacTestSupport.AC211E).getIntValue("pairCode"));
        Intent next = shadowOf(scan).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("verify_type", 0));
        AC211EVerifyingActivity verify = openNext(scan, AC211EVerifyingActivity.class);
        clickDialogButton(R.id.btn_ok);
        verify.findViewById(R.id.left_iv).performClick();
        clickDialogButton(R.id.btn_define);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void settingsTurnTheScreenOffClearThePlugAndUnpair() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        AC211SettingActivity settings = open(AC211SettingActivity.class, ac211);
        idleUntil(() -> lastRequest(gateway, 1176) != null && !IrTestScreens.waiting(), 30000);
        // the screen is on: a tap turns it off
        settings.findViewById(R.id.device_switchgear).performClick();
        idleUntil(() -> state.getIntValue("screenSwitch") == 0, 30000);

        settings.findViewById(R.id.ac211_setting_clear_power).performClick();
        clickDialogButton(R.id.btn_define);
        idleUntil(() -> settings.getString(R.string.ac211_setting_clear_power_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNotNull(lastRequest(gateway, 1228));

        // unpairing writes the free code 65535 and closes the screen
        settings.findViewById(R.id.ac211_setting_clear_pair).performClick();
        clickDialogButton(R.id.btn_define);
        idleUntil(settings::isFinishing, 30000);
        assertEquals(65535, state.getIntValue("pairCode"));
    }

    @Test
    public void thePlugsRealTimePowerAndHistoryComeFromTheEnergyServlet() throws Exception {
        // the plug's pages are offered when logged in through the cloud
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").setLoginMode(3);
        AC211AirConditionActivity control = open(AC211AirConditionActivity.class, ac211);
        control.findViewById(R.id.zll_arrow).performClick();
        AC211PlugRealTimeMainActivity realTime = openNext(control, AC211PlugRealTimeMainActivity.class);
        LineChart line = realTime.findViewById(R.id.history_detail_view);
        idleUntil(() -> line.getData() != null, 30000);

        realTime.findViewById(R.id.second_tab_btn).performClick();
        AC211PlugHistoryMainActivity history = openNext(realTime, AC211PlugHistoryMainActivity.class);
        HorizontalBarChart hours = history.findViewById(R.id.history_detail_hour);
        idleUntil(() -> hours.getData() != null, 30000);
        assertEquals(View.VISIBLE, hours.getVisibility());
    }
}
