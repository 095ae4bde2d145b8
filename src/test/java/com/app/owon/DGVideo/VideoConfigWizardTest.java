/*
 * Drives the add-camera wizard screen by screen under Robolectric: each step is built from the
 * intent the previous step started, so a broken hand-off fails the test. Wi-Fi state is faked
 * through the ConnectivityManager and WifiManager shadows, the QR bitmap is read back by
 * CameraSetupStandIn, and a background thread plays the camera announcing itself to step four. The
 * other two tests cover stopping when no Wi-Fi name is known and ignoring an announcement that
 * carries another phone's token.
 */
package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.DGVideo.configActivity.VideoConfigStep1TipActivity;
import com.app.owon.DGVideo.configActivity.VideoConfigStep2WifiInfoActivity;
import com.app.owon.DGVideo.configActivity.VideoConfigStep3QRcodeActivity;
import com.app.owon.DGVideo.configActivity.VideoConfigStep4ConnectActivity;
import com.app.owon.DGVideo.configActivity.VideoConfigStep5AddSuccessActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;
import standin.cloud.parts.CameraCloud;
import standin.video.CameraSetupStandIn;

/** The add-camera wizard, from the tip to the binding on the portal. */
@RunWith(RobolectricTestRunner.class)
public class VideoConfigWizardTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks in the wizard's steps pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets both what the connectivity service reports and what WifiManager returns; when not
     * connected the SSID is the platform's "<unknown ssid>" value.
     */
    private void joinWifi(String ssid, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(connected ? ssid : "<unknown ssid>");
        shadowOf(wm).setConnectionInfo(info);
        ScanResult scan = new ScanResult();
        scan.SSID = ssid;
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(Collections.singletonList(scan));
    }

    @Test
    public void wifiQrAnnouncementAndBinding() throws Exception {
        joinWifi("HomeNet", true);
        // from the camera tab's add button and the tip dialog's visible button
        VideoListFragment list = DGVideoTestSupport.cameraTab();
        list.getView().findViewById(R.id.menu_btn).performClick();
        // The add button opens a tip dialog; its OK button is what starts step one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent toTip = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(VideoConfigStep1TipActivity.class.getName(), toTip.getComponent().getClassName());
        VideoConfigStep1TipActivity tip = Robolectric.buildActivity(VideoConfigStep1TipActivity.class, toTip).setup().get();
        tip.findViewById(R.id.config_next_btn).performClick();
        Intent toStep2 = shadowOf(tip).getNextStartedActivity();

        VideoConfigStep2WifiInfoActivity step2 = Robolectric.buildActivity(VideoConfigStep2WifiInfoActivity.class, toStep2).setup().get();
        // Step two fills the SSID from the connection info joinWifi set.
        assertEquals("HomeNet", ((EditText) step2.findViewById(R.id.wifi_ssid)).getText().toString());
        ((EditText) step2.findViewById(R.id.wifi_pwd)).setText("secret123");
        step2.findViewById(R.id.config_next_btn).performClick();
        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        assertEquals(VideoConfigStep3QRcodeActivity.class.getName(), toStep3.getComponent().getClassName());

        VideoConfigStep3QRcodeActivity step3 = Robolectric.buildActivity(VideoConfigStep3QRcodeActivity.class, toStep3).setup().get();
        ImageView qrView = step3.findViewById(R.id.qrcode);
        // The QR image is set asynchronously, so the looper runs until a bitmap drawable appears.
        idleUntil(() -> qrView.getDrawable() instanceof BitmapDrawable, 30000);
        Bitmap qr = ((BitmapDrawable) qrView.getDrawable()).getBitmap();
        // The QR holds JSON: "s" and "p" carry the SSID and password entered, "t" a token the
        // announcement must echo.
        JSONObject seen = CameraSetupStandIn.readQr(qr);
        assertEquals("HomeNet", seen.getString("s"));
        assertEquals("secret123", seen.getString("p"));
        step3.findViewById(R.id.nextbtn).performClick();
        Intent toStep4 = shadowOf(step3).getNextStartedActivity();

        ActivityController<VideoConfigStep4ConnectActivity> c4 = Robolectric.buildActivity(VideoConfigStep4ConnectActivity.class, toStep4).setup();
        AtomicReference<String> answer = new AtomicReference<>();
        // Plays the camera: after 300 ms, giving step four time to start listening, it announces
        // the QR's token with a new UID and waits up to 3000 ms for an answer.
        Thread camera = new Thread(() -> {
            try {
                Thread.sleep(300);
                answer.set(CameraSetupStandIn.announce(seen.getString("t"), "DGNEW0000001", 3000));
            } catch (Exception e) {
                answer.set("error " + e);
            }
        });
        camera.start();
        // Step five is started through the main looper, so the looper runs until a started
        // activity shows up.
        idleUntil(() -> shadowOf(c4.get()).peekNextStartedActivity() != null, 30000);
        camera.join(5000);
        assertEquals("{\"result\":0}", answer.get());
        Intent toStep5 = shadowOf(c4.get()).getNextStartedActivity();
        assertEquals(VideoConfigStep5AddSuccessActivity.class.getName(), toStep5.getComponent().getClassName());
        assertEquals("DGNEW0000001", toStep5.getStringExtra("UID"));
        // The UID and device type reach step five as intent extras.
        assertEquals(100, toStep5.getIntExtra("devtype", 0));
        // Step four is taken through pause, stop and destroy so it does not stay open while step
        // five runs.
        c4.pause().stop().destroy();

        VideoConfigStep5AddSuccessActivity step5 = Robolectric.buildActivity(VideoConfigStep5AddSuccessActivity.class, toStep5).setup().get();
        // Step five shows a default name before any typing.
        assertEquals("Video-000001", ((EditText) step5.findViewById(R.id.devcie_name)).getText().toString());
        step5.findViewById(R.id.bindbtn).performClick();
        // Binding is asynchronous; the started TabMainActivity intent marks its end.
        idleUntil(() -> shadowOf(step5).peekNextStartedActivity() != null, 30000);
        assertEquals(TabMainActivity.class.getName(), shadowOf(step5).getNextStartedActivity().getComponent().getClassName());
        // The binding is checked on the cloud side, under the sample account, with the name and
        // device type sent.
        JSONObject bound = CameraCloud.cameras(DGVideoTestSupport.ACCOUNT).get("DGNEW0000001");
        assertNotNull(bound);
        assertEquals("Video-000001", bound.getString("name"));
        assertEquals(100, bound.getIntValue("devtype"));
    }

    @Test
    public void withoutAWifiNameTheWizardStops() throws Exception {
        joinWifi("", false);
        // Built with no intent extras; with no SSID the step shows a dialog whose button ends the
        // wizard.
        VideoConfigStep2WifiInfoActivity step2 = Robolectric.buildActivity(VideoConfigStep2WifiInfoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        assertTrue(step2.isFinishing());
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void anAnnouncementWithAnotherTokenIsNotAnswered() throws Exception {
        Intent intent = new Intent(app, VideoConfigStep4ConnectActivity.class);
        // Here step four gets the token it matches against through the "mac" extra.
        intent.putExtra("mac", "token-of-this-phone");
        ActivityController<VideoConfigStep4ConnectActivity> c4 = Robolectric.buildActivity(VideoConfigStep4ConnectActivity.class, intent).setup();
        // Gives step four time to start listening before announcing.
        Thread.sleep(300);
        // With a different token step four stays silent, so announce returns null after its 1500
        // ms wait.
        assertNull("another phone's camera gets no answer", CameraSetupStandIn.announce("token-of-another-phone", "DGNEW0000002", 1500));
        // Runs the looper another 500 ms with a condition that never holds, giving any late
        // handling a chance to start an activity.
        idleUntil(() -> false, 500);
        assertNull(shadowOf(c4.get()).getNextStartedActivity());
        c4.pause().stop().destroy();
    }
}
