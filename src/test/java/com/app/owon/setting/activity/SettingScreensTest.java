/*
 * Drives Settings screens end to end and checks both what they show and what reaches the cloud,
 * the gateway, the camera channels and the saved preferences. The password test logs into the
 * cloud home and counts the cloud's received requests to prove that refused inputs send nothing;
 * the time zone tests share chooseTokyo, which opens the zone screen from the settings page and
 * picks Asia/Tokyo. The camera test also builds a camera page in its own host activity and must
 * tear that host, the camera cloud server and AppConfig.outsideUrl down in its finally block. Each
 * test ends in tearDown, which disconnects and refreshes the session.
 */
package com.app.owon.setting.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import com.app.owon.MainActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.login.AutoLoginTest;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import app.ble.VideoFragment;
import app.database.IpcDatabase;
import app.gateway.AppConfig;
import model.DeviceInfo;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;
import standin.video.QYNative;
import standin.video.VideoCloudStandIn;

/** Settings screens: account password change (with its refusals), time zone and DST, the help page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SettingScreensTest {

    /**
     * Fetched afresh in setUp and used by the password test to add its account and to inspect the
     * requests the cloud received.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.cloud();
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
        // Refreshing the session after the disconnect drops the account of a cloud login, so the
        // next test logs in on its own.
        AppConfig.session.refresh();
    }

    /**
     * Fills the three password fields and presses Save; every refusal shows its toast during this
     * call, so callers assert right after it without idling.
     */
    private static void type(ModifyPassActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.modify_original_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.modify_new_pass)).setText(fresh);
        ((EditText) screen.findViewById(R.id.modify_confirm_pass)).setText(confirm);
        screen.findViewById(R.id.modify_save_btn).performClick();
    }

    @Test
    public void theAccountPasswordChangesOnlyWithTheRightOldOneAndMatchingNewOnes() throws Exception {
        // A fresh account with a known password gives the screen an old password to compare
        // against.
        cloud.addAccount("owner@example.com", "secret11");
        // the login screen, the cloud home's account tab, its change-password row
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class,
                AutoLoginTest.cloudLogin("owner@example.com", "secret11")).setup().get();
        home.findViewById(R.id.tab_btn_setting).performClick();
        // Running the main looper lets the settings tab finish showing before its change-password
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.modifypass_btn).performClick();
        ModifyPassActivity screen = StandIns.follow(home, ModifyPassActivity.class).get();
        // The cloud's request count before any attempt; it is compared again after the refusals to
        // show none of them sent a request.
        int before = cloud.received.size();

        // The old password is wrong while the new ones match, so the only reason to refuse is the
        // old password, and it is refused without asking the cloud.
        type(screen, "wrong111", "newpass22", "newpass22");
        assertEquals(screen.getString(R.string.modify_pass_msg1), ShadowToast.getTextOfLatestToast());
        // A right old password with two different new ones isolates the mismatch check.
        type(screen, "secret11", "newpass22", "newpass23");
        assertEquals(screen.getString(R.string.auto_login_msg10), ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is refused with its own message.
        type(screen, "secret11", "secret11", "secret11");
        assertEquals(screen.getString(R.string.auto_login_msg14), ShadowToast.getTextOfLatestToast());
        // A three-character new password, matching in both fields, is refused with
        // auto_login_msg8.
        type(screen, "secret11", "abc", "abc");
        assertEquals(screen.getString(R.string.auto_login_msg8), ShadowToast.getTextOfLatestToast());
        assertEquals(before, cloud.received.size());
        // After four refusals the screen is still open, so the last attempt below starts on the
        // same screen.
        assertFalse(screen.isFinishing());

        type(screen, "secret11", "newpass22", "newpass22");
        // Only an accepted change closes the screen, and it closes after the cloud replies, so the
        // test waits for isFinishing.
        idleUntil(screen::isFinishing, 30000);
        assertEquals(screen.getString(R.string.modify_pass_msg2), ShadowToast.getTextOfLatestToast());
        JSONObject sent = cloud.received.get(cloud.received.size() - 1).getJSONObject("argument");
        // Both passwords go to the cloud as the digest that GatewayStandIn.md5 computes, never as
        // typed.
        assertEquals(GatewayStandIn.md5("secret11"), sent.getString("oldPassword"));
        assertEquals(GatewayStandIn.md5("newpass22"), sent.getString("password"));
        // The plain new password is what is stored locally under owon_info, which keeps a later
        // automatic login working.
        assertEquals("newpass22", new SharePreferenceUtil(screen, "owon_info").getPassword());
    }

    @Test
    public void choosingAZoneSetsTheGatewayTimeZoneAndDaylightSaving() throws Exception {
        GatewayStandIn gateway = StandIns.gateway();
        // Starting from Europe/London makes the change to Asia/Tokyo visible on the gateway.
        gateway.timezone = "Europe/London";
        MainActivity main = StandIns.mainActivity().get();
        TimezoneActivity screen = chooseTokyo(main);
        assertEquals("Asia/Tokyo", gateway.timezone);
        // Tokyo has no daylight saving, so the gateway's dst flag is 0 and the stored preference
        // is false.
        assertEquals(0, gateway.dst);
        SharePreferenceUtil prefs = new SharePreferenceUtil(screen, "owon_info");
        // The stored offset is Tokyo's nine hours ahead of UTC, kept as a float hour count.
        assertEquals(9.0f, prefs.getTimezone(), 0.001f);
        assertFalse(prefs.isDst());
    }

    @Test
    public void choosingAZoneSetsItOnTheAccountsCamerasToo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The camera cloud runs for this test only and is stopped in the finally block.
        VideoCloudStandIn cameras = new VideoCloudStandIn().start(0);
        // Points the app's camera requests at this server; reset to null in finally so later tests
        // don't reach a stopped server.
        AppConfig.outsideUrl = cameras.url();
        ActivityController<FragmentActivity> host = null;
        try {
            // the camera cloud holds the sample account with one camera bound to it
            VideoCloudStandIn.Account account = new VideoCloudStandIn.Account();
            account.authCode = "auth-A1000112";
            // The camera cloud holds the account under this name, and the camera is tied to it
            // both through its account field and in the account's device map.
            cameras.accounts.put("demo@example.com@camcloud.example", account);
            VideoCloudStandIn.Device cam = cameras.addDevice("A1000112", "IPC-LT-SZ-00");
            cam.account = "demo@example.com@camcloud.example";
            account.devices.put(cam.serial, cam);
            // the camera page (the side menu's entry 8, whose button this build hides) lists it, then the time zone is chosen
            MainActivity main = StandIns.mainActivity().get();
            // A bare FragmentActivity hosts the camera page, since the page is not reached through
            // the app's menus here.
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            FrameLayout centre = new FrameLayout(host.get());
            // The container takes the id fl_center because the fragment transaction adds the page
            // into that id.
            centre.setId(R.id.fl_center);
            host.get().setContentView(centre);
            // commitNow attaches the fragment at once, so its setup starts before the idle wait
            // below.
            host.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_center, new VideoFragment()).commitNow();
            // Waits until the page has a session and the camera has been stored in the local
            // camera database, since the zone change reaches cameras found there.
            idleUntil(() -> VideoFragment.session != null && IpcDatabase.getInstance(main).getDeviceBySerial("A1000112") != null, 30000);
            chooseTokyo(main);
            DeviceInfo stored = IpcDatabase.getInstance(main).getDeviceBySerial("A1000112");
            // The channel is looked up from the stored device's number and channel number, the
            // same record the zone change used.
            QYNative.Channel channel = QYNative.channel(stored.getDeviceNo() + stored.getDeviceChannelNo());
            // The Tokyo zone reaches the camera channel as 900 together with the city name.
            assertEquals(900, channel.timeZone);
            assertEquals("Asia/Tokyo", channel.cityName);
        } finally {
            if (host != null) {
                // The host is taken through pause, stop and destroy so the camera page leaves
                // nothing running into the next test.
                host.pause().stop().destroy();
            }
            cameras.stop();
            AppConfig.outsideUrl = null;
        }
    }

    /** Settings, Time zone: Asia/Tokyo from the list; the time zone screen once it has finished. */
    private static TimezoneActivity chooseTokyo(MainActivity main) throws Exception {
        // AboutTest.settingsPage opens the gateway's settings page; its time zone row starts the
        // zone screen, which StandIns.follow builds from the started intent.
        AboutTest.settingsPage(main).findViewById(R.id.settime_btn).performClick();
        TimezoneActivity screen = StandIns.follow(main, TimezoneActivity.class).get();
        com.app.owon.PartitionArming.SecurityTestSupport.chooseTimeZone(screen, "Asia/Tokyo");
        return screen;
    }

    @Test
    public void theHelpPageOfTheSettingsPageOpensInTheWebView() throws Exception {
        MainActivity main = StandIns.mainActivity().get();
        AboutTest.settingsPage(main).findViewById(R.id.help_btn).performClick();
        // the address is the one the settings page builds; under the test the web view only records it
        WebViewActivity screen = StandIns.follow(main, WebViewActivity.class).get();
        Intent help = screen.getIntent();
        // The screen shows its title as the hint of the title text view, set to the help string.
        assertEquals(screen.getString(R.string.text_help), ((TextView) screen.findViewById(R.id.title_tv)).getHint().toString());
        WebView web = screen.findViewById(R.id.webView1);
        // The intent's ip extra is the address loaded, so the page loads exactly what the settings
        // page passed.
        assertEquals(help.getStringExtra("ip"), shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.parseColor("#222C36"), shadowOf(web).getBackgroundColor());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void continueOnAHelpPagesCertificateErrorGoesOnLoadingIt() throws Exception {
        MainActivity main = StandIns.mainActivity().get();
        AboutTest.settingsPage(main).findViewById(R.id.help_btn).performClick();
        WebViewActivity screen = StandIns.follow(main, WebViewActivity.class).get();
        WebView web = screen.findViewById(R.id.webView1);
        // One-element arrays let the anonymous handler record calls, because locals captured by it
        // must be effectively final.
        boolean[] proceeded = {false};
        boolean[] cancelled = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // the page's certificate is not trusted: the web view hands the error to the screen's client, the user taps continue
        SslCertificate certificate = new SslCertificate("help.example", "help.example", new Date(), new Date());
        // The screen's own web view client receives the error, so the dialog tested is the one the
        // screen builds.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, shadowOf(web).getLastLoadedUrl()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the button's click work that was posted finish before the
        // flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proceeded[0]);
        // Continuing must not also cancel the load.
        assertFalse(cancelled[0]);
    }
}
