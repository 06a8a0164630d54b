/*
 * Writes a bitmap as a timestamped PNG into the shared Pictures directory and reports the file's
 * Uri through a callback; a second helper shows a long toast.
 */
package com.lt.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    /** Writes the picture as PNG into the shared Pictures folder; the callback gets its Uri, or null on failure. */
    public static void save(Context context, Bitmap bitmap, ResultCallback<Uri> callback) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        Uri uri = null;
        // The result of mkdirs is not checked; if the directory is missing, opening the stream
        // throws, and the catch leaves uri null.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null bitmap or a failed compress also leaves uri null, so the callback below runs
            // once on every path.
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(uri);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
