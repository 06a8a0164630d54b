/*
 * Turns flag bits into a list of sources and goes straight to the single source when there is only
 * one. With two or more, it asks the user in a dialog. The chosen source starts an activity
 * through PluginActivity.startForResult, and its result comes back as a one-element Uri array, or
 * as null.
 */
package com.lt.app.helper;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lt.app.R;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick the sources that flag allows: bit 1 files, bit 2 the camera, for a photo with bit 4, a video with bit 8. */
public class FileChooser {
    public interface Callback {
        void onResult(Uri[] uri);
    }

    public static void choose(final PluginActivity activity, int flag, final Intent intent, String[] accepts, final Callback callback) {
        final List<Integer> sources = new ArrayList<>();
        // Both bit 2 and bit 4 are needed, so (flag & 6) == 6. For example, flag 7 offers photo
        // and file pick, and flag 15 offers photo, video and file pick.
        if ((flag & 6) == 6) sources.add(R.string.file_photo);
        if ((flag & 10) == 10) sources.add(R.string.file_video);
        if ((flag & 1) == 1) sources.add(R.string.file_pick);
        // No source answers null at once; exactly one source starts without showing a dialog.
        if (sources.size() < 2) {
            if (sources.isEmpty()) callback.onResult(null);
            else start(activity, sources.get(0), intent, callback);
            return;
        }
        String[] items = new String[sources.size()];
        for (int i = 0; i < items.length; i++) items[i] = activity.getString(sources.get(i));
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items, which were built in the same order as sources.
                        start(activity, sources.get(which), intent, callback);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without a choice still answers the callback, with
                        // null.
                        callback.onResult(null);
                    }
                })
                .show();
    }

    private static void start(PluginActivity activity, int source, Intent intent, final Callback callback) {
        // For a photo, an empty MediaStore image entry is made first and passed as EXTRA_OUTPUT,
        // so the camera writes into it.
        final Uri photo = source == R.string.file_photo
                ? activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()) : null;
        // Camera sources replace the given chooser intent; the file-pick source keeps it.
        if (source == R.string.file_photo) intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo);
        if (source == R.string.file_video) intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startForResult(intent, new ResultCallback<Intent>() {
            @Override
            public void onResult(Intent data) {
                // A photo's result is the entry made before capture; any other source uses the
                // returned intent's data.
                Uri uri = photo != null ? photo : data != null ? data.getData() : null;
                // A null result intent or no uri gives null; otherwise the result is a
                // single-element array.
                callback.onResult(data == null || uri == null ? null : new Uri[]{uri});
            }
        });
    }
}
