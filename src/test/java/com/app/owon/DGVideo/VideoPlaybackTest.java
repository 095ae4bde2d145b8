/*
 * Reaches the playback menu from the card camera's live view and follows its two entries. The
 * photo screen lists files from the account's dgscreenshot and dgrecord folders. The video screen
 * lists the camera card's recordings for the current day. The photo test seeds the folders itself,
 * and the video test compares the list with what the camera reports for the same time range
 * through ask. Each screen is built from the intent the menu started, because Robolectric records
 * started activities rather than launching them.
 */
package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.ask;
import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static com.app.owon.DGVideo.DGVideoTestSupport.tapOnLiveView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.owon.DGVideo.playback.VideoPlaybackListActivity;
import com.app.owon.DGVideo.playback.VideoPlaybackPhotoActivity;
import com.app.owon.DGVideo.playback.VideoPlaybackVideoActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Playback of the phone's photos and recordings, and of the camera card's video by day. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    /** The card camera's live view, connected, and its playback button: the playback menu. */
    private static VideoPlaybackListActivity playbackMenu() throws Exception {
        return Robolectric.buildActivity(VideoPlaybackListActivity.class, tapOnLiveView("Front door", R.id.dg_video_btn_playback)).setup().get();
    }

    @Test
    public void localPhotosAndRecordingsAreListed() throws Exception {
        File shots = DGVideoTestSupport.accountFolder("dgscreenshot");
        File records = DGVideoTestSupport.accountFolder("dgrecord");
        // Creates both folders and empties them so the grid counts only the three files written
        // next.
        for (File dir : new File[]{shots, records}) {
            dir.mkdirs();
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        // Zero-byte files are enough: the png and the mp4 are counted and the txt is skipped.
        new FileOutputStream(new File(shots, "20260101120000.png")).close();
        new FileOutputStream(new File(records, "20260101120500.mp4")).close();
        new FileOutputStream(new File(records, "notes.txt")).close();
        VideoPlaybackListActivity menu = playbackMenu();
        menu.findViewById(R.id.video_playback_photo).performClick();
        VideoPlaybackPhotoActivity a = Robolectric.buildActivity(VideoPlaybackPhotoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.temperature_scrollView);
        // Counted straight from the grid adapter, with no header rows to subtract.
        assertEquals("the png and the mp4, not the text file", 2, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void sdCardVideoOfTodayIsListed() throws Exception {
        VideoPlaybackListActivity menu = playbackMenu();
        menu.findViewById(R.id.video_playback_video).performClick();
        // Here the intent is polled for rather than read at once. peek leaves it in place for
        // getNextStartedActivity below.
        idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null, 30000);
        VideoPlaybackVideoActivity a = Robolectric.buildActivity(VideoPlaybackVideoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.playback_video_scrollView)).getRefreshableView();
        // Waits until at least one row has loaded.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
        // Start of the queried range is today at 00:00:00 in the default zone, and the end is now.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        String onCard = ask("DGCARD000001", Command.RECORD_QUERY,
                cam -> CameraUtils.getVideotape(cam, midnight.getTimeInMillis(), System.currentTimeMillis(), 0));
        // The length of the reply's recordInfos array is the expected row count. It must be above
        // zero so the comparison cannot pass as 0 == 0.
        int expected = JSON.parseObject(onCard).getJSONArray("recordInfos").size();
        assertTrue(expected > 0);
        AdapterView<?> rows = list;
        // Header and footer views of the pull-to-refresh list are subtracted so only recording
        // rows are compared.
        assertEquals(expected, rows.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
