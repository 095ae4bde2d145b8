// Stand-in for the camera SDK's storage helper (com.evmevex.util.AndroidEnv): folders and saved
// snapshots on external storage.
package com.evmevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidEnv {
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Creates the folder when missing and returns its path, or null when it cannot be made. */
    public static String createFolder(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /** Writes the bitmap as a JPEG to path/fileName. */
    public static void saveImageToGallery(Context context, String path, Bitmap bitmap, String fileName) {
        saveImageToString(context, path, bitmap, fileName);
    }

    /** Writes the bitmap as a JPEG to path/fileName and returns the file's path (null on failure). */
    public static String saveImageToString(Context context, String path, Bitmap bitmap, String fileName) {
        String dir = createFolder(path);
        if (dir == null || bitmap == null) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
