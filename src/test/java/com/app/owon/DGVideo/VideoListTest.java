/*
 * Drives the camera tab of the logged-in home screen against a cloud account with a known set of
 * cameras and a separately started outside server. setUp resets the account's camera map to two
 * entries and points AppConfig.outsideUrl at a new server, and tearDown stops it and clears the
 * URL, so each test starts from the same two cameras. Each test logs in, opens TabMainActivity on
 * tab index 1, finds the VideoListFragment among the activity's fragments, and polls with
 * idleUntil until the list shows the expected row count before acting on it.
 */
package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.AutoLoginTest;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.TimeZone;

import app.gateway.AppConfig;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.d_2;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.cloud.parts.CameraCloud;
import standin.video.VideoCloudStandIn;

/** The cloud home's camera tab lists, renames and removes cameras, and registers camera push. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Shared by both tests and only added when the cloud does not already hold it, so repeated
     * setUp runs never add it twice.
     */
    private static final String USER = "cams@example.com";
    private VideoCloudStandIn outside;

    @Before
    public void setUp() throws Exception {
        // Pins the default zone so time-of-day handling behaves the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        CloudStandIn cloud = StandIns.cloud();
        if (!cloud.accounts.containsKey(USER)) {
            cloud.addAccount(USER, "cams1234");
        }
        // Changes to this map are what the app sees, so clearing it drops cameras left by an
        // earlier test, such as the 19 extra ones from the paging test.
        Map<String, JSONObject> cams = CameraCloud.cameras(USER);
        cams.clear();
        cams.put("DGCARD000101", CameraCloud.camera("DGCARD000101", "Hall", 100));
        cams.put("DGPAN0000102", CameraCloud.camera("DGPAN0000102", "Garden", 101));
        // A new server is started for every test; the push test reads its pushClients, pushAliases
        // and pushRequests.
        outside = new VideoCloudStandIn().start(0);
        AppConfig.outsideUrl = outside.url();
    }

    @After
    public void tearDown() {
        // Stopped and the URL cleared so no later test is pointed at a stopped server.
        outside.stop();
        AppConfig.outsideUrl = null;
    }

    /**
     * Counts data rows only, because the ListView's adapter also counts header and footer views:
     * with 2 cameras and one pull header the adapter reports 3 and this returns 2. It returns 0
     * before any adapter is set, so the polling conditions can run before the list has loaded.
     */
    private static int rows(VideoListFragment f) {
        ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Fault: with more than one page of cameras (over 20) the list was built past each page's rows and crashed. */
    @Test
    public void moreThanOnePageOfCamerasIsListed() throws Exception {
        // Adds cameras 3 through 21, with UIDs DGCARD000103 to DGCARD000121. Together with the two
        // from setUp the account holds 21, one more than a 20-row page.
        for (int i = 3; i <= 21; i++) {
            String uid = String.format("DGCARD%06d", 100 + i);
            CameraCloud.cameras(USER).put(uid, CameraCloud.camera(uid, "Camera " + i, 100));
        }
        Intent tabs = AutoLoginTest.cloudLogin(USER, "cams1234");
        // Index 1 selects the camera tab.
        tabs.putExtra("index", 1);
        ActivityController<TabMainActivity> homeController = Robolectric.buildActivity(TabMainActivity.class, tabs).setup();
        VideoListFragment list = null;
        // The fragment the tab attached is looked up rather than created. If none is found, list
        // stays null and the wait condition below stays false.
        for (Fragment f : homeController.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) {
                list = (VideoListFragment) f;
            }
        }
        // Copied to an effectively final variable so the lambdas can capture it.
        final VideoListFragment videos = list;
        // Polls up to 30000 ms until rows from both pages, 21 in all, are shown.
        idleUntil(() -> videos != null && videos.getView() != null && rows(videos) == 21, 30000);
        assertEquals(21, rows(videos));
        // Pauses, stops and destroys the activity so it does not outlive the test.
        homeController.pause().stop().destroy();
    }

    @Test
    public void listRenameRemoveAndPushRegistration() throws Exception {
        Intent tabs = AutoLoginTest.cloudLogin(USER, "cams1234");
        tabs.putExtra("index", 1);
        ActivityController<TabMainActivity> homeController = Robolectric.buildActivity(TabMainActivity.class, tabs).setup();
        TabMainActivity home = homeController.get();
        VideoListFragment list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) {
                list = (VideoListFragment) f;
            }
        }
        final VideoListFragment videos = list;
        idleUntil(() -> videos != null && videos.getView() != null && rows(videos) == 2, 30000);
        assertEquals(2, rows(videos));

        // The rename is checked on the cloud's camera record, not on the row text.
        videos.renameDevice("DGCARD000101", "Hallway");
        idleUntil(() -> "Hallway".equals(CameraCloud.cameras(USER).get("DGCARD000101").getString("name")), 30000);
        assertEquals("Hallway", CameraCloud.cameras(USER).get("DGCARD000101").getString("name"));

        // Push: the install registered with the push server, and each listed camera is mapped to it.
        String appKey = d_2.j(home);
        // Once DGPAN0000102's alias is seen, the pushClients entry under the key from d_2.j must
        // equal the registration ID that JPushInterface reports for this install. DGCARD000101 is
        // then checked without waiting.
        idleUntil(() -> outside.pushAliases.containsKey("DGPAN0000102"), 30000);
        assertEquals(JPushInterface.getRegistrationID(home), outside.pushClients.get(appKey));
        assertTrue(outside.pushAliases.containsKey("DGCARD000101"));

        // Removing the pan camera must shrink the list to 1 row, delete the camera from the cloud
        // account and send an rm_mapping request; the wait covers both the row count and the
        // request.
        videos.removeDevice("DGPAN0000102");
        idleUntil(() -> rows(videos) == 1 && outside.pushRequests.contains("rm_mapping DGPAN0000102"), 30000);
        assertEquals(1, rows(videos));
        assertFalse(CameraCloud.cameras(USER).containsKey("DGPAN0000102"));
        assertTrue("the removed camera's push mapping is dropped", outside.pushRequests.contains("rm_mapping DGPAN0000102"));
        homeController.pause().stop().destroy();
    }
}
