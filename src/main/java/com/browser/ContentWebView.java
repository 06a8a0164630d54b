package com.browser;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/** The app's WebView: its user agent, a one-navigation target hint, the user's gestures, scripts. */
public class ContentWebView extends WebView {
    /** The target of the next navigation: 1 this page, 2 a new window, 0 none. */
    private int xTarget;
    /**
     * Uptime in ms of the last finger lift; 0 means none since the last finished load.
     */
    private long lastTouch;

    public ContentWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** The view to put in layouts. */
    public View getViewEx() {
        return this;
    }

    /** ua replaces the engine's agent when set; the app's part and ext follow it. */
    public void setUserAgent(String app, String ua, String ext) {
        String base = TextUtils.isEmpty(ua) ? getSettings().getUserAgentString() : ua;
        // With no ua and app "X", ext "e", this gives the engine's own agent + " X e"; an empty
        // ext adds nothing.
        getSettings().setUserAgentString(base + " " + app + (TextUtils.isEmpty(ext) ? "" : " " + ext));
    }

    public int getXTarget() {
        return xTarget;
    }

    public void setXTarget(int target) {
        xTarget = target;
    }

    /** True when the user let go of the page within the last second, so a navigation now is theirs. */
    public boolean hasGesture() {
        // A lift at uptime 1500 ms counts until 2499 ms; the first check keeps a cleared time from
        // ever counting.
        return lastTouch > 0 && SystemClock.uptimeMillis() - lastTouch < 1000;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the lift sets the time, so a long press counts from its release.
        if (event.getAction() == MotionEvent.ACTION_UP) lastTouch = SystemClock.uptimeMillis();
        return super.dispatchTouchEvent(event);
    }

    public HitTestResult getLTHitTestResult() {
        return getHitTestResult();
    }

    public void runScript(String script) {
        // "javascript:" is 11 characters, so "javascript:f()" runs "f()"; a script without the
        // prefix runs as given.
        evaluateJavascript(script.startsWith("javascript:") ? script.substring(11) : script, null);
    }

    /** A finished load ends the hints that were meant for it. */
    public void finishLoading() {
        xTarget = 0;
        lastTouch = 0;
    }
}
