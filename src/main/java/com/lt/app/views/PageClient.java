/*
 * Passes WebViewClient navigation and page load events to a WebEventHandler, always with the
 * ContentWebView given at construction.
 */
package com.lt.app.views;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.browser.ContentWebView;

public class PageClient extends WebViewClient {
    private final ContentWebView webView;
    private final WebEventHandler handler;

    public PageClient(ContentWebView webView, WebEventHandler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The handler's answer goes back to WebView: true stops WebView loading the URL itself.
        return handler.shouldOverrideUrl(webView, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The favicon is passed on as WebView gives it.
        handler.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        handler.onPageFinished(webView, url);
    }
}
