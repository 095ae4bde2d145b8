/*
 * Exercises TimedDialog and CountdownDialog on plain Robolectric activities. TimedDialog's timeout
 * runs on a java.util.Timer thread, so those tests poll with real sleeps through waitForTimer.
 * CountdownDialog ticks on the main looper, so its tests advance the paused looper clock with
 * idleFor instead. Each test checks both the dialog's visible state and what it reported: a
 * handler message, a toast or a button click.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.smartowon.R;

/** The waiting and confirm dialogs every screen uses: timeout notice and button countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogRulesTest {

    /**
     * Sleeps and idles in turns for the whole period with no early exit, so a second timeout
     * message would also arrive and fail the count of one.
     */
    private static void waitForTimer(long ms) throws InterruptedException {
        // The dialogs time out on a java.util.Timer thread, which then posts to the main looper.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void timedDialogReportsTimeoutToItsHandler() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> codes = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        // A 100 ms timeout with a handler: the timeout reaches the handler as message 40016, once
        // only, and the dialog closes.
        TimedDialog dialog = new TimedDialog(activity, "wait", 100, handler, true);
        dialog.show();
        assertTrue(dialog.isShowing());
        // 400 ms gives the Timer thread four times the timeout to fire and post.
        waitForTimer(400);
        assertEquals(1, codes.size());
        assertEquals(40016, (int) codes.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timedDialogWithoutHandlerToastsTimeout() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no handler, the timeout is shown as the dialog_time_out toast instead.
        TimedDialog dialog = new TimedDialog(activity, R.string.loading, 100);
        dialog.show();
        waitForTimer(400);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_time_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownRelabelsThenClicksTheButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final int[] clicks = {0};
        CountdownDialog dialog = new CountdownDialog(activity);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks[0]++;
            }
        }, 3);
        dialog.show();
        // With true the countdown ends by clicking the button; with false, as in the next test, it
        // ends by enabling the button and nothing is clicked.
        dialog.startCountdown(DialogInterface.BUTTON_POSITIVE, 3, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // Within 200 ms the first tick has taken 3 to 2; one second more takes it to 1.
        assertEquals("OK (2s)", ok.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("OK (1s)", ok.getText().toString());
        assertEquals(0, clicks[0]);
        // 1 -> 0 keeps the label; the tick after that clicks the enabled button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The final idle runs the click posted by the last tick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void countdownOnlyEnablesADisabledButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final int[] clicks = {0};
        CountdownDialog dialog = new CountdownDialog(activity);
        dialog.setPositiveButton("OK", (d, which) -> clicks[0]++, 1);
        dialog.show();
        dialog.startCountdown(DialogInterface.BUTTON_POSITIVE, 1, false);
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // The button stays disabled while the countdown runs.
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the countdown the button is enabled but not clicked.
        assertTrue(ok.isEnabled());
        assertEquals(0, clicks[0]);
    }
}
