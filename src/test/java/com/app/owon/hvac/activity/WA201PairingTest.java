/*
 * Drives the WA201 pairing screens under Robolectric against the inherited gateway field, whose
 * per-device state (pairCode and the learned map) each test resets on entry, then reads back.
 * Every test enters through openFromPairingList, taps controls, waits with idleUntil until a
 * numbered request reaches the gateway, then checks that request's argument with lastRequest and
 * checks the screen started next. Some tests swap one entry of gateway.handlers for a refusing
 * handler and put the original back in a finally block, so a failed assertion cannot leave later
 * tests facing refusals. Dialogs still open are closed after each test.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.lastRequest;
import static com.app.owon.hvac.IrTestScreens.idleUntil;
import static com.app.owon.hvac.IrTestScreens.pickFromPopup;
import static com.app.owon.hvac.IrTestScreens.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import standin.gateway.GatewayStandIn;

/** WA201 IR controller pairing: brand search, auto scan and learning, each ending in its verify step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class WA201PairingTest extends HvacTestBase {

    /**
     * Closes any dialog a finished or failed test left showing, so shownDialog in the next test
     * does not find it.
     */
    @After
    public void tearDown() {
        IrTestScreens.closeDialogs();
    }

    /** Opens the pairing menu entry of the unpaired controller's row and returns the screen it starts. */
    private <T extends Activity> T openFromPairingList(int entry, Class<T> type) throws Exception {
        // Writes 65535 into the device's pairCode first, so any code a test later reads from the
        // state was written by the screens it drove.
        HvacTestSupport.state(gateway, HvacTestSupport.WA201).put("pairCode", 65535);
        // nothing learned either (an earlier test may have learned a group)
        HvacTestSupport.state(gateway, HvacTestSupport.WA201).getJSONObject("learned").clear();
        // tapIn opens PairingListActivity through the controller's pair text view; the entry id
        // (search, enter, scan or study) picks which pairing screen the click starts.
        Activity menu = HvacTestSupport.tapIn("WA201 IR controller", R.id.temperature_pair_textview, PairingListActivity.class).get();
        menu.findViewById(entry).performClick();
        // getNextStartedActivity consumes the queued intent, and the class check fails at once if
        // the entry opened a different screen than the caller asked for.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the menu produced, so it receives that intent's
        // extras.
        T screen = Robolectric.buildActivity(type, next).setup().get();
        // lets the screen lay out and show its tips
        IrTestScreens.settle();
        return screen;
    }

    @Test
    public void brandSearchSendsTheModelsCodeAndVerifyKeepsIt() throws Exception {
        SearchPairCodeActivity search = openFromPairingList(R.id.search, SearchPairCodeActivity.class);
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
        // Index 0 of the brand popup and index 1 of the model popup; the code 103 asserted below
        // follows from this choice.
        search.findViewById(R.id.ac_brand).performClick();
        pickFromPopup(0);
        search.findViewById(R.id.model_of_remote_controller).performClick();
        pickFromPopup(1);
        search.findViewById(R.id.verify).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds it; 30000 is the wait limit in milliseconds.
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 30000);
        // the second model of the first brand carries code 103
        assertEquals(103, lastRequest(gateway, 1149).getJSONObject("argument").getIntValue("code"));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(VerifyingActivity.class.getName(), next.getComponent().getClassName());
        // verify_type is 2 when the verify screen comes from brand search; the scan path below
        // expects 3.
        assertEquals(2, next.getIntExtra("verify_type", 0));

        VerifyingActivity verify = Robolectric.buildActivity(VerifyingActivity.class, next).setup().get();
        // The verify screen opens with a dialog; its OK button leads to request 1151, which is
        // awaited before leaving.
        shownDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> lastRequest(gateway, 1151) != null, 30000);
        // leaving asks to save the code; saving marks the device paired and closes the screen
        verify.findViewById(R.id.left_iv).performClick();
        shownDialog().findViewById(R.id.btn_define).performClick();
        assertTrue(verify.isFinishing());
        assertEquals(1, DeviceManager.getInstance(verify).getDevice(HvacTestSupport.WA201, 1,
                AppConfig.session.getToken()).getStatus());
        // The gateway state now holds 103 in place of the 65535 written on entry.
        assertEquals(103, HvacTestSupport.state(gateway, HvacTestSupport.WA201).getIntValue("pairCode"));
    }

    @Test
    public void aClosedVerifyScreenLeavesNoSavePromptBehind() throws Exception {
        EnterPairCodeActivity enter = openFromPairingList(R.id.enter, EnterPairCodeActivity.class);
        ((EditText) enter.findViewById(R.id.code)).setText("0123");
        // Verify with a typed code opens VerifyingActivity; the wait below sees the started intent
        // without consuming it, and HvacTestSupport.next then builds the screen from it.
        enter.findViewById(R.id.verify).performClick();
        idleUntil(() -> shadowOf(enter).peekNextStartedActivity() != null, 30000);
        // Frames are paused only after the enter screen has moved on and before the verify screen,
        // with its endless title animation, is built.
        ShadowChoreographer.setPaused(true);
        ActivityController<VerifyingActivity> verify = HvacTestSupport.next(enter, VerifyingActivity.class);
        // The same two dialog steps as in the brand search test: confirm the verify dialog, then
        // confirm saving on the way out.
        IrTestScreens.clickDialogButton(R.id.btn_ok);
        verify.get().findViewById(R.id.left_iv).performClick();
        IrTestScreens.clickDialogButton(R.id.btn_define);
        assertTrue(verify.get().isFinishing());
        // Running the lifecycle through to destroy is the point of the test: once the screen is
        // gone, no save dialog may still be showing.
        verify.pause().stop().destroy();
        assertNull(shownDialog());
    }

    @Test
    public void retryingAScanStartTheControllerRefusedClosesTheLoadingDialog() throws Exception {
        ScanPairCodeActivity scan = openFromPairingList(R.id.scan, ScanPairCodeActivity.class);
        scan.findViewById(R.id.ac_brand).performClick();
        pickFromPopup(1);
        // the controller refuses the first start of the scan
        GatewayStandIn.Handler start = gateway.handlers.get(1152);
        // The replacement puts the original handler back before replying, so only the first scan
        // start (request 1152) is refused with busy and the retry reaches the usual handler.
        gateway.handlers.put(1152, (c, req) -> {
            gateway.handlers.put(1152, start);
            return gateway.reply(req, false, "busy", null);
        });
        try {
            scan.findViewById(R.id.search).performClick();
            // btn_define on the dialog that the refusal brings up is the retry.
            IrTestScreens.clickDialogButton(R.id.btn_define);
            // The stop button appearing shows the retried scan is running; by then the loading
            // dialog from the first attempt must be gone.
            idleUntil(() -> scan.findViewById(R.id.stop).getVisibility() == View.VISIBLE, 30000);
            assertNull(shownDialog());
        } finally {
            // Restores the handler even when the refusal was never triggered, so later tests see
            // normal scan starts.
            gateway.handlers.put(1152, start);
        }
    }

    @Test
    public void autoScanStartsAtTheBrandStepsAndVerifies() throws Exception {
        ScanPairCodeActivity scan = openFromPairingList(R.id.scan, ScanPairCodeActivity.class);
        scan.findViewById(R.id.ac_brand).performClick();
        pickFromPopup(1);
        scan.findViewById(R.id.search).performClick();
        idleUntil(() -> scan.findViewById(R.id.stop).getVisibility() == View.VISIBLE, 30000);
        // the scan starts at the brand's first code (brand 2 of the WA201 table: 10)
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.WA201);
        assertEquals(10, state.getIntValue("pairCode"));

        // Stopping brings up continue_scan; next then steps the code by one, from 10 to 11, as
        // seen in the gateway state.
        scan.findViewById(R.id.stop).performClick();
        idleUntil(() -> scan.findViewById(R.id.continue_scan).getVisibility() == View.VISIBLE, 30000);
        scan.findViewById(R.id.next).performClick();
        idleUntil(() -> state.getIntValue("pairCode") == 11, 30000);

        scan.findViewById(R.id.verify).performClick();
        idleUntil(() -> lastRequest(gateway, 1146) != null, 30000);
        // Verify from the scan sends request 1146 with mode 3 and opens the verify screen with
        // verify_type 3.
        assertEquals(3, lastRequest(gateway, 1146).getJSONObject("argument").getIntValue("mode"));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(VerifyingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("verify_type", 0));
    }

    @Test
    public void learningAKeyVerifiesItAndSavesTheGroupName() throws Exception {
        StudyRemoteControllerActivity study = openFromPairingList(R.id.study, StudyRemoteControllerActivity.class);
        // the screen loads the device, then the names of the three groups
        idleUntil(() -> lastRequest(gateway, 1159) != null
                && lastRequest(gateway, 1159).getJSONObject("argument").getIntValue("group") == 3 && !IrTestScreens.waiting(), 30000);

        // Learning key 1 sends request 1153 with value 1; the wait holds until the dialog's OK
        // button is shown and visible.
        study.findViewById(R.id.study_1).performClick();
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.btn_ok) != null
                && shownDialog().findViewById(R.id.btn_ok).getVisibility() == View.VISIBLE, 30000);
        assertEquals(1, lastRequest(gateway, 1153).getJSONObject("argument").getIntValue("value"));
        shownDialog().findViewById(R.id.btn_ok).performClick();
        // The matching verify button is checked to be enabled once the learn dialog is confirmed.
        assertTrue(study.findViewById(R.id.verity_1).isEnabled());

        // Verifying the learned key sends request 1154 with key 1 after its dialog is confirmed.
        study.findViewById(R.id.verity_1).performClick();
        shownDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> lastRequest(gateway, 1154) != null, 30000);
        assertEquals(1, lastRequest(gateway, 1154).getJSONObject("argument").getIntValue("key"));

        // a studied group must be named
        study.findViewById(R.id.right_tv).performClick();
        // Saving while scene_1 is still empty sends no naming request 1160.
        assertEquals(null, lastRequest(gateway, 1160));
        ((EditText) study.findViewById(R.id.scene_1)).setText("Power");
        // With a name typed, saving stores it under key 1 of the gateway's learned map and opens
        // AirConditionStudyActivity.
        study.findViewById(R.id.right_tv).performClick();
        idleUntil(() -> shadowOf(study).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(study).getNextStartedActivity();
        assertEquals(AirConditionStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Power", HvacTestSupport.state(gateway, HvacTestSupport.WA201).getJSONObject("learned").getString("1"));
        assertNotNull(lastRequest(gateway, 1160));

        // the learned remote shows the named key and sends it
        AirConditionStudyActivity remote = Robolectric.buildActivity(AirConditionStudyActivity.class, next).setup().get();
        idleUntil(() -> "Power".equals(((TextView) remote.findViewById(R.id.model_1)).getText().toString()), 30000);
        // Clearing received makes the lastRequest(1154) below come only from tapping the named
        // key, not from the verify step above.
        gateway.received.clear();
        remote.findViewById(R.id.model_1).performClick();
        idleUntil(() -> lastRequest(gateway, 1154) != null, 30000);
        assertEquals(1, lastRequest(gateway, 1154).getJSONObject("argument").getIntValue("key"));
    }

    @Test
    public void aGroupNameTheControllerRefusesIsNotReportedSaved() throws Exception {
        StudyRemoteControllerActivity study = openFromPairingList(R.id.study, StudyRemoteControllerActivity.class);
        idleUntil(() -> lastRequest(gateway, 1159) != null
                && lastRequest(gateway, 1159).getJSONObject("argument").getIntValue("group") == 3 && !IrTestScreens.waiting(), 30000);
        study.findViewById(R.id.study_1).performClick();
        IrTestScreens.clickDialogButton(R.id.btn_ok);
        ((EditText) study.findViewById(R.id.scene_1)).setText("Power");
        // the controller refuses the name of group 3, the last one sent
        GatewayStandIn.Handler name = gateway.handlers.get(1160);
        // Naming requests whose value is 3 are refused; every other one still goes to the original
        // handler, so only the last naming request fails.
        gateway.handlers.put(1160, (c, req) -> GatewayStandIn.arg(req).getIntValue("value") == 3
                ? gateway.reply(req, false, "refused", null) : name.handle(c, req));
        try {
            study.findViewById(R.id.right_tv).performClick();
            // The failure shows as the setup_fail toast, and no next screen may be started.
            idleUntil(() -> study.getString(R.string.setup_fail).equals(ShadowToast.getTextOfLatestToast()), 30000);
            assertNull(shadowOf(study).peekNextStartedActivity());
        } finally {
            // Puts the usual naming handler back whatever the outcome of the assertions.
            gateway.handlers.put(1160, name);
        }
    }

    @Test
    public void leavingTheStudyUnsavedDropsTheGroupLearnedThere() throws Exception {
        StudyRemoteControllerActivity study = openFromPairingList(R.id.study, StudyRemoteControllerActivity.class);
        idleUntil(() -> lastRequest(gateway, 1159) != null
                && lastRequest(gateway, 1159).getJSONObject("argument").getIntValue("group") == 3 && !IrTestScreens.waiting(), 30000);
        // Group 2 this time, learned and confirmed the same way as group 1 above.
        study.findViewById(R.id.study_2).performClick();
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.btn_ok) != null
                && shownDialog().findViewById(R.id.btn_ok).getVisibility() == View.VISIBLE, 30000);
        shownDialog().findViewById(R.id.btn_ok).performClick();
        // Key 2 in the gateway's learned map shows the group exists before the screen is left
        // without saving.
        JSONObject learned = HvacTestSupport.state(gateway, HvacTestSupport.WA201).getJSONObject("learned");
        assertTrue(learned.containsKey("2"));

        // group 2 is bit 2 of the delete request
        study.findViewById(R.id.left_iv).performClick();
        // Leaving through left_iv sends delete request 1155, whose group argument is checked next;
        // the gateway then drops key 2 and the screen finishes.
        idleUntil(() -> lastRequest(gateway, 1155) != null, 30000);
        assertEquals(2, lastRequest(gateway, 1155).getJSONObject("argument").getIntValue("group"));
        idleUntil(() -> !learned.containsKey("2"), 30000);
        assertTrue(study.isFinishing());
    }
}
