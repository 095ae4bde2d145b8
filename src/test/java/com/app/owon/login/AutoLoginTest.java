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
}
