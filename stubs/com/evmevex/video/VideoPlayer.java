// Stand-in for the camera SDK's native video player (com.evmevex.video.VideoPlayer). No decoder
// here: it keeps the size of the last frame (header bytes 11-14) and draws a plain picture of
// that size, so captures and the surface work.
package com.evmevex.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class VideoPlayer {
    private SurfaceHolder holder;
    private int cacheTime;
    private int width;
    private int height;
    private int frames;

    public void SetCacheTime(int ms) {
        cacheTime = ms;
    }

    public void SetSurfaceView(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }

    public void AddVideoData(byte[] data) {
        if (data == null || data.length < 15) {
            return;
        }
        width = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
        height = ((data[13] & 0xFF) << 8) | (data[14] & 0xFF);
        frames++;
    }

    /** A picture of the current frame size, or null before any frame arrived. */
    public Bitmap CaptureBitmap() {
        if (frames == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    public void Release() {
        holder = null;
        frames = 0;
    }

    public static void DrawBitmap(SurfaceHolder surfaceHolder, Bitmap bitmap) {
        if (surfaceHolder == null || bitmap == null) {
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
}
