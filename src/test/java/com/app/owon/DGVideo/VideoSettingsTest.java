package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.ask;
import static com.app.owon.DGVideo.DGVideoTestSupport.cameraIntent;
import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.DGVideo.setting.VideoRecordSettingActivity;
import com.app.owon.DGVideo.setting.VideoTimeSettingActivity;
import com.app.owon.DGVideo.setting.VideoTimezoneSelectActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gateway.AppConfig;

/** Job 4: camera settings: card, recording switch, format; time sync and time zone. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {
    private Camera camera;

    @Before
    public void connect() throws Exception {
        DGVideoTestSupport.signIn();
        camera = new Camera();
        camera.connect("DGCARD000010");
        camera.start(0, "admin", "123456");
        idleUntil(() -> camera.isChannelConnected(0), 30000);
        AppConfig.camera = camera;
    }

    @After
    public void disconnect() {
        camera.disconnect();
        AppConfig.camera = null;
    }

    @Test
    public void cardRecordingSwitchAndFormat() throws Exception {
        VideoRecordSettingActivity a = Robolectric.buildActivity(VideoRecordSettingActivity.class,
                cameraIntent(VideoRecordSettingActivity.class, "DGCARD000010", 100)).setup().get();
        TextView total = a.findViewById(R.id.sd_total_tv);
        idleUntil(() -> total.getText().length() > 0, 30000);
        assertEquals("30000 MB", total.getText().toString());
        TextView recordSwitch = a.findViewById(R.id.record_switchgear);
        assertTrue("the camera records by default", recordSwitch.isSelected());

        recordSwitch.performClick();
        idleUntil(() -> !recordSwitch.isSelected(), 30000);
        String record = ask("DGCARD000010", Command.GETRECORD, CameraUtils::getRecordSet);
        assertTrue(record, record.contains("\"value\":0"));

        a.findViewById(R.id.format_sd_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing(), 30000);
        String info = ask("DGCARD000010", Command.DEVINFO, CameraUtils::getDeviceInfo);
        assertTrue("a formatted card is empty: " + info, info.contains("\"free\":30000"));
    }

    @Test
    public void timeSyncAndTimeZone() throws Exception {
        VideoTimeSettingActivity a = Robolectric.buildActivity(VideoTimeSettingActivity.class,
                cameraIntent(VideoTimeSettingActivity.class, "DGCARD000010", 100)).setup().get();
        idleUntil(() -> false, 300);
        a.findViewById(R.id.setting_time_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        assertEquals(a.getString(R.string.dg_video_setting_time_setting_time_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.zone_setting_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        VideoTimezoneSelectActivity select = Robolectric.buildActivity(VideoTimezoneSelectActivity.class, pick).setup().get();
        ListView zones = select.findViewById(R.id.timezone_select_lv);
        shadowOf(zones).performItemClick(2);
        select.findViewById(R.id.left_iv).performClick();
        shadowOf(a).receiveResult(pick, 1011, shadowOf(select).getResultIntent());
        a.findViewById(R.id.setting_zone_btn).performClick();
        idleUntil(() -> a.getString(R.string.dg_video_setting_time_setting_zone_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        String zone = ask("DGCARD000010", Command.GETTIMEZONE, CameraUtils::getTimeZone);
        assertTrue(zone, zone.contains("\"value\":10"));
    }
}
