/*
 * Runs built-in actions and share requests for a WebView and reports each outcome to a
 * PluginCallback as a boolean.
 */
package com.lt.app.action;

import com.browser.ContentWebView;
import com.lt.app.App;
import com.lt.plugin.CallbackHelper;
import com.lt.plugin.PluginCallback;

import org.json.JSONObject;

public class ActionLauncher {
    /** Loads the app's start page. */
    public static final int ACTION_HOME = 9;

    public static class TextShareRequest {
        public String content;
        /** Below 0 the user picks the app. */
        public int target;
    }

    public static class LinkShareRequest {
        public String url, title;
    }

    /**
     * Only ACTION_HOME does anything; every other action reports false.
     */
    public static void launch(int action, ContentWebView webView, JSONObject params, PluginCallback callback, boolean fromUser) {
        // Loads the start URL from the App config in the same WebView.
        if (action == ACTION_HOME) webView.loadUrl(App.getConfig().url, null);
        CallbackHelper.sendBoolean(action == ACTION_HOME, callback);
    }

    public static void launch(TextShareRequest request, ContentWebView webView, PluginCallback callback) {
        // With no subject, the text is shared directly, or through a chooser when target is below
        // 0.
        ShareHelper.send(webView.getContext(), null, request.content, request.target < 0);
        // True is sent as soon as the share screen is started, not after the user shares.
        CallbackHelper.sendBoolean(true, callback);
    }

    /** Shares the address with its title. */
    public static void launch(LinkShareRequest request, ContentWebView webView, PluginCallback callback) {
        // A link share always goes through the chooser, with the title as the subject.
        ShareHelper.send(webView.getContext(), request.title, request.url, true);
        CallbackHelper.sendBoolean(true, callback);
    }
}
