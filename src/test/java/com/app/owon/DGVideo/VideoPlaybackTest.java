package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.ask;
import static com.app.owon.DGVideo.DGVideoTestSupport.cameraIntent;
import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.owon.DGVideo.playback.VideoPlaybackPhotoActivity;
import com.app.owon.DGVideo.playback.VideoPlaybackVideoActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.gateway.AppConfig;

/** Job 3: playback of the phone's photos and recordings, and of the camera card's video by day. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    @Before
    public void setUp() {
        DGVideoTestSupport.signIn();
        AppConfig.camera = null;
    }

    @Test
    public void localPhotosAndRecordingsAreListed() throws Exception {
        File shots = DGVideoTestSupport.accountFolder("dgscreenshot");
        File records = DGVideoTestSupport.accountFolder("dgrecord");
        for (File dir : new File[]{shots, records}) {
            dir.mkdirs();
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        new FileOutputStream(new File(shots, "20260101120000.png")).close();
        new FileOutputStream(new File(records, "20260101120500.mp4")).close();
        new FileOutputStream(new File(records, "notes.txt")).close();
        VideoPlaybackPhotoActivity a = Robolectric.buildActivity(VideoPlaybackPhotoActivity.class,
                cameraIntent(VideoPlaybackPhotoActivity.class, "DGCARD000002", 100)).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.temperature_scrollView);
        assertEquals("the png and the mp4, not the text file", 2, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void sdCardVideoOfTodayIsListed() throws Exception {
        VideoPlaybackVideoActivity a = Robolectric.buildActivity(VideoPlaybackVideoActivity.class,
                cameraIntent(VideoPlaybackVideoActivity.class, "DGCARD000003", 100)).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.playback_video_scrollView)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        String onCard = ask("DGCARD000003", Command.RECORD_QUERY,
                cam -> CameraUtils.getVideotape(cam, midnight.getTimeInMillis(), System.currentTimeMillis(), 0));
        int expected = JSON.parseObject(onCard).getJSONArray("recordInfos").size();
        assertTrue(expected > 0);
        AdapterView<?> rows = list;
        assertEquals(expected, rows.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
