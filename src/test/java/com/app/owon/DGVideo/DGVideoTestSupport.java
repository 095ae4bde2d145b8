package com.app.owon.DGVideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.AutoLoginTest;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/** Test support of the camera part: the way from the login to a camera, waiting, reading a camera's state. */
public final class DGVideoTestSupport {
    public static final String ACCOUNT = "demo@example.com";

    private DGVideoTestSupport() {
    }

    /** Logs in as the sample account from the login screen and opens the cloud home's camera tab, its list loaded. */
    public static VideoListFragment cameraTab() throws Exception {
        StandIns.start();
        Intent tabs = AutoLoginTest.cloudLogin(ACCOUNT, "demo1234");
        tabs.putExtra("index", 1);
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        AtomicReference<VideoListFragment> list = new AtomicReference<>();
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoListFragment && f.getView() != null
                        && rows(f).getCount() > rows(f).getHeaderViewsCount() + rows(f).getFooterViewsCount()) list.set((VideoListFragment) f);
            }
            return list.get() != null;
        }, 30000);
        return list.get();
    }

    /** On the camera tab, taps the row that shows the camera's name; returns the live view's intent the tap starts. */
    public static Intent openCamera(String name) throws Exception {
        VideoListFragment tab = cameraTab();
        ListView rows = rows(tab);
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            TextView shown = rows.getAdapter().getView(i, null, rows).findViewById(R.id.dg_video_device_name);
            if (name.equals(shown.getText().toString())) {
                shadowOf(rows).performItemClick(i);
                break;
            }
        }
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    /** Opens the camera's live view from its row, waits for the picture and taps the button; returns the intent the tap starts. */
    public static Intent tapOnLiveView(String name, int button) throws Exception {
        Intent toLive = openCamera(name);
        Activity live = Robolectric.buildActivity(Class.forName(toLive.getComponent().getClassName()).asSubclass(Activity.class), toLive).setup().get();
        idleUntil(() -> live.findViewById(R.id.progressBar).getVisibility() == View.GONE, 30000);
        live.findViewById(button).performClick();
        return shadowOf(live).getNextStartedActivity();
    }

    private static ListView rows(Fragment tab) {
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
    }

    /** Runs the main looper (and its delayed tasks, 100 ms at a time) until the condition holds. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks a camera over its own P2P session and returns the decoded reply JSON of that command. */
    public static String ask(String uid, Command command, java.util.function.Consumer<Camera> request) throws InterruptedException {
        Camera camera = new Camera();
        camera.connect(uid);
        camera.start(0, "admin", "123456");
        AtomicReference<String> reply = new AtomicReference<>();
        CameraUtils.IOTCListener listener = new CameraUtils.IOTCListener(uid);
        listener.registerIOCtrlListener(new ResultListener() {
            @Override
            public void onResult(Camera c, String u, String json, Command cmd) {
                if (cmd == command) {
                    reply.set(json);
                }
            }
        });
        camera.registerIOTCListener(listener);
        request.accept(camera);
        idleUntil(() -> reply.get() != null, 30000);
        camera.disconnect();
        return reply.get();
    }

    public static File accountFolder(String name) {
        return new File(AppPaths.appDir + File.separator + ACCOUNT + File.separator + name);
    }
}
