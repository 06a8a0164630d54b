/*
 * Builds a plain-text ACTION_SEND intent with an optional subject and starts it, either directly
 * or wrapped in a system chooser.
 */
package com.lt.app.action;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {
    static void send(Context context, String subject, String text, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
    }
}
