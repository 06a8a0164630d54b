/*
 * Checks how the main activity's web view behaves: user-agent suffix, progress bar, link routing,
 * file chooser, fullscreen video and pull-to-refresh. Each test edits App.config before start().
 * It then drives the WebViewClient or WebChromeClient that the activity installed, or sends
 * touches, and asserts on views, shadows or started intents. The override, tapPage and pull
 * helpers supply the request, tap and drag that these steps need.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Map;

public class WebContainerTest extends AppTest {
    /**
     * Hands the installed client a main-frame GET with no gesture and no redirect. It returns true
     * when the client keeps the navigation out of the web view, and false when the page loads in
     * place.
     */
    private boolean override(final String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    /**
     * A lone ACTION_UP at (1,1). The link rules below treat a navigation after this tap
     * differently from one without it.
     */
    private void tapPage() {
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private void pull() {
        // A 590-pixel downward drag with x unchanged, meant to pass the refresh layout's pull
        // threshold.
        swipe(activity.findViewById(R.id.refresh), 10, 10, 10, 600);
    }

    @Test
    public void loadSetsAgentWindowKindAndMenu() {
        // Set before start(), because the agent string is expected to end with it, after the
        // window kind.
        App.config.uaExt = "Ext/1";
        start();
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" LTApp/1.0 (main) Ext/1"));
        assertTrue(webView.isLongClickable());
        // An EXTRA_URL start gives a window-kind activity, so the agent reads (window) instead of
        // (main).
        start(new Intent().putExtra(MainActivity.EXTRA_URL, "https://www.example.com/w"));
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" LTApp/1.0 (window) Ext/1"));
    }

    @Test
    public void progressBarFollowsLoading() {
        start();
        ProgressBar bar = activity.findViewById(R.id.progress);
        WebViewClient page = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        page.onPageStarted(webView, "https://www.example.com/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows at 8 as soon as the page starts. A report of 3 leaves it at 8 and a report
        // of 60 moves it, so the bar never drops below 8 during a load.
        assertEquals(8, bar.getProgress());
        chrome.onProgressChanged(webView, 3);
        assertEquals(8, bar.getProgress());
        chrome.onProgressChanged(webView, 60);
        assertEquals(60, bar.getProgress());
        // No animation runs before completion, and reaching 100 starts one on the bar.
        assertNull(bar.getAnimation());
        chrome.onProgressChanged(webView, 100);
        assertNotNull(bar.getAnimation());
        chrome.onReceivedTitle(webView, "Home");
        assertEquals("Home", activity.getTitle().toString());
    }

    @Test
    public void linkRules() {
        // Paths containing /news/ are given a new window, and bit 2 of config.b is set as well
        // before start.
        App.config.page.newWindow = Arrays.asList("/news/");
        App.config.b |= 1L << 2;
        start();
        viewable("https://www.example.com/x?_target=browser");
        viewable("https://maps.example.com/");
        // A _target=browser link and a link to another host both leave as ACTION_VIEW intents.
        assertTrue(override("https://www.example.com/x?_target=browser"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(override("https://maps.example.com/"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // An untapped /news/ link loads in place. After tapPage the same URL opens a new activity
        // carrying it as EXTRA_URL.
        assertFalse(override("https://www.example.com/news/1"));
        tapPage();
        assertTrue(override("https://www.example.com/news/1"));
        assertEquals("https://www.example.com/news/1", nextStarted().getStringExtra(MainActivity.EXTRA_URL));
        // With XTarget at 1, a tapped _target=blank link stays in place and XTarget is reset to 0.
        webView.setXTarget(1);
        tapPage();
        assertFalse(override("https://www.example.com/y?_target=blank"));
        assertEquals(0, webView.getXTarget());
        // Hit-test type 7 is SRC_ANCHOR_TYPE, a link, on this URL, and it is enough to start an
        // activity without a tap.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(7, "https://www.example.com/z"));
        assertTrue(override("https://www.example.com/z"));
        assertNotNull(nextStarted());

        // Inside a window-kind activity a tapped /news/ link loads in place, so the rule does not
        // open windows from windows.
        start(new Intent().putExtra(MainActivity.EXTRA_URL, "https://www.example.com/w"));
        tapPage();
        assertFalse(override("https://www.example.com/news/2"));
    }

    @Test
    public void fileChooserOffersAllowedSources() {
        start();
        // A one-slot array lets the anonymous callback record what it received.
        final Uri[][] got = {null};
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) { got[0] = value; }
        };
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two sources are offered: item 1 starts a GET_CONTENT pick and item 0 starts camera
        // capture.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An OK result hands its data URI to the WebView callback.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals("content://f/1", got[0][0].toString());

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled result passes null, so got[0] is cleared from the earlier pick.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void fullscreenVideoClosesByBack() {
        start();
        final boolean[] hidden = {false};
        shadowOf(webView).getWebChromeClient().onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden[0] = true; }
        });
        // Showing a custom view hides the web view and adds a fragment tagged fullscreen. The
        // first back press removes it and calls onCustomViewHidden.
        idle();
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(activity.getFragmentManager().findFragmentByTag("fullscreen").isAdded());
        activity.onBackPressed();
        idle();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // With no custom view left and history available, back goes back in the web view instead.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void pullReloadsWebPagesOnly() {
        start();
        pull();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // A file: page is not reloaded by the pull, so the count stays at 1.
        webView.loadUrl("file:///a.html");
        pull();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void startUrlPullPassesGateFirstWithFeature6() {
        // With bit 6 set, a pull on the start URL shows a dialog first, and reload happens only
        // after its positive button.
        App.config.b |= 1L << 6;
        start();
        pull();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void refreshSwitches() {
        // With bit 3 set the start page has refresh off. A ?_refresh=1 URL turns it on, unless the
        // stored feature_3 preference is false.
        App.config.b |= 1L << 3;
        start();
        assertFalse(activity.findViewById(R.id.refresh).isEnabled());
        start(new Intent().putExtra(MainActivity.EXTRA_URL, "https://www.example.com/?_refresh=1"));
        assertTrue(activity.findViewById(R.id.refresh).isEnabled());
        App.getInstance().getPrefs().edit().putBoolean("feature_3", false).apply();
        start(new Intent().putExtra(MainActivity.EXTRA_URL, "https://www.example.com/?_refresh=1"));
        assertFalse(activity.findViewById(R.id.refresh).isEnabled());
    }
}
