package com.app.owon.hvac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.app.smartowon.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.CustomDialog;
import app.dialog.TimedDialog;

/**
 * Test support of the IR / AC controller pairing screens. Their verify screens pulse the title with
 * no end, so the tests pause the choreographer and move the main looper's clock on themselves.
 */
public final class IrTestScreens {

    private IrTestScreens() {
    }

    /** Runs the main looper, moving its clock on, until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Lets a new screen lay out and show its posted tips. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a row of the last drop-down list shown. */
    public static void pickFromPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The topmost custom dialog on screen, or null. */
    public static CustomDialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CustomDialog && shown.get(i).isShowing()) {
                return (CustomDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Whether a screen's progress dialog (shown while it waits for a reply) is on screen. */
    public static boolean waiting() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TimedDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the progress dialogs a test leaves showing: their timers would otherwise close them
     * from another thread during a later test.
     */
    public static void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TimedDialog) {
                ((TimedDialog) d).cancelAndDismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a custom dialog whose given button is visible and clicks it. */
    public static void clickDialogButton(int button) throws InterruptedException {
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(button) != null
                && shownDialog().findViewById(button).getVisibility() == android.view.View.VISIBLE, 30000);
        shownDialog().findViewById(button).performClick();
    }

    /** Back on a verify screen asks whether to keep the code and the screen stays; declining writes the free code back. */
    public static void pressBackAndDecline(Activity verify, JSONObject state) throws InterruptedException {
        Assert.assertTrue(state.getIntValue("pairCode") != 65535);
        verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        Assert.assertFalse(verify.isFinishing());
        clickDialogButton(R.id.btn_cancel);
        idleUntil(verify::isFinishing, 30000);
        Assert.assertEquals(65535, state.getIntValue("pairCode"));
    }

    /**
     * Scan on a scan screen while the controller still refuses its first code list, then retry in the
     * load-failed dialog; waits until the scan runs with no dialog left.
     */
    public static void scanRetryingARefusedCodeList(Activity scan, JSONObject state) throws InterruptedException {
        // still busy: the first code list is refused
        state.put("codeListRefusals", 1);
        scan.findViewById(R.id.search).performClick();
        clickDialogButton(R.id.btn_define);
        View stop = scan.findViewById(R.id.stop);
        idleUntil(() -> stop.getVisibility() == View.VISIBLE && shownDialog() == null, 30000);
    }
}
