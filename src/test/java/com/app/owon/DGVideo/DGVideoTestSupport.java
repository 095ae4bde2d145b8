package com.app.owon.DGVideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.tutk.IOTC.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import owon.sdk.util.SharePreferenceUtil;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test support of the camera part: the signed-in account, camera extras, waiting, reading a camera's state. */
public final class DGVideoTestSupport {
    public static final String ACCOUNT = "demo@example.com";

    private DGVideoTestSupport() {
    }

    /**
     * The app's account in the owon_info preferences (the folders of snapshots and recordings use it)
     * and the camera SDK set up, as the login screen leaves them.
     */
    public static void signIn() {
        CameraUtils.init(RuntimeEnvironment.getApplication());
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setLoginUser(ACCOUNT);
        prefs.setLoginPass("demo1234");
    }

    public static Intent cameraIntent(Class<?> screen, String uid, int type) {
        VideoInfoBean bean = new VideoInfoBean();
        bean.setDeviceUid(uid);
        bean.setDevicePassword("123456");
        bean.setDeviceType(type);
        bean.setDeviceName("Front door");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("videoInfoBean", bean);
        return intent;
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
