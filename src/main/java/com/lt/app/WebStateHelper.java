package com.lt.app;

import android.webkit.CookieManager;

import com.browser.ContentWebView;

/** Keeps the stored cookies in step with the page as it loads. */
public class WebStateHelper {
    public static void refresh(ContentWebView webView) {
        // CookieManager is shared by the whole app, so this writes every view's cookies to
        // storage.
        CookieManager.getInstance().flush();
    }
}
