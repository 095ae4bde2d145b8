/*
 * Drives VideoFragment inside a bare FragmentActivity against a VideoCloudStandIn server and the
 * QYNative channel table, after a cloud login made in setUp. Each test seeds the server through
 * bind, opens the page with open, then polls with idleUntil until the page's background work shows
 * up as a dialog, a live view, a stored device or a changed server record. The schedule tests
 * reach VideoScheduleListActivity through channel1Schedules, which empties the started-intent
 * queue before pressing the button. setUp points AppConfig.outsideUrl at a new server and tearDown
 * destroys the host, stops the server and clears the URL.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.owon.evmevexVideo.activity.VideoScheduleSettingActivity;
import com.app.owon.login.AutoLoginTest;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.database.IpcDatabase;
import app.gateway.AppConfig;
import owon.sdk.util.RegexUtil;
import standin.StandIns;
import standin.video.QYNative;
import standin.video.VideoCloudStandIn;

/** The camera-cloud page (menu index 8): account, device list, live view and schedule over the camera SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private static final String USER = "demo@example.com";
    /**
     * The camera-cloud account is the login user with a fixed domain appended; bind stores its
     * account under this key and newAccountIsCreatedAndAskedForACamera looks the page's
     * registration up by it.
     */
    private static final String CLOUD_ACCOUNT = USER + "@camcloud.example";
    /**
     * Created and started in each setUp; tests seed and read its accounts map and device records
     * directly, with no request through the page.
     */
    private VideoCloudStandIn outside;
    /**
     * Null until open runs, which is why tearDown checks it before running the lifecycle down.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The page builds its camera-cloud account from this login user, so the login must come
        // before open.
        AutoLoginTest.cloudLogin(USER, "demo1234");
        // Granted up front, so the page's permission checks find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        outside = new VideoCloudStandIn().start(0);
        // Sends the page's camera-cloud requests to this server; tearDown puts it back to null
        // after the server stops.
        AppConfig.outsideUrl = outside.url();
    }

    @After
    public void tearDown() {
        if (host != null) {
            // Pauses, stops and destroys the host first, so the fragment and its live view end
            // before the server they talk to is stopped.
            host.pause().stop().destroy();
        }
        outside.stop();
        AppConfig.outsideUrl = null;
    }

    /** Opens the page as the side menu's entry 8 does: a new VideoFragment added to the centre frame. */
    private VideoFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout centre = new FrameLayout(host.get());
        // The fragment is added by this id, so the frame must carry R.id.fl_center, the frame the
        // side menu swaps pages into.
        centre.setId(R.id.fl_center);
        host.get().setContentView(centre);
        VideoFragment page = new VideoFragment();
        // commitNow attaches the fragment at once, so its view and buttons exist when open
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_center, page).commitNow();
        return page;
    }

    private static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs main-looper tasks due within the next 100 ms, then sleeps so background threads
            // can post their replies; the loop ends once done holds or the deadline passes, and
            // never fails on timeout.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A last idle runs whatever the final reply posted; callers assert after this call, since
        // idleUntil itself reports nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera cloud knows the account with one camera bound to it. */
    private VideoCloudStandIn.Device bind(String serial) {
        VideoCloudStandIn.Account account = new VideoCloudStandIn.Account();
        account.authCode = "auth-" + serial;
        outside.accounts.put(CLOUD_ACCOUNT, account);
        // The camera is registered on the server and also put in the account's devices map, which
        // cameraIsRenamedAndDeleted watches for the delete.
        VideoCloudStandIn.Device cam = outside.addDevice(serial, "IPC-LT-SZ-00");
        cam.account = CLOUD_ACCOUNT;
        account.devices.put(cam.serial, cam);
        return cam;
    }

    @Test
    public void newAccountIsCreatedAndAskedForACamera() throws Exception {
        open();
        // The page registers the account and, finding no camera, opens the serial dialog; its
        // wifi_input_password field marks that dialog, so the wait ends once it is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wifi_input_password) != null, 30000);
        VideoCloudStandIn.Account created = outside.accounts.get(CLOUD_ACCOUNT);
        assertNotNull("the page registers the camera-cloud account", created);
        // The registered password is the first 8 characters of RegexUtil.md5 of the account name.
        assertEquals(RegexUtil.md5(CLOUD_ACCOUNT).substring(0, 8), created.password);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("with no camera yet the page asks for a camera serial", ask.findViewById(R.id.wifi_input_password));
    }

    @Test
    public void aSerialWithAWrongEighthCharacterIsRefused() throws Exception {
        open();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wifi_input_password) != null, 30000);
        Dialog ask = ShadowDialog.getLatestDialog();
        // the eighth character must be 1-9 or W-Z
        ((android.widget.EditText) ask.findViewById(R.id.wifi_input_password)).setText("A100011Q");
        // The serial check runs in the click itself, so the toast is read with no idling.
        ask.findViewById(R.id.btn_define).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_enter_id_not_match),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundCameraIsListedAndShownLive() throws Exception {
        bind("A1000112");
        VideoFragment page = open();
        // GetWidth stays 0 until the live view has a size, so the wait is for a positive width
        // before the 640 check.
        idleUntil(() -> VideoFragment.getQyView(page) != null && VideoFragment.getQyView(page).GetWidth() > 0, 30000);
        assertNotNull("a live view of the first channel", VideoFragment.getQyView(page));
        assertEquals(640, VideoFragment.getQyView(page).GetWidth());
        // List slot 0 of IpcDatabase holds the bound serial, showing the page stored the server's
        // device list locally.
        assertEquals("A1000112", IpcDatabase.getInstance(page.getContext()).getDeviceByListNo(0).getDeviceSerial());
    }

    @Test
    public void cameraIsRenamedAndDeleted() throws Exception {
        VideoCloudStandIn.Device cam = bind("A1000113");
        VideoCloudStandIn.Account account = outside.accounts.get(CLOUD_ACCOUNT);
        VideoFragment page = open();
        idleUntil(() -> VideoFragment.getQyView(page) != null, 30000);

        // Edit mode shows the per-channel rename, delete and schedule buttons used below.
        page.getView().findViewById(R.id.video_edit).performClick();
        page.getView().findViewById(R.id.channel1_rename_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) rename.findViewById(R.id.wifi_input_password)).setText("Porch");
        rename.findViewById(R.id.btn_define).performClick();
        // The rename is checked on the server's record, not on the page.
        idleUntil(() -> "Porch".equals(cam.channelName), 30000);
        assertEquals("Porch", cam.channelName);

        page.getView().findViewById(R.id.channel1_delete_btn).performClick();
        // Confirms the delete dialog; the camera then leaves the account's devices map.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> !account.devices.containsKey("A1000113"), 30000);
        assertEquals(null, account.devices.get("A1000113"));
    }

    /** The edit mode's schedule button opens the camera's recording schedule, weekdays merged into one row. */
    @Test
    public void scheduleButtonShowsTheCamerasPlan() throws Exception {
        // The channel id is the device number plus one, the id DeviceUtilsTest expects for slot
        // 0's first channel.
        QYNative.Channel channel = QYNative.channel(bind("A1000114").deviceNo + 1);
        channel.planEnable = 1;
        // Five days with equal entries plus one different day must give two rows, so equal days
        // collapse into one row.
        for (int day = 1; day <= 5; day++) {
            channel.plan.get(day).clear();
            channel.plan.get(day).add(new String[]{"08:00", "09:30"});
        }
        channel.plan.get(6).clear();
        channel.plan.get(6).add(new String[]{"10:00", "12:00"});
        VideoScheduleListActivity a = channel1Schedules();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // Rows are counted without the pull-to-refresh header and footer views.
        idleUntil(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 30000);
        assertEquals("Monday-Friday 08:00-09:30 and Saturday 10:00-12:00", 2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The camera page in edit mode, then channel 1's schedule button: the schedule list it opens. */
    private VideoScheduleListActivity channel1Schedules() throws Exception {
        VideoFragment page = open();
        idleUntil(() -> VideoFragment.getQyView(page) != null, 30000);
        // Each call takes one intent off the queue, so the empty loop drains it.
        while (shadowOf(host.get()).getNextStartedActivity() != null) {
            // screens the page started before the button are not the schedule list
        }
        page.getView().findViewById(R.id.video_edit).performClick();
        page.getView().findViewById(R.id.channel1_schedule_btn).performClick();
        // One-element array so the lambda can hand back the intent it found; other started screens
        // are taken off the queue and passed over.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(host.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && VideoScheduleListActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 30000);
        // Robolectric only records started intents, so the schedule list is built from the
        // captured intent by hand.
        return Robolectric.buildActivity(VideoScheduleListActivity.class, started[0]).setup().get();
    }

    /** Fault: editing an entry at a quarter past or to the hour set the minute picker to the minute, not its index, and saved wrong times. */
    @Test
    public void anEntryOpenedAndSavedUnchangedKeepsItsTimes() throws Exception {
        QYNative.Channel channel = QYNative.channel(bind("A1000115").deviceNo + 1);
        channel.planEnable = 1;
        // All seven days are cleared first, so the list holds exactly the one entry added for day
        // 1.
        for (int day = 0; day < 7; day++) {
            channel.plan.get(day).clear();
        }
        channel.plan.get(1).add(new String[]{"08:15", "09:45"});
        VideoScheduleListActivity a = channel1Schedules();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 30000);
        // Clicks the first data row; the position skips the header views.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        VideoScheduleSettingActivity edit = Robolectric.buildActivity(VideoScheduleSettingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Saves with the pickers untouched, so the stored times must equal the ones loaded.
        edit.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(edit::isFinishing, 30000);
        assertEquals(1, channel.plan.get(1).size());
        // The saved hour has no leading zero, so 08:15 comes back as 8:15 and 09:45 as 9:45.
        assertEquals("8:15", channel.plan.get(1).get(0)[0]);
        assertEquals("9:45", channel.plan.get(1).get(0)[1]);
    }
}
