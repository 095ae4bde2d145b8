/*
 * Covers the way from the splash screen to a logged-in session, along with the push notification
 * paths, against the endpoints StandIns.start brings up before each test. loginScreen, enter,
 * cloudLogin and idleUntil are public static helpers that the gateway network test reuses:
 * loginScreen builds the login screen and clicks past the privacy dialog, enter fills both fields,
 * cloudLogin chains the two and presses login, and idleUntil polls the main looper under a
 * wall-clock limit. Tests read what the cloud received through StandIns.cloud().received, and what
 * the phone showed through shadow toasts, dialogs and notifications. The session is refreshed
 * after each test.
 */
package com.app.owon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.owon.LaunchActivity;
import com.app.smartowon.R;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // Fixes the default time zone before anything starts, so every run formats times in the
        // same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        // Starts the cloud and gateway endpoints that StandIns.cloud() and StandIns.gateway()
        // return below; it has to run before any screen is built.
        StandIns.start();
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    /** The splash opens the login screen after 2 s; the first run shows the privacy policy. */
    @Test
    public void splashOpensLoginWithPrivacyDialogOnFirstRun() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The main looper runs on a paused clock; idleFor moves it on by the splash's 2 s delay
        // and runs what fell due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class, next).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_define).performClick();
        // Idling runs the dismissal, so the dialog no longer shows when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!privacy.isShowing());
        assertNotNull(login.findViewById(R.id.login_btn));
    }

    /** The splash left and shown again within its 2 s (another screen briefly over it) opens the login screen once. */
    @Test
    public void splashResumedAgainOpensLoginOnce() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Paused and resumed 1 s in. If the resume posted a fresh 2 s delay, it would fall due at
        // 3 s, inside the 3 s idled next (up to 4 s), so a duplicate start would be queued for the
        // second check to find.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AutoLoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The first getNextStartedActivity consumed the login intent; a second one must find
        // nothing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** After a boot, the push service the boot receiver starts logs in to the push server with the stored account and shows a push. */
    @Test
    public void pushServiceStartedAfterBootLogsInWithTheStoredAccount() throws Exception {
        // Logging in first leaves an account stored for the push service to use.
        cloudLogin("demo@example.com", "demo1234");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot receiver's started service is only recorded; the service is then built from
        // that intent and given one start command (flags 0, start id 1).
        Intent started = shadowOf(app).getNextStartedService();
        org.robolectric.android.controller.ServiceController<owon.sdk.push.OwonPushService> push =
                Robolectric.buildService(owon.sdk.push.OwonPushService.class, started).create().startCommand(0, 1);
        try {
            // Waits until the cloud has received a pushlogin whose account matches the stored one
            // and whose password is not null.
            idleUntil(() -> StandInsCloud.received().stream().anyMatch(r -> "pushlogin".equals(r.getString("command"))
                    && "demo@example.com".equals(r.getJSONObject("argument").getString("account"))
                    && r.getJSONObject("argument").getString("password") != null), 30000);
            // the door opens in an armed zone: the push server warns, and the phone shows it
            StandIns.cloud().pushToAll(com.alibaba.fastjson.JSON.parseObject("{\"type\":\"warning\",\"command\":\"sensor\","
                    + "\"response\":{\"name\":\"Door sensor\",\"zoneType\":21,\"status\":1,\"zoneName\":\"Ground floor\",\"area\":\"UTC\"}}"));
            android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
            // Exactly one notification is expected, and its text must carry the sensor name sent
            // in the push.
            idleUntil(() -> shadowOf(nm).size() == 1, 30000);
            assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("Door sensor"));
        } finally {
            // Destroying the service stops its connection even when an assertion failed.
            push.destroy();
        }
    }

    /** A second alarm replaces the first notification, and tapping it opens the app with the second alarm's text. */
    @Test
    public void tappingThePushNotificationOpensTheLatestAlarm() throws Exception {
        cloudLogin("demo@example.com", "demo1234");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.android.controller.ServiceController<owon.sdk.push.OwonPushService> push =
                Robolectric.buildService(owon.sdk.push.OwonPushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            // the push socket has read the server's login reply
            idleUntil(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("OwonPushService").stream().anyMatch(l -> "doLogin ok".equals(l.msg)), 30000);
            android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
            StandIns.cloud().pushToAll(com.alibaba.fastjson.JSON.parseObject("{\"type\":\"warning\",\"command\":\"sensor\","
                    + "\"response\":{\"name\":\"Door sensor\",\"zoneType\":21,\"status\":1,\"zoneName\":\"Ground floor\",\"area\":\"UTC\"}}"));
            idleUntil(() -> shadowOf(nm).size() == 1, 30000);
            StandIns.cloud().pushToAll(com.alibaba.fastjson.JSON.parseObject("{\"type\":\"warning\",\"command\":\"sensor\","
                    + "\"response\":{\"name\":\"Smoke sensor\",\"zoneType\":40,\"status\":1,\"zoneName\":\"Kitchen\",\"area\":\"UTC\"}}"));
            // The wait holds until the single notification at index 0 shows the second sensor, so
            // the second alarm replaced the first rather than adding to it.
            idleUntil(() -> shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("Smoke sensor"), 30000);
            // The saved intent of the notification's PendingIntent is what tapping it would start;
            // both its extras must carry the second alarm.
            Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
            assertTrue(tapped.getStringExtra("content").contains("Smoke sensor"));
            assertTrue(tapped.getStringExtra("jsonstr").contains("Smoke sensor"));
        } finally {
            push.destroy();
        }
    }

    /** A Firebase push whose text has no line break is shown; a second one is what tapping the notification opens. */
    @Test
    public void firebasePushesAreShownAndTheLatestOpens() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Here the messaging service is built directly, with no boot broadcast and no login.
        owon.sdk.push.MyFirebaseMessagingService fcm = Robolectric.buildService(owon.sdk.push.MyFirebaseMessagingService.class).create().get();
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        // Two messages in turn: the first body holds a line break, the second none.
        for (String body : new String[]{"Door sensor opened.\nGround floor", "Smoke detected in the kitchen"}) {
            android.os.Bundle message = new android.os.Bundle();
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.body", body);
            fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
            // Idling after each message lets its notification be posted before the next arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 0 holds the second body, for both the shown text and the content extra of the tap
        // intent.
        assertEquals("Smoke detected in the kitchen", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
        assertEquals("Smoke detected in the kitchen", shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("content"));
    }

    /** The cloud stand-in's received requests. */
    private static final class StandInsCloud {
        /**
         * Wraps any exception in an AssertionError so the call can be used inside the lambdas
         * idleUntil takes, which cannot throw checked exceptions.
         */
        static java.util.List<com.alibaba.fastjson.JSONObject> received() {
            try {
                return StandIns.cloud().received;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A cloud account logs in over HTTP, then over the cloud TCP session, and the gateway list opens. */
    @Test
    public void cloudAccountLogsInAndOpensGatewayList() throws Exception {
        AutoLoginActivity login = loginScreen();
        enter(login, "demo@example.com", "demo1234");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        // A token must be set and the account saved in the owon_info preferences once the gateway
        // list opens.
        assertNotNull(AppConfig.token);
        assertEquals("demo@example.com", new SharePreferenceUtil(login, "owon_info").getSavedAccount());
    }

    /** A wrong password shows the server's refusal; an empty field is refused before anything is sent. */
    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        AutoLoginActivity login = loginScreen();
        // The number of requests the cloud holds now; it must not grow while the checks below run
        // on empty fields.
        int before = StandIns.cloud().received.size();
        enter(login, "demo@example.com", "");
        login.findViewById(R.id.login_btn).performClick();
        // An empty password shows auto_login_msg8, and an empty user name auto_login_msg7, with no
        // request sent.
        assertEquals(login.getString(R.string.auto_login_msg8), ShadowToast.getTextOfLatestToast());
        enter(login, "", "demo1234");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.auto_login_msg7), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIns.cloud().received.size());

        enter(login, "demo@example.com", "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        String refusal = login.getString(R.string.wrong_password);
        // Only the start of the toast is compared with wrong_password, so text after it does not
        // fail the check.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(refusal), 30000);
        // A refused login must not start any screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    /** The QR code of a gateway, read by the scanner, tells which account owns the gateway. */
    @Test
    public void scannedGatewayQrCodeShowsItsAccount() throws Exception {
        // the gateway registered itself with the sample account when it was set up
        standin.gateway.parts.ProvisioningHandlers.State registration = standin.gateway.parts.ProvisioningHandlers.state(StandIns.gateway());
        // Marks the gateway as registered to the sample account; the finally block below clears
        // all three fields again.
        registration.registered = true;
        registration.username = "demo@example.com";
        registration.userPassword = "demo1234";
        AutoLoginActivity login = loginScreen();
        // goQRCode starts the scanner; the permissions are granted before the scanner is built
        // from that intent.
        login.goQRCode();
        Intent scan = shadowOf(login).getNextStartedActivity();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.VIBRATE);
        // a silent phone: no beep after the scan
        ((android.media.AudioManager) login.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MipcaCaptureActivity scanner = Robolectric.buildActivity(MipcaCaptureActivity.class, scan).setup().get();
        // Invokes the preview's surface callback directly, before any frame is offered.
        scanner.surfaceCreated(((android.view.SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        // the camera sees the gateway's label
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                "MAC:00124B0001A2B3C4", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        // One byte per pixel for a 200 by 200 frame, 40000 bytes in all.
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major fill: a dark module becomes 0 and a light one 255; for example x = 3,
                // y = 2 lands at 2 * 200 + 3 = 403.
                frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        camera.CameraManager.get().offerFrame(frame, 200, 200);
        // The scanner finishes once it has decoded the frame; its result extra must carry the
        // encoded text unchanged.
        idleUntil(scanner::isFinishing, 30000);
        assertEquals("MAC:00124B0001A2B3C4", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        // Hands the scanner's result back to the login screen as if the scan activity had
        // returned.
        shadowOf(login).receiveResult(scan, android.app.Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The expected dialog line is the auto_config_msg9_2 prefix followed by the owning
        // account.
        String owner = login.getString(R.string.auto_config_msg9_2) + "demo@example.com";
        try {
            idleUntil(() -> shown(ShadowDialog.getLatestDialog(), owner), 30000);
        } finally {
            registration.registered = false;
            registration.username = null;
            registration.userPassword = null;
        }
    }

    /** True when the dialog is showing and holds a text view with that text. */
    static boolean shown(Dialog dialog, String text) {
        // A missing or dismissed dialog counts as not shown.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT the platform collects views whose text contains the given
        // text, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Logs the sample account in from the login screen and returns the gateway list screen's intent. */
    public static Intent cloudLogin(String user, String password) throws Exception {
        AutoLoginActivity login = loginScreen();
        enter(login, user, password);
        login.findViewById(R.id.login_btn).performClick();
        // Peeks first so the wait does not consume the intent, then returns it with
        // getNextStartedActivity, removing it from the queue.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 30000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The login screen after the splash, past the first-run privacy dialog. */
    public static AutoLoginActivity loginScreen() {
        // Built directly, without the splash, so the privacy dialog shows on first run.
        AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        // the privacy dialog is looked for among those shown: another may have opened after it
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btn_define) != null) {
                shown.findViewById(R.id.btn_define).performClick();
                break;
            }
        }
        // Idling lets the dismissal and anything it posts run before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Sets both fields every time; an empty string clears a field, as the refusal test relies on.
     */
    public static void enter(AutoLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    /** Runs the main looper until the condition holds; fails after the given milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time: with 30000 ms and 10 ms sleeps, the condition is polled
        // roughly 3000 times.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The failure message carries the latest toast, which often shows why a flow stopped.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
            // Each pass runs the looper's pending work, so the condition is checked again after
            // the app has handled its callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
