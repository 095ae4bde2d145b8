package com.app.owon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.AutoLoginActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * "start" launcher: mvn -q test -Dtest=Launch  [-Dlaunch.activity=com.app.owon.compat.CompatProbeActivity]
 * Starts the gateway and cloud stand-ins, runs the app's launcher activity under Robolectric and follows the
 * started activities: on the login screen it logs in with the stand-ins' sample account (demo@example.com /
 * demo1234), on the gateway list it opens the first gateway. Prints each activity's class and writes a
 * screenshot per screen (target/screen.png, ...). Not matched by Surefire's default includes, so plain
 * "mvn test" does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        StandIns.start();
        // -Dlaunch.activity=<class> starts another activity instead of the launcher one
        Class<? extends Activity> first = Class.forName(
                System.getProperty("launch.activity", "com.app.owon.LaunchActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first).setup().get();
        int screen = 0;
        while (activity != null && screen < 10) {
            System.out.println("activity: " + activity.getClass().getName());
            act(activity);
            screenshot(activity, screen == 0 ? "screen.png" : "screen-" + screen + ".png");
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) { // up to 10 s for the screen to move on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            screen++;
        }
    }

    /** What the user does on the screen: log in with the sample account, open the first gateway. */
    private static void act(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_define) != null) {
            dialog.findViewById(R.id.btn_define).performClick(); // first-run privacy policy: done
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (activity instanceof AutoLoginActivity) {
            ((EditText) activity.findViewById(R.id.user_name)).setText("demo@example.com");
            ((EditText) activity.findViewById(R.id.password)).setText("demo1234");
            activity.findViewById(R.id.login_btn).performClick();
        } else if (activity instanceof TabMainActivity) {
            View list = activity.findViewById(R.id.temperature_scrollView);
            for (int i = 0; i < 50 && (list == null || listOf(list).getAdapter().getCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                list = activity.findViewById(R.id.temperature_scrollView);
            }
            if (list != null && listOf(list).getAdapter().getCount() > 0) {
                listOf(list).performItemClick(null, 1, 1); // rows count from 1 below the pull header
            }
        }
    }

    private static ListView listOf(View pullToRefresh) {
        return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        if (w == 0 || h == 0) { // not laid out: measure at the display size
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
