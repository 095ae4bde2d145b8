/*
 * Returns a writable SQLite handle for a database file kept in the app's private files directory,
 * first copying that file out of a raw resource if it is missing. When the copy fails it deletes
 * the partial file and returns null.
 */
package app.aircon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.smartowon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DatabaseOpener {
    private final int bufferSize;
    private Context context;
    private String filesDirPath;

    public DatabaseOpener(Context context) {
        bufferSize = 400000;
        this.context = context;
        // The path is resolved once here, so every openDatabase call on this object uses the same
        // directory.
        filesDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public SQLiteDatabase openDatabase() {
        String file_path = filesDirPath + "/owon.sdk.db";
        File file = new File(file_path);
        // An existing file is opened as is, so a changed resource never replaces a copy already on
        // disk.
        if (file.exists()) {
            return SQLiteDatabase.openDatabase(file_path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // copy the bundled database out of the raw resources on first use
        InputStream is = context.getResources().openRawResource(R.raw.owon20190409);
        FileOutputStream fos = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[400000];
            int count = 0;
            // read may return fewer bytes than the buffer holds, so only count bytes are written;
            // it returns -1 at the end of the stream, which ends the loop.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            return SQLiteDatabase.openDatabase(filesDirPath + "/owon.sdk.db", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file makes the next call retry the copy instead of opening a
            // truncated database.
            file.delete();
            return null;
        }
    }
}
