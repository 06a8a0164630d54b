/*
 * Declares the page events that a hosting view receives from the web engine: file-chooser
 * requests, title and load progress, page start and finish, and the choice of whether the host
 * takes over a url load.
 */
package com.lt.app.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.browser.ContentWebView;

/** The engine's callbacks that WebContainer handles, fed by ChromeClient and PageClient. */
public interface WebEventHandler {
    /**
     * The callback is the standard WebChromeClient file-chooser callback, which takes the chosen
     * Uris; accepts carries the types the page asked for.
     */
    void onShowFileChooser(ValueCallback<Uri[]> callback, Intent intent, String[] accepts);

    void onReceivedTitle(ContentWebView view, String title);

    boolean shouldOverrideUrl(ContentWebView view, String url);

    void onPageStarted(ContentWebView view, String url, Bitmap favicon);

    void onPageFinished(ContentWebView view, String url);

    void onProgressChanged(ContentWebView view, int progress);
}
