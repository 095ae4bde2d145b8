package com.app.owon.hvac.AC201P;

import static com.app.owon.hvac.IrTestScreens.clickDialogButton;
import static com.app.owon.hvac.IrTestScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowChoreographer;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;

/** AC201P: one-key pairing lists the codes found, one is tried in the verify screen and declined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC201PPairingTest extends HvacTestBase {

    @After
    public void tearDown() {
        IrTestScreens.closeDialogs();
    }

    @Test
    public void aFoundCodeIsVerifiedAndDecliningFreesTheController() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC201P);
        Intent next = verifyTheThirdFoundCode(state);
        assertEquals(140, state.getIntValue("pairCode"));
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
        assertEquals(AC201PVerifyingActivity.class.getName(), next.getComponent().getClassName());
        AC201PVerifyingActivity verify = Robolectric.buildActivity(AC201PVerifyingActivity.class, next).setup().get();
        IrTestScreens.settle();
        clickDialogButton(R.id.btn_ok);
        verify.findViewById(R.id.aircondition_system_heat).performClick();
        // heat is reported as mode 4
        idleUntil(() -> state.getIntValue("mode") == 4, 30000);

        // the AC did not answer as it should: declining writes the free code back
        verify.findViewById(R.id.left_iv).performClick();
        clickDialogButton(R.id.btn_cancel);
        idleUntil(verify::isFinishing, 30000);
        assertEquals(65535, state.getIntValue("pairCode"));
        assertEquals(65535, DeviceManager.getInstance(verify).getDevice(HvacTestSupport.AC201P, 1,
                AppConfig.instance.getAccount()).getPairCode());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theBackKeyOnTheVerifyScreenAsksBeforeLeaving() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC201P);
        Intent next = verifyTheThirdFoundCode(state);
        ShadowChoreographer.setPaused(true);
        AC201PVerifyingActivity verify = Robolectric.buildActivity(AC201PVerifyingActivity.class, next).setup().get();
        IrTestScreens.settle();
        clickDialogButton(R.id.btn_ok);
        // back asks whether to keep the code, and the screen stays until the user answers
        IrTestScreens.pressBackAndDecline(verify, state);
    }

    /** The controller refuses the brand's first code list; retry in the load-failed dialog sends it again and the scan runs. */
    @Test
    public void retryAfterARefusedCodeListSendsTheCodesAgain() throws Exception {
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC201P);
        state.put("pairCode", 65535);
        AC201POneKeyPairCodeActivity pairing = HvacTestSupport.tapIn("AC201P AC controller", R.id.temperature_pair_textview,
                AC201POneKeyPairCodeActivity.class).get();
        IrTestScreens.settle();
        pairing.findViewById(R.id.right_tv).performClick();
        AC201PScanPairCodeActivity scan = HvacTestSupport.next(pairing, AC201PScanPairCodeActivity.class).get();
        scan.findViewById(R.id.ac_brand).performClick();
        IrTestScreens.pickFromPopup(0);
        IrTestScreens.scanRetryingARefusedCodeList(scan, state);
        assertEquals(2, gateway.received.stream().filter(r -> r.getIntValue("sequence") == 1191).count());
    }

    /** A controller not paired yet: its row's pairing, the one-key search, and the third found code's verify; the screen it starts. */
    private static Intent verifyTheThirdFoundCode(JSONObject state) throws Exception {
        state.put("pairCode", 65535);
        AC201POneKeyPairCodeActivity pairing = HvacTestSupport.tapIn("AC201P AC controller", R.id.temperature_pair_textview,
                AC201POneKeyPairCodeActivity.class).get();
        IrTestScreens.settle();
        pairing.findViewById(R.id.start).performClick();
        ListView codes = pairing.findViewById(R.id.ac211_onekey_pair_code_list);
        idleUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3, 30000);
        codes.getAdapter().getView(2, null, codes).findViewById(R.id.ac211_onekey_pair_verify).performClick();
        idleUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null, 30000);
        return shadowOf(pairing).getNextStartedActivity();
    }
}
