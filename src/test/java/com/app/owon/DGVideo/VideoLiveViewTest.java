/*
 * Opens the two camera live-view activities, and the fullscreen view reached from the pan camera,
 * with intents built by DGVideoTestSupport, and checks their controls. Each test first waits for
 * the progress bar to disappear, then clicks buttons. It checks either view visibility or the
 * camera's own state, read back with ask(uid, command, request) as a string the test searches.
 * Screenshots are counted in the account's dgscreenshot folder, which clear empties first so the
 * count starts at zero. Every activity is paused, stopped and destroyed at the end.
 */
package com.app.owon.DGVideo;

import static com.app.owon.DGVideo.DGVideoTestSupport.ask;
import static com.app.owon.DGVideo.DGVideoTestSupport.idleUntil;
import static com.app.owon.DGVideo.DGVideoTestSupport.openCamera;
import static com.app.owon.DGVideo.DGVideoTestSupport.tapOnLiveView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Live view of a card camera and a pan camera over the P2P stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveViewTest {

    @Test
    public void cardCameraQualityTalkListenSnapshotAndFullscreen() throws Exception {
        ActivityController<VideoCardIPCMainActivity> c = Robolectric.buildActivity(VideoCardIPCMainActivity.class,
                openCamera("Front door")).setup();
        VideoCardIPCMainActivity a = c.get();
        View progress = a.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE, 30000);
        assertEquals("the first frame ends the connecting state", View.GONE, progress.getVisibility());

        // Opens the quality popup and picks HD. The camera's GETSTREAMCTRL reply must then contain
        // "value":2.
        a.findViewById(R.id.device_quality).performClick();
        a.findViewById(R.id.video_quality_pop_hd).performClick();
        // The condition is never true, so this just idles the full 300 ms, giving the quality
        // change time to reach the camera before it is queried.
        idleUntil(() -> false, 300);
        // The reply doubles as the assertion message, so a failure shows what the camera returned.
        String quality = ask("DGCARD000001", Command.GETSTREAMCTRL, CameraUtils::getVideoQuality);
        assertTrue(quality, quality.contains("\"value\":2"));

        // Talk and talking swap: clicking talk shows the talking button, and clicking talking
        // hands back to talk, as the pan test asserts.
        a.findViewById(R.id.dg_video_btn_talk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dg_video_btn_talking).getVisibility());
        a.findViewById(R.id.dg_video_btn_talking).performClick();
        // Mute and vol swap as sound is turned on and off. Visibility changes after the click, so
        // each state is polled rather than checked at once.
        a.findViewById(R.id.dg_video_btn_mute).performClick();
        idleUntil(() -> a.findViewById(R.id.dg_video_btn_vol).getVisibility() == View.VISIBLE, 30000);
        assertEquals("sound on", View.VISIBLE, a.findViewById(R.id.dg_video_btn_vol).getVisibility());
        a.findViewById(R.id.dg_video_btn_vol).performClick();
        idleUntil(() -> a.findViewById(R.id.dg_video_btn_mute).getVisibility() == View.VISIBLE, 30000);

        // clear deletes only the files in the folder and does nothing if it does not exist yet.
        File shots = DGVideoTestSupport.accountFolder("dgscreenshot");
        clear(shots);
        a.findViewById(R.id.dg_video_btn_screenshot).performClick();
        // Checked with no wait, so the screenshot has to be written while the click is handled.
        assertEquals(1, shots.listFiles().length);

        // Robolectric records the started intent instead of launching it, so fullscreen is checked
        // by the intent's target class.
        a.findViewById(R.id.fullscreen_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoFullscreenMainActivity.class.getName(), next.getComponent().getClassName());
        c.pause().stop().destroy();
    }

    @Test
    public void panCameraLiveViewTalkListenAndRecordButton() throws Exception {
        ActivityController<VideoShakeIPCMainActivity> c = Robolectric.buildActivity(VideoShakeIPCMainActivity.class,
                openCamera("Garden")).setup();
        VideoShakeIPCMainActivity a = c.get();
        View progress = a.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE, 30000);
        assertEquals("the first frame ends the connecting state", View.GONE, progress.getVisibility());

        a.findViewById(R.id.dg_video_btn_talk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dg_video_btn_talking).getVisibility());
        a.findViewById(R.id.dg_video_btn_talking).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dg_video_btn_talk).getVisibility());
        a.findViewById(R.id.dg_video_btn_mute).performClick();
        idleUntil(() -> a.findViewById(R.id.dg_video_btn_vol).getVisibility() == View.VISIBLE, 30000);
        assertEquals("sound on", View.VISIBLE, a.findViewById(R.id.dg_video_btn_vol).getVisibility());
        a.findViewById(R.id.dg_video_btn_vol).performClick();
        idleUntil(() -> a.findViewById(R.id.dg_video_btn_mute).getVisibility() == View.VISIBLE, 30000);
        assertEquals("sound off", View.VISIBLE, a.findViewById(R.id.dg_video_btn_mute).getVisibility());

        // Recording is not checked on the camera; the only effect asserted is the toast.
        a.findViewById(R.id.dg_video_btn_stop_rec).performClick();
        assertEquals(a.getString(R.string.function_underdev), ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    @Test
    public void panCameraFullscreenSnapshotAndRecordButton() throws Exception {
        // tapOnLiveView yields the intent that Garden's live view starts when fullscreen_btn is
        // clicked, and this activity is built from it directly.
        ActivityController<VideoFullscreenMainActivity> c = Robolectric.buildActivity(VideoFullscreenMainActivity.class,
                tapOnLiveView("Garden", R.id.fullscreen_btn)).setup();
        VideoFullscreenMainActivity a = c.get();
        View progress = a.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE, 30000);
        assertEquals(View.GONE, progress.getVisibility());
        File shots = DGVideoTestSupport.accountFolder("dgscreenshot");
        clear(shots);
        a.findViewById(R.id.screenshot_btn).performClick();
        assertEquals(1, shots.listFiles().length);
        // Manual recording is not offered yet: the record button says so and starts nothing.
        a.findViewById(R.id.stop_record_btn).performClick();
        assertEquals(a.getString(R.string.function_underdev), ShadowToast.getTextOfLatestToast());
        // start_record_btn stays hidden after the click, so the screen does not switch into a
        // recording state.
        assertEquals(View.GONE, a.findViewById(R.id.start_record_btn).getVisibility());
        c.pause().stop().destroy();
    }

    /**
     * Deletes files one level deep only and ignores failed deletes; a missing folder or a plain
     * file is left alone.
     */
    private static void clear(File dir) {
        if (dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }
}
