package camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the QR scanner's camera (the zxing sample's camera.CameraManager): there is no
 * camera here, so the preview frames are luminance pictures handed in through offerFrame, and
 * each requestPreviewFrame passes the next one to the decoder's handler as the camera's preview
 * callback would.
 */
public final class CameraManager {

    /** One preview frame: its Y (luminance) plane, row by row. */
    public static final class Frame {
        public final byte[] data;
        public final int width;
        public final int height;

        public Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private static CameraManager cameraManager;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private Frame frame;
    private Handler previewHandler;
    private int previewMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        previewing = false;
        previewHandler = null;
    }

    public synchronized void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    /** The next frame goes to handler as message (obj = Frame), once one is there. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (!previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = message;
        deliver();
    }

    /** What the camera sees from now on (the stand-in's input). */
    public synchronized void offerFrame(byte[] luminance, int width, int height) {
        frame = new Frame(luminance, width, height);
        deliver();
    }

    private void deliver() {
        if (previewing && previewHandler != null && frame != null) {
            Message.obtain(previewHandler, previewMessage, frame).sendToTarget();
            previewHandler = null;
        }
    }
}
