package com.lt.app.action;

import android.content.Context;
import android.content.Intent;

import com.browser.ContentWebView;

public class ShareHelper {
    /** Shares the page's address, with its title when withTitle, through the app chooser when chooser. */
    public static void share(ContentWebView webView, boolean withTitle, boolean chooser) {
        send(webView.getContext(), withTitle ? webView.getTitle() : null, webView.getUrl(), chooser);
    }

    static void send(Context context, String subject, String text, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
    }
}
