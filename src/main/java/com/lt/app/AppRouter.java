package com.lt.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.browser.ContentWebView;
import com.lt.app.helper.PopupFactory;
import com.lt.plugin.PluginActivity;

public class AppRouter {
    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUrl(Context context, String url) {
        route(context, url, null, false);
    }

    public static void openUrl(Context context, String url, boolean outside) {
        route(context, url, null, outside);
    }

    public static void openUrl(Context context, String url, String referer, boolean outside) {
        route(context, url, referer, outside);
    }

    /**
     * Opens url: an internal URL in a new window of the app unless outside is set; any other URL,
     * and outside ones, with the app that views it. False when nothing can open it.
     */
    public static boolean route(Context context, String url, String referer, boolean outside) {
        if (TextUtils.isEmpty(url)) return false;
        Intent intent;
        // outside sends even web URLs to other apps.
        if (!outside && isInternalUrl(url)) {
            intent = new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_URL, url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Checked before starting, since startActivity throws ActivityNotFoundException when
            // no app views the URL.
            if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        }
        // A context that is not an Activity can only start one in a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** What the app's WebView loads itself: web and file URLs. */
    public static boolean isInternalUrl(String url) {
        // Any other scheme, such as mailto: or content:, goes to another app.
        return isWebUrl(url) || URLUtil.isFileUrl(url);
    }

    public static boolean isWebUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    public static void showMessage(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    /** The system's settings screen of this app. */
    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public static ContentWebView createWebView(PluginActivity activity) {
        return new ContentWebView(activity);
    }

    /** A busy spinner shown over anchor until dismissed. */
    public static PopupWindow createPopup(View anchor) {
        // The cast needs anchor to sit in an Activity; 2 is not above 2, so the spinner is normal
        // size.
        PopupWindow popup = PopupFactory.createPopup((Activity) anchor.getContext(), 2);
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popup;
    }
}
