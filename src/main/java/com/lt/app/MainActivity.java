/*
 * One app window that hosts a WebContainer and exposes a bridge object, "LTApp", to page scripts.
 * In onCreate the config comes back at once through App.loadConfig, so container and drawer are
 * set before onCreate returns, and the back key and destroy paths can use them. Page scripts call
 * call(), which runs on the UI thread, finds a plug-in in the plugins map by name and invokes its
 * method by reflection. Each result goes back to the page as a script run in the same WebView.
 * Title and page-start events from the container set the window title.
 */
package com.lt.app;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.browser.ContentWebView;
import com.lt.app.helper.NavigationHint;
import com.lt.app.model.AppConfig;
import com.lt.app.model.LoadParams;
import com.lt.app.splash.SplashFragment;
import com.lt.app.views.DrawerMenu;
import com.lt.app.views.WebContainer;
import com.lt.plugin.CallbackHelper;
import com.lt.plugin.IBdMapLoc;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.abcpay.AbcPay;
import com.lt.plugin.bdmaploc.PBdMapLoc;
import com.lt.plugin.icbc.IcbcPay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: one window of the app. The first loads the config's start URL behind the splash;
 * a URL opened as a new window comes as EXTRA_URL.
 */
public class MainActivity extends BaseActivity implements WebContainer.WebViewListener {
    public static final String EXTRA_URL = "url";

    /**
     * Plug-ins keyed by the name that a page passes as the first argument of LTApp.call; they are
     * filled in before any page loads.
     */
    private final Map<String, Object> plugins = new HashMap<>();
    private WebContainer container;
    private DrawerMenu drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        plugins.put("AbcPay", new AbcPay());
        plugins.put("IcbcPay", new IcbcPay());
        plugins.put("BdMapLoc", new PBdMapLoc());
        // App.loadConfig calls back synchronously with the config that App.onCreate read from
        // assets.
        App.loadConfig(new App.ConfigCallback() {
            @Override
            public void onConfig(AppConfig config) {
                if (App.getInstance().isFullscreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                String url = getIntent().getStringExtra(EXTRA_URL);
                // Only the first window comes without EXTRA_URL; AppRouter.route adds it for
                // internal URLs it opens as new windows.
                boolean first = url == null;
                if (first) url = config.url;

                container = new WebContainer(MainActivity.this);
                container.setListener(MainActivity.this);
                container.load(config, first, new NavigationHint(url));
                // The bridge is registered before loadPage below is called, so the page loaded
                // there can reach call() as LTApp.
                container.getWebView().addJavascriptInterface(MainActivity.this, "LTApp");
                drawer = DrawerMenu.create((DrawerLayout) findViewById(R.id.drawer), container.getWebView());
                if (first) {
                    SplashFragment splash = new SplashFragment();
                    splash.applyConfig(config);
                    splash.show(getFragmentManager(), "splash");
                }

                // New windows load their links in place; pull to refresh stays as load() set it.
                LoadParams params = new LoadParams();
                params.url = url;
                params.multipleWindow = first;
                params.page.enablePullRefresh = findViewById(R.id.refresh).isEnabled();
                container.loadPage(params);
            }
        });
    }

    /**
     * A page calls a plug-in method by name, e.g. LTApp.call("AbcPay", "abcPayAppInstalled", "{}", "onPay");
     * each result comes back as onPay(code, data, keepAlive).
     */
    @JavascriptInterface
    public void call(final String plugin, final String method, final String params, final String callback) {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // plug-in call and the WebView access are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PluginCallback result = new PluginCallback() {
                    @Override
                    public void onCallback(int code, Object data, boolean keepAlive) {
                        // The result becomes the script
                        // callback.apply(null,[code,data,keepAlive]); for example, code 0, data
                        // "ok" and keepAlive false run onPay.apply(null,[0,"ok",false]).
                        container.getWebView().runScript(callback + ".apply(null," + new JSONArray().put(code).put(data).put(keepAlive) + ")");
                    }
                };
                try {
                    Object target = plugins.get(plugin);
                    // getMethod finds only a public method taking exactly (JSONObject,
                    // PluginActivity, PluginCallback). An unknown plug-in name leaves target null,
                    // and that failure, a missing method, bad params JSON or an exception thrown
                    // inside the method all end in the catch below.
                    target.getClass().getMethod(method, JSONObject.class, PluginActivity.class, PluginCallback.class)
                            .invoke(target, new JSONObject(params), MainActivity.this, result);
                } catch (Exception e) {
                    // Any failure is sent to the page through the same callback, with code 1 and
                    // the exception's text.
                    CallbackHelper.sendResult(1, String.valueOf(e), result);
                }
            }
        });
    }

    @Override
    public void onReceivedTitle(ContentWebView view, String title) {
        setTitle(title);
    }

    @Override
    public void onPageStarted(ContentWebView view, String url) {
        // The URL stands as the title until onReceivedTitle replaces it.
        setTitle(url);
    }

    /** Closes a fullscreen video, then the drawer, then goes back in the page. */
    @Override
    public void onBackPressed() {
        // Each step that handles the key ends it there; drawer is null-checked before use.
        if (container.hideCustomView() || drawer != null && drawer.closeDrawer()) return;
        if (container.getWebView().canGoBack()) container.getWebView().goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped only for plug-ins that implement IBdMapLoc.
        for (Object plugin : plugins.values())
            if (plugin instanceof IBdMapLoc) ((IBdMapLoc) plugin).stopLocation();
        super.onDestroy();
    }
}
