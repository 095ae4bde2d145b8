/*
 * Two handlers split the work: this one runs on the main looper and receives decode results, while
 * decodeHandler on its own HandlerThread receives preview frames and decodes them. Only one frame
 * is in flight at a time, since a new one is requested only after a miss. The decode thread ends
 * only when quitSynchronously sends it QUIT.
 */
package decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.app.owon.login.MipcaCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import camera.CameraManager;

/**
 * Runs the scan: asks the camera for preview frames, decodes each on a worker thread with zxing,
 * asks for the next frame after a miss and hands the first code read to the scanner screen.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT go to decodeHandler, the other two to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private final MipcaCaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * False once a code is read or after quitSynchronously; handleMessage then drops every
     * message.
     */
    private boolean running;

    public CaptureActivityHandler(MipcaCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // With no formats and no character set the reader gets null hints rather than an empty
        // map.
        reader.setHints(hints.isEmpty() ? null : hints);
        decodeThread = new HandlerThread("decode");
        // The thread is started before getLooper, which returns null for a thread that is not
        // alive.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((CameraManager.Frame) message.obj);
                } else if (message.what == QUIT) {
                    // Quitting this looper ends the thread, letting the join in quitSynchronously
                    // return.
                    Looper.myLooper().quit();
                }
            }
        };
        running = true;
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    private void decode(CameraManager.Frame frame) {
        Result result = null;
        try {
            // The crop covers the whole frame with no flip, e.g. 640 by 480 reads the first 307200
            // luminance bytes; a crop larger than the data throws IllegalArgumentException, which
            // counts as a miss.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width, frame.height,
                    0, 0, frame.width, frame.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing readable in this frame
        } finally {
            // Clears the reader's state after each attempt so the next frame starts fresh.
            reader.reset();
        }
        if (result != null) {
            Message.obtain(this, DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            running = false;
            // Only the first result reaches the activity, because the flag was cleared just
            // before.
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before it stopped, so none reach the activity.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
