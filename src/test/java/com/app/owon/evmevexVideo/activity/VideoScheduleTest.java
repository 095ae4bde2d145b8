package com.app.owon.evmevexVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.owon.login.AutoLoginTest;
import com.app.smartowon.R;
import com.evmevex.qysdk.QYSDK;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ble.VideoFragment;
import standin.StandIns;
import standin.video.QYNative;

/** Job 7: a camera's recording schedule as the camera page opens it, read from the camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoScheduleTest {
    private static final long CHANNEL = 2001L;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        AutoLoginTest.cloudLogin("demo@example.com", "demo1234");
        VideoFragment.session = QYSDK.CreateSession(RuntimeEnvironment.getApplication());
        VideoFragment.session.SetServer("127.0.0.1", 39100);
        VideoFragment.session.ViewerLogin("viewer", "auth", (code, info) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        QYNative.Channel channel = QYNative.channel(CHANNEL);
        channel.planEnable = 1;
        for (int day = 1; day <= 5; day++) {
            channel.plan.get(day).clear();
            channel.plan.get(day).add(new String[]{"08:00", "09:30"});
        }
        channel.plan.get(6).clear();
        channel.plan.get(6).add(new String[]{"10:00", "12:00"});
    }

    @After
    public void tearDown() {
        VideoFragment.session.Release();
        VideoFragment.session = null;
    }

    @Test
    public void weekdayPeriodsAreMergedIntoOneRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoScheduleListActivity.class);
        intent.putExtra("channelID", CHANNEL);
        VideoScheduleListActivity a = Robolectric.buildActivity(VideoScheduleListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        while ((list.getAdapter() == null || rows(list) == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Monday-Friday 08:00-09:30 and Saturday 10:00-12:00", 2, rows(list));
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
