/*
 * Holds the page's ContentWebView inside the activity's SwipeRefreshLayout and connects it to the
 * app config. The constructor only creates the web view and attaches it. load must run before
 * pages load, since it stores the config and sets the user agent, the extras, pull-to-refresh and
 * the page and chrome clients. One WebEventHandler links those clients to the rest of the code: it
 * routes links through AppRouter, drives the loading indicator and opens the file chooser.
 * loadPage later changes refresh and navigation per page.
 */
package com.lt.app.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lt.app.App;
import com.lt.app.AppRouter;
import com.lt.app.R;
import com.lt.app.ViewUtils;
import com.lt.app.WebStateHelper;
import com.lt.app.helper.FileChooser;
import com.lt.app.helper.NavigationHint;
import com.lt.app.helper.PopupFactory;
import com.lt.app.helper.RequestGate;
import com.lt.app.helper.WebSetup;
import com.lt.app.model.AppConfig;
import com.lt.app.model.LoadParams;
import com.lt.app.splash.FullscreenFragment;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.ResultCallback;
import com.browser.ContentWebView;

public class WebContainer{
    public interface WebViewListener{
        void onReceivedTitle(ContentWebView view, String title);
        void onPageStarted(ContentWebView view, String url);
    }

    /**
     * Looked up from R.id.container but not used by any method here.
     */
    private final ViewGroup container;
    private final SwipeRefreshLayout refreshLayout;
    private final PluginActivity activity;
    private ContentWebView webView;

    private WebViewListener listener;

    private AppConfig config;
    
    // full screen
    private FullscreenFragment customViewFragment;
    /**
     * Passed to the user agent and checked on refresh to decide whether a reload of the home URL
     * goes through RequestGate.
     */
    private boolean multiWindow;
    /**
     * Set per page by loadPage; while false, in-app links load in place and none of the xTarget or
     * gesture routing runs.
     */
    private boolean allowNavigation = true;

    /**
     * The activity layout must contain R.id.refresh, which receives the web view's outer view.
     */
    public WebContainer(PluginActivity activity){
        this.activity = activity;
        container = activity.findViewById(R.id.container);
        refreshLayout = activity.findViewById(R.id.refresh);
        initWebView();
    }

    private void initWebView(){
        webView = AppRouter.createWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.addView(webView.getViewEx());
    }

    public void setListener(WebViewListener listener){
        this.listener = listener;
    }

    public ContentWebView getWebView(){ return webView; }
    
    /**
     * Steps run in a fixed order, and setupClients comes last because its handlers read config.ls,
     * config.page and the feature flags.
     */
    public void load(AppConfig config, boolean multiWindow, NavigationHint hint){
        this.config = config;

        this.multiWindow = multiWindow;
        
        webView.setUserAgent(App.getInstance().getUserAgent(multiWindow), config.ua, config.uaExt);

        applyExtras();
        
        setupRefresh(hint);

        setupClients();
    }
    
    private void setupClients(){
        // A one-element array gives the anonymous handler a final reference to the popup it
        // shares.
        final PopupWindow[] loadingPopup = new PopupWindow[]{null};
        
        // Loading style comes from config.ls: 1 uses the R.id.progress bar, values above 1 a popup
        // from PopupFactory, and 0 or below shows nothing.
        final ProgressBar pbWebLoading = config.ls == 1 ? activity.findViewById(R.id.progress) : null;
                if (config.ls > 1) loadingPopup[0] = PopupFactory.createPopup(activity, config.ls);
        // Progress style 1
        final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1500);
        fadeOut.setFillAfter(true);

        // setup event handler
        WebEventHandler handler = new WebEventHandler(){
            @Override
            public void onShowFileChooser(final ValueCallback<Uri[]> callback, Intent intent, String[] accepts) {
                // Bit 2 is only considered while app feature 18 is on. Bits 8 and 4 are set when
                // the accept flags ask for them and options 1 or 2 are absent. Bit 1 is set
                // whenever feature 19 is absent.
                boolean allowFeatureGuard = App.isFeatureEnabled(18, true);
                int flag = 0;
                if (allowFeatureGuard){
                    Intent intentAll = ViewUtils.buildIntent(intent, accepts);
                    String mType = intentAll.getType();
                    if (mType == null) mType = "";
                    if (accepts != null && accepts.length > 0) for (String mType0 : accepts) mType += mType0 + ",";

                    int accept = ViewUtils.acceptFlags(mType);
                    if (!config.hasFeature(18)) flag |= 2;
                    if (!config.hasOption(1) && (accept & 8) == 8)
                        flag |= 8;
                    if (!config.hasOption(2) && (accept & 4) == 4)
                        flag |= 4;
                }
                if (!config.hasFeature(19)) flag |= 1;

                FileChooser.choose(activity, flag, intent, accepts, new FileChooser.Callback() {
                    @Override
                    public void onResult(Uri[] uri) {
                        if (callback != null) callback.onReceiveValue(uri);
                    }
                });
            }

            @Override
            public void onReceivedTitle(ContentWebView view, String title) {
                if (listener != null) listener.onReceivedTitle(view, title);
                WebStateHelper.refresh(WebContainer.this.webView);
            }

            @Override
            public boolean shouldOverrideUrl(ContentWebView view, String url) {
                String trg = NavigationHint.targetOf(url);
                // A "browser" target or an external page skips every in-app rule and is routed
                // with the final argument true.
                if (!"browser".equals(trg) && !config.page.isExternal(url)){
                    if (!allowNavigation) return false;

                    // An xTarget of 1, a "self" target or an internal page loads in place, and
                    // xTarget is reset to 0 so the next link starts clean.
                    if (view.getXTarget() == 1 || "self".equals(trg) || config.page.isInternal(url)){
                        view.setXTarget(0);
                        return false;
                    }

                    // New-window routing needs a gesture plus an xTarget of 2, a "blank" target or
                    // a new-window page, and never fires for the current URL.
                    if (    view.hasGesture()
                            && (   view.getXTarget() == 2
                                || "blank".equals(trg)
                                || config.page.isNewWindow(url)
                            )
                            && !url.equals(view.getUrl())
                            ){   // 判断是否由用户手势触发的跳转
                        view.setXTarget(0);
                        AppRouter.route(activity, url, view.getUrl(), false);
                        return true;
                    }

                    // With feature 2, any link whose hit test has a known type is routed instead
                    // of loaded in place.
                    if (config.hasFeature(2)){
                        ContentWebView.HitTestResult hrt = view.getLTHitTestResult();
                        if (hrt != null && hrt.getType() != ContentWebView.HitTestResult.UNKNOWN_TYPE){
                            AppRouter.route(activity, url, view.getUrl(), false);
                            return true;
                        }
                    }

                    return false;
                }

                AppRouter.route(activity, url, view.getUrl(), true);
                return true;
            }

            @Override
            public void onPageStarted(ContentWebView view, String url, Bitmap favicon) {
                // Returns early while the activity is finishing so no popup is shown on a closing
                // window.
                if (activity.isFinishing()) return ;

                if (listener != null) listener.onPageStarted(WebContainer.this.webView, url);
                if (pbWebLoading != null){
                    // Starts at 8 so the bar is visible at once; onProgressChanged keeps that
                    // floor, so 3 shows as 8.
                    pbWebLoading.setProgress(8);
                    pbWebLoading.clearAnimation();
                    pbWebLoading.setVisibility(View.VISIBLE);
                }else if (!activity.isFinishing()){
                    PopupWindow windowTmp = loadingPopup[0];
                    // The popup only appears for web URLs and once the web view has a width above
                    // 0, as it is anchored to that view.
                    if (windowTmp != null && !windowTmp.isShowing() && AppRouter.isWebUrl(url) && WebContainer.this.webView.getViewEx().getWidth() > 0)
                        windowTmp.showAtLocation(WebContainer.this.webView.getViewEx(), Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onPageFinished(ContentWebView view, String url) {
                WebStateHelper.refresh(webView);

                // Fades out the bar or closes the popup. onProgressChanged may already have done
                // either at 100 or above 80.
                if (pbWebLoading != null) {
                    pbWebLoading.startAnimation(fadeOut);
                }else{
                    PopupWindow windowTmp = loadingPopup[0];
                    if (windowTmp != null && windowTmp.isShowing()){
                        loadingPopup[0].dismiss();
                    }
                }
                webView.finishLoading();
            }

            @Override
            public void onProgressChanged(ContentWebView view, int progress) {
                WebStateHelper.refresh(WebContainer.this.webView);

                if (pbWebLoading != null){
                    pbWebLoading.setProgress(progress < 8 ? 8 : progress);
                    if (progress == 100) pbWebLoading.startAnimation(fadeOut);
                }else {
                    PopupWindow windowTmp = loadingPopup[0];
                    // The popup closes as soon as progress passes 80, before the page finishes;
                    // for example, at 81.
                    if (windowTmp != null && windowTmp.isShowing() && progress > 80) {
                        loadingPopup[0].dismiss();
                    }
                }
            }
        };

        // set handler
        webView.setWebChromeClient(new ChromeClient(webView, handler){
            // Kept so the page is told once the fullscreen view goes away.
            private WebChromeClient.CustomViewCallback customViewCallback = null;

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (view == null) {
                    return;
                }

                // The web view is hidden while the fullscreen fragment shows the custom view. Its
                // result callback runs onHideCustomView, which shows the web view again.
                webView.getViewEx().setVisibility(View.GONE);

                // Store the view and its callback for later (to kill it properly)
                customViewFragment = new FullscreenFragment();
                customViewFragment.show(activity.ˆ(), view, new ResultCallback<android.support.v4.app.f>() {
                    @Override
                    public void onResult(android.support.v4.app.f result) {
                        onHideCustomView();
                    }
                });

                customViewCallback = callback;

                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Hide the custom view.
                if (customViewFragment != null) {
                    customViewFragment.dismiss();
                    customViewFragment = null;
                }

                // Inform the client
                if (customViewCallback != null) customViewCallback.onCustomViewHidden();

                // Show the content view.
                webView.getViewEx().setVisibility(View.VISIBLE);

                super.onHideCustomView();
            }
        });
        webView.setWebViewClient(new PageClient(webView, handler));

        // 关联相关上下文菜单
        WebContextMenu.bindListeners(webView, config);
    }
    
    private void applyExtras(){
        // Feature 8 turns on the extra WebSetup configuration.
        if (config.hasFeature(8))
            WebSetup.setup(webView);
    }
    
    /**
     * Pull-to-refresh is on when feature 3 is absent, unless the hint overrides it, and app
     * feature 3 can still turn it off. For example, no feature 3 with a hint override of false
     * gives false.
     */
    private void setupRefresh(NavigationHint hint) {
        boolean enable = !config.hasFeature(3);
        if (hint != null && hint.hasOverride) enable = hint.overrideValue;
        enable = App.isFeatureEnabled(3, true) && enable;
        refreshLayout.setEnabled(enable);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.b() {
            @Override
            public void ʻ() {
                    // Non-web URLs are never reloaded; the spinner is just stopped.
                    if (!AppRouter.isWebUrl(webView.getUrl())){
                        refreshLayout.setRefreshing(false);
                        return;
                    }

                    // Only a multi-window container on its home URL with feature 6 reloads through
                    // RequestGate; other cases reload directly.
                    if (multiWindow && config.hasFeature(6) && config.url.equals(webView.getUrl())){
                        RequestGate.ensureGateOk(new RequestGate.GateCallback() {
                            @Override
                            public void proceed() {
                                webView.reload();
                            }
                        }, webView);
                    }else{
                        webView.reload();
                    }

                    // The spinner is stopped right away rather than when the reload finishes.
                    refreshLayout.setRefreshing(false);

            }
        });
    }
    
    /**
     * Replaces the refresh setting chosen in load with the page's own flag, still subject to app
     * feature 3. It also sets allowNavigation from multipleWindow before loading.
     */
    public void loadPage(LoadParams param){

        boolean enable = App.isFeatureEnabled(3, true) && param.page.enablePullRefresh;
        refreshLayout.setEnabled(enable);
        allowNavigation = param.multipleWindow;
        webView.loadUrl(param.url, null);
    }
    
    /**
     * Returns true only when a fullscreen fragment was open and has been dismissed, so callers can
     * tell whether this call consumed it.
     */
    public boolean hideCustomView(){
        if (customViewFragment != null){
            customViewFragment.dismiss();
            customViewFragment = null;
            return true;
        }
        return false;
    }

    public void setRefreshEnabled(boolean enable){
        refreshLayout.setEnabled(enable);
    }
}
