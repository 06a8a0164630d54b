package com.lt.app.helper;

import android.webkit.WebView;

import com.browser.ContentWebView;

public class WebSetup {
    /** Feature 8, the page tools: the page can be inspected from a desktop browser. */
    public static void setup(ContentWebView webView) {
        // A static switch: it applies to every WebView in the process, not only webView.
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
