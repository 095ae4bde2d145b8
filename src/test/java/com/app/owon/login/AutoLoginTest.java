package com.app.owon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.owon.LaunchActivity;
import com.app.smartowon.R;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import app.gateway.AppConfig;
import com.app.owon.cluster.TabMainActivity;
import android.widget.EditText;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;
import owon.sdk.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        StandIns.start();
    }

    /** Job 1: the splash opens the login screen after 2 s; the first run shows the privacy policy. */
    @Test
    public void splashOpensLoginWithPrivacyDialogOnFirstRun() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class, next).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_define).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!privacy.isShowing());
        assertNotNull(login.findViewById(R.id.login_btn));
    }

    /** Job 2: a cloud account logs in over HTTP, then over the cloud TCP session, and the gateway list opens. */
    @Test
    public void cloudAccountLogsInAndOpensGatewayList() throws Exception {
        AutoLoginActivity login = loginScreen();
        enter(login, "demo@example.com", "demo1234");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 8000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppConfig.token);
        assertEquals("demo@example.com", new SharePreferenceUtil(login, "owon_info").getSavedAccount());
    }

    /** Job 2: a wrong password shows the server's refusal; an empty field is refused before anything is sent. */
    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        AutoLoginActivity login = loginScreen();
        int before = StandIns.cloud().received.size();
        enter(login, "demo@example.com", "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.auto_login_msg8), ShadowToast.getTextOfLatestToast());
        enter(login, "", "demo1234");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.auto_login_msg7), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIns.cloud().received.size());

        enter(login, "demo@example.com", "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        String refusal = login.getString(R.string.wrong_password);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(refusal), 8000);
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    /** Logs the sample account in from the login screen and returns the gateway list screen's intent. */
    public static Intent cloudLogin(String user, String password) throws Exception {
        AutoLoginActivity login = loginScreen();
        enter(login, user, password);
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 8000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The login screen after the splash, past the first-run privacy dialog. */
    public static AutoLoginActivity loginScreen() {
        AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        if (first != null && first.isShowing()) {
            first.findViewById(R.id.btn_define).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static void enter(AutoLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    /** Runs the main looper until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
