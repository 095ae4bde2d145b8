package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.lastRequest;
import static com.app.owon.hvac.IrTestScreens.clickDialogButton;
import static com.app.owon.hvac.IrTestScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;


/** AC211 IR controller with built-in plug: one-key pairing and verify, more info, settings, plug real time and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211PairingTest extends HvacTestBase {

    private static final String AC211 = "AC211 AC controller";

    @After
    public void tearDown() {
        IrTestScreens.closeDialogs();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        IrTestScreens.settle();
        return screen;
    }

    /** The screen a tap on that view of the controller's row on the HVAC page opens, settled. */
    private <T extends Activity> T tapIn(String row, int view, Class<T> type) throws Exception {
        T screen = HvacTestSupport.tapIn(row, view, type).get();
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
        // a controller not paired yet: its row offers the pairing
        AC211OneKeyPairCodeActivity pairing = oneKeyPairingWithItsCodesFound();

        // the second code found is tried on the controller and its AC screen is verified
        verifyTheSecondFoundCode(pairing);
        assertEquals(120, HvacTestSupport.state(gateway, HvacTestSupport.AC211).getIntValue("pairCode"));
        Intent next = shadowOf(pairing).peekNextStartedActivity();
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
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
    public void theBackKeyOnTheVerifyScreenAsksBeforeLeaving() throws Exception {
        AC211OneKeyPairCodeActivity pairing = oneKeyPairingWithItsCodesFound();
        verifyTheSecondFoundCode(pairing);
        ShadowChoreographer.setPaused(true);
        AC211VerifyingActivity verify = openNext(pairing, AC211VerifyingActivity.class);
        clickDialogButton(R.id.btn_ok);
        IrTestScreens.pressBackAndDecline(verify, HvacTestSupport.state(gateway, HvacTestSupport.AC211));
    }

    @Test
    public void theVerifyScreenShowsTheRoomTemperatureItsPollReads() throws Exception {
        AC211OneKeyPairCodeActivity pairing = oneKeyPairingWithItsCodesFound();
        // the room warmed up since the page read it
        HvacTestSupport.state(gateway, HvacTestSupport.AC211).put("localTemp", 2950);
        verifyTheSecondFoundCode(pairing);
        ShadowChoreographer.setPaused(true);
        AC211VerifyingActivity verify = openNext(pairing, AC211VerifyingActivity.class);
        TextView room = verify.findViewById(R.id.aircondition_temperature_value);
        idleUntil(() -> "29".equals(room.getText().toString()), 30000);
    }

    @Test
    public void skippingTheOneKeyPairingOpensTheScanAndItsMoreInfo() throws Exception {
        HvacTestSupport.state(gateway, HvacTestSupport.AC211).put("pairCode", 65535);
        AC211OneKeyPairCodeActivity pairing = tapIn(AC211, R.id.temperature_pair_textview, AC211OneKeyPairCodeActivity.class);
        pairing.findViewById(R.id.right_tv).performClick();
        AC211ScanPairCodeActivity scan = openNext(pairing, AC211ScanPairCodeActivity.class);
        scan.findViewById(R.id.more).performClick();
        AC211MoreInfoActivity info = openNext(scan, AC211MoreInfoActivity.class);
        info.findViewById(R.id.left_iv).performClick();
        assertTrue(info.isFinishing());
    }

    /** The controller refuses the brand's first code list; retry in the load-failed dialog sends it again and the scan runs. */
    @Test
    public void retryAfterARefusedCodeListSendsTheCodesAgain() throws Exception {
        AC211ScanPairCodeActivity scan = unpairedScanWithTheFirstBrand(AC211, HvacTestSupport.AC211);
        IrTestScreens.scanRetryingARefusedCodeList(scan, HvacTestSupport.state(gateway, HvacTestSupport.AC211));
        assertEquals(2, gateway.received.stream().filter(r -> r.getIntValue("sequence") == 1174).count());
    }

    @Test
    public void theAc211eScanPicksABrandsModelAndVerifiesItsCode() throws Exception {
        AC211ScanPairCodeActivity scan = unpairedAc211eScanWithTheFirstBrand();
        scan.findViewById(R.id.model_of_remote_controller).performClick();
        // row 0 clears the model; row 2 is the brand's second model (code 103)
        IrTestScreens.pickFromPopup(2);
        scan.findViewById(R.id.verify).performClick();
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 30000);
        assertEquals(103, HvacTestSupport.state(gateway, HvacTestSupport.AC211E).getIntValue("pairCode"));
        Intent next = shadowOf(scan).peekNextStartedActivity();
        ShadowChoreographer.setPaused(true);
        assertEquals(1, next.getIntExtra("verify_type", 0));
        AC211EVerifyingActivity verify = verifyAndSaveOnLeaving(scan);
        assertTrue(verify.isFinishing());
    }

    /** Without a model the scan steps through the brand's codes; saving on the verify screen then confirms the scan's code (1173, 5). */
    @Test
    public void savingAScannedAc211eCodeConfirmsTheScan() throws Exception {
        AC211ScanPairCodeActivity scan = unpairedAc211eScanWithTheFirstBrand();
        scan.findViewById(R.id.search).performClick();
        scan.findViewById(R.id.verify).performClick();
        Intent next = shadowOf(scan).peekNextStartedActivity();
        ShadowChoreographer.setPaused(true);
        assertEquals(3, next.getIntExtra("verify_type", 0));
        AC211EVerifyingActivity verify = verifyAndSaveOnLeaving(scan);
        idleUntil(verify::isFinishing, 30000);
        // the controller is not told to take 5 as its pair code
        assertNull(lastRequest(gateway, 1172));
        assertEquals(5, lastRequest(gateway, 1173).getJSONObject("argument").getIntValue("code"));
    }

    @Test
    public void theBackKeyOnTheAc211eVerifyScreenAsksBeforeLeaving() throws Exception {
        AC211ScanPairCodeActivity scan = unpairedAc211eScanWithTheFirstBrand();
        scan.findViewById(R.id.model_of_remote_controller).performClick();
        IrTestScreens.pickFromPopup(2);
        scan.findViewById(R.id.verify).performClick();
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 30000);
        ShadowChoreographer.setPaused(true);
        AC211EVerifyingActivity verify = openNext(scan, AC211EVerifyingActivity.class);
        clickDialogButton(R.id.btn_ok);
        IrTestScreens.pressBackAndDecline(verify, HvacTestSupport.state(gateway, HvacTestSupport.AC211E));
    }

    @Test
    public void settingsTurnTheScreenOffClearThePlugAndUnpair() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        state.put("pairCode", 100);
        // the row's settings open in the page's edit mode
        HvacTestSupport.page().getView().findViewById(R.id.temperature_delete).performClick();
        AC211SettingActivity settings = tapIn(AC211, R.id.aircondition_setting, AC211SettingActivity.class);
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

    /** An AC211E not paired yet: in the page's edit mode its row's settings open the settings screen, as the AC211's do. */
    @Test
    public void anUnpairedAc211eRowsSettingsOpenTheSettingsScreen() throws Exception {
        HvacTestSupport.state(gateway, HvacTestSupport.AC211E).put("pairCode", 65535);
        // once the page knows it is not paired, its row offers the pairing
        ListView rows = ((PullToRefreshListView) HvacTestSupport.page().getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        idleUntil(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                if (HvacTestSupport.shows(row, "AC211E AC controller") && row.findViewById(R.id.temperature_pair_textview) != null) return true;
            }
            return false;
        }, 30000);
        HvacTestSupport.page().getView().findViewById(R.id.temperature_delete).performClick();
        tapIn("AC211E AC controller", R.id.aircondition_setting, AC211SettingActivity.class);
    }

    @Test
    public void thePlugsRealTimePowerAndHistoryComeFromTheEnergyServlet() throws Exception {
        // the plug's pages are offered when logged in through the cloud
        HvacTestSupport.state(gateway, HvacTestSupport.AC211).put("pairCode", 100);
        AC211AirConditionActivity control = HvacTestSupport.reach(AC211AirConditionActivity.class, AC211).get();
        IrTestScreens.settle();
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

    /** An unpaired AC211's one-key pairing, its search run until the three codes found are listed. */
    private AC211OneKeyPairCodeActivity oneKeyPairingWithItsCodesFound() throws Exception {
        HvacTestSupport.state(gateway, HvacTestSupport.AC211).put("pairCode", 65535);
        AC211OneKeyPairCodeActivity pairing = tapIn(AC211, R.id.temperature_pair_textview, AC211OneKeyPairCodeActivity.class);
        pairing.findViewById(R.id.start).performClick();
        ListView codes = pairing.findViewById(R.id.ac211_onekey_pair_code_list);
        idleUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3, 30000);
        return pairing;
    }

    /** Verify on the second code found, until the screen it starts is asked for. */
    private static void verifyTheSecondFoundCode(AC211OneKeyPairCodeActivity pairing) throws Exception {
        ListView codes = pairing.findViewById(R.id.ac211_onekey_pair_code_list);
        codes.getAdapter().getView(1, null, codes).findViewById(R.id.ac211_onekey_pair_verify).performClick();
        idleUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null, 30000);
    }

    /** The unpaired AC211E's pairing, skipped to the scan, with the first brand picked. */
    private AC211ScanPairCodeActivity unpairedAc211eScanWithTheFirstBrand() throws Exception {
        return unpairedScanWithTheFirstBrand("AC211E AC controller", HvacTestSupport.AC211E);
    }

    /** The pairing of that unpaired controller's row, skipped to the scan, with the first brand picked. */
    private AC211ScanPairCodeActivity unpairedScanWithTheFirstBrand(String row, String ieee) throws Exception {
        HvacTestSupport.state(gateway, ieee).put("pairCode", 65535);
        AC211OneKeyPairCodeActivity pairing = tapIn(row, R.id.temperature_pair_textview, AC211OneKeyPairCodeActivity.class);
        pairing.findViewById(R.id.right_tv).performClick();
        AC211ScanPairCodeActivity scan = openNext(pairing, AC211ScanPairCodeActivity.class);
        scan.findViewById(R.id.ac_brand).performClick();
        IrTestScreens.pickFromPopup(0);
        return scan;
    }

    /** The verify screen the scan opened: its tip closed, then back, and Save in the leave prompt. */
    private AC211EVerifyingActivity verifyAndSaveOnLeaving(AC211ScanPairCodeActivity scan) throws Exception {
        AC211EVerifyingActivity verify = openNext(scan, AC211EVerifyingActivity.class);
        clickDialogButton(R.id.btn_ok);
        verify.findViewById(R.id.left_iv).performClick();
        clickDialogButton(R.id.btn_define);
        return verify;
    }
}
