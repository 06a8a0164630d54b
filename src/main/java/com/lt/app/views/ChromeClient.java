/*
 * Passes progress, title and file chooser events from WebChromeClient to a WebEventHandler. It
 * always passes the ContentWebView given at construction, not the WebView argument.
 */
package com.lt.app.views;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.browser.ContentWebView;

public class ChromeClient extends WebChromeClient {
    private final ContentWebView webView;
    private final WebEventHandler handler;

    public ChromeClient(ContentWebView webView, WebEventHandler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        handler.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        handler.onReceivedTitle(webView, title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The chooser gets the page's intent and accept types, and the handler owns the
        // ValueCallback from here on.
        handler.onShowFileChooser(callback, params.createIntent(), params.getAcceptTypes());
        // Returning true tells WebView that the app will answer the callback itself.
        return true;
    }
}
