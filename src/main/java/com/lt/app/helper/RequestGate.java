/*
 * Checks a stored agreement flag in the app's preferences and proceeds at once when it is set.
 * Otherwise it shows a dialog whose OK button saves the flag and then proceeds.
 */
package com.lt.app.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.lt.app.App;
import com.lt.app.R;

/** Asks the user once to let the app go online; callers proceed only once the user has agreed. */
public class RequestGate {
    public interface GateCallback {
        void proceed();
    }

    public static void ensureGateOk(final GateCallback callback, View view) {
        final SharedPreferences prefs = App.getInstance().getPrefs();
        // Stored under "k_gate_ok" in App's "app" preferences; when it is missing, the user has
        // not agreed yet.
        if (prefs.getBoolean("k_gate_ok", false)) {
            callback.proceed();
            return;
        }
        // Cancel, or dismissing the dialog, never calls proceed, so the caller's action is dropped
        // until a later ask.
        new AlertDialog.Builder(view.getContext())
                .setMessage(R.string.gate_ask)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before proceeding, so later calls skip the dialog;
                        // apply() writes it in the background.
                        prefs.edit().putBoolean("k_gate_ok", true).apply();
                        callback.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
