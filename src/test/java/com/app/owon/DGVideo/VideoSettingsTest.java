/*
 * Opens the card camera's settings menu from its live view and drives two of its screens, checking
 * each change by querying the camera with ask. The recording screen must show the card size, turn
 * recording off through its switch, and format the card after a confirm dialog. The time screen
 * must sync the time and set a time zone picked on a separate list screen, whose result is handed
 * back by hand. Each screen is built from the intent the previous click started.
 */
package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.ask;
import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static com.app.owon.DGVideo.DGVideoTestSupport.tapOnLiveView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.DGVideo.setting.VideoRecordSettingActivity;
import com.app.owon.DGVideo.setting.VideoSettingListActivity;
import com.app.owon.DGVideo.setting.VideoTimeSettingActivity;
import com.app.owon.DGVideo.setting.VideoTimezoneSelectActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Camera settings: card, recording switch, format; time sync and time zone. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {
    /** The card camera's live view, connected, and its settings button: the settings menu. */
    private static VideoSettingListActivity settingsMenu() throws Exception {
        return Robolectric.buildActivity(VideoSettingListActivity.class, tapOnLiveView("Front door", R.id.right_iv)).setup().get();
    }

    @Test
    public void cardRecordingSwitchAndFormat() throws Exception {
        VideoSettingListActivity menu = settingsMenu();
        menu.findViewById(R.id.rec_setting_btn).performClick();
        // The intent is polled for; peek leaves it in place for getNextStartedActivity.
        idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null, 30000);
        VideoRecordSettingActivity a = Robolectric.buildActivity(VideoRecordSettingActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView total = a.findViewById(R.id.sd_total_tv);
        // The size text stays empty until the camera's card info arrives.
        idleUntil(() -> total.getText().length() > 0, 30000);
        // 30000 MB is the card's total. After formatting, the camera must report the same figure
        // as free space.
        assertEquals("30000 MB", total.getText().toString());
        TextView recordSwitch = a.findViewById(R.id.record_switchgear);
        assertTrue("the camera records by default", recordSwitch.isSelected());

        // Turning the switch off must reach the camera, whose GETRECORD reply then holds
        // "value":0.
        recordSwitch.performClick();
        idleUntil(() -> !recordSwitch.isSelected(), 30000);
        String record = ask("DGCARD000001", Command.GETRECORD, CameraUtils::getRecordSet);
        assertTrue(record, record.contains("\"value\":0"));

        // btn_define in the confirm dialog starts the format. The wait then looks for a different
        // dialog that is showing, which is taken as the screen's answer to the format.
        a.findViewById(R.id.format_sd_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing(), 30000);
        String info = ask("DGCARD000001", Command.DEVINFO, CameraUtils::getDeviceInfo);
        assertTrue("a formatted card is empty: " + info, info.contains("\"free\":30000"));
    }

    @Test
    public void timeSyncAndTimeZone() throws Exception {
        VideoSettingListActivity menu = settingsMenu();
        menu.findViewById(R.id.time_setting_btn).performClick();
        VideoTimeSettingActivity a = Robolectric.buildActivity(VideoTimeSettingActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The condition never turns true, so this idles 300 ms before the sync button is tapped.
        idleUntil(() -> false, 300);
        a.findViewById(R.id.setting_time_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        assertEquals(a.getString(R.string.dg_video_setting_time_setting_time_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.zone_setting_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        VideoTimezoneSelectActivity select = Robolectric.buildActivity(VideoTimezoneSelectActivity.class, pick).setup().get();
        ListView zones = select.findViewById(R.id.timezone_select_lv);
        // Selects the list's third row, position 2.
        shadowOf(zones).performItemClick(2);
        // left_iv closes the picker, leaving its result intent behind.
        select.findViewById(R.id.left_iv).performClick();
        // Robolectric does not deliver the picker's result by itself, so it is passed to the time
        // screen under request code 1011. The chosen zone is only sent to the camera by
        // setting_zone_btn.
        shadowOf(a).receiveResult(pick, 1011, shadowOf(select).getResultIntent());
        a.findViewById(R.id.setting_zone_btn).performClick();
        idleUntil(() -> a.getString(R.string.dg_video_setting_time_setting_zone_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        String zone = ask("DGCARD000001", Command.GETTIMEZONE, CameraUtils::getTimeZone);
        assertTrue(zone, zone.contains("\"value\":10"));
    }
}
