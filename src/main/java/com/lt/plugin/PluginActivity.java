/*
 * Activity base that turns the framework's permission and activity-result overrides into one-shot
 * callbacks. Each request stores its callback in a field and fires with a fixed request code: 1
 * for permissions, 2 for results. The matching override takes the field, clears it and then calls
 * it. Only one request of each kind can be pending, because a second call replaces the stored
 * callback.
 */
package com.lt.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that plug-ins run in: asks for permissions and starts activities for a result.
 */
public class PluginActivity extends FragmentActivity {
    /**
     * Told once whether every permission that was asked for was granted.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private PermissionCallback permissionCallback;
    private int permissionMessage;
    private ResultCallback<Intent> resultCallback;

    /** Asks for the permissions not yet granted; a refusal shows the message messageId. */
    public void requestPermission(PermissionCallback callback, int messageId, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are requested; when all are granted, the callback runs
        // at once and nothing is stored.
        for (String p : permissions)
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        permissionCallback = callback;
        permissionMessage = messageId;
        requestPermissions(missing.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as the framework sends when a request is interrupted, counts as
        // refused; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (!granted) Toast.makeText(this, permissionMessage, Toast.LENGTH_LONG).show();
        // The field is cleared before the call, so a callback that starts a new request keeps its
        // own stored callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) callback.onResult(granted);
    }

    /** The callback gets the returned Intent (empty when none came back), or null when cancelled. */
    public void startForResult(Intent intent, ResultCallback<Intent> callback) {
        resultCallback = callback;
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same take, clear, then call order as for permissions.
        ResultCallback<Intent> callback = resultCallback;
        resultCallback = null;
        if (requestCode == 2 && callback != null)
            callback.onResult(resultCode != RESULT_OK ? null : data != null ? data : new Intent());
    }
}
