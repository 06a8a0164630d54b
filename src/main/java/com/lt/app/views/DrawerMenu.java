/*
 * Builds a navigation drawer at the start edge of a DrawerLayout, styles and fills it from the app
 * config's drawer section, and sends taps on its items and header to the content web view.
 * create() reads App.getConfig() and keeps the single DrawerMenu in a static field, which it
 * clears first; the constructor inflates and fills the NavigationView straight away. Configured
 * items go into group 1 with ids equal to their list position, and built-in items go into group 2
 * with fixed ids, so the selection listener checks the group before the id. updateHeader can later
 * restyle the header from JSON and set up a header click that navigates through the same
 * navigate() routine.
 */
package com.lt.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.browser.ContentWebView;
import com.d.a.b.f;
import com.d.b.k;
import com.lt.app.App;
import com.lt.app.AppRouter;
import com.lt.app.BaseActivity;
import com.lt.app.R;
import com.lt.app.ViewUtils;
import com.lt.app.action.ActionLauncher;
import com.lt.app.helper.RequestGate;
import com.lt.app.model.AppConfig;
import com.lt.app.config.DrawerConfig;
import com.lt.app.config.MenuItemConfig;

import org.json.JSONObject;

public class DrawerMenu implements View.OnClickListener{
    /**
     * Only create() sets this. create() resets it to null first, so a create() that returns null
     * also makes getInstance() return null.
     */
    private static DrawerMenu instance;

    private final DrawerLayout drawerLayout;
    private final ContentWebView webView;
    private final DrawerConfig config;

    /**
     * Ids for the built-in items in group 2. They overlap the positions 0..4 used by configured
     * items in group 1, which is why the listener tests getGroupId() before switching on these
     * values.
     */
    private final int ITEM_HOME=0, ITEM_RELOAD=1, ITEM_GATE=2, ITEM_PANEL=3, ITEM_SETTINGS=4;
    /**
     * All UI is built here, so the DrawerLayout and the web view, whose context is used for
     * inflation, must already exist.
     */
    private DrawerMenu(DrawerLayout drawerLayout, ContentWebView webView, DrawerConfig config){
        this.drawerLayout = drawerLayout;
        this.webView = webView;
        this.config=config;
        setupDrawerView();
    }

    public static DrawerMenu getInstance(){
        return instance;
    }

    private NavigationView navigationView=null;
    private void setupDrawerView() {
        Context context = webView.getContext();
        // Inflated with no parent; the layout params passed to addView set wrap-content width,
        // full height and Gravity.START, the same edge the open and close methods use.
        navigationView=(NavigationView)View.inflate(context, R.layout.drawer, null);
        drawerLayout.addView(navigationView, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {
                        closeDrawer();
                        // Group 1 item ids come from the i++ counter in the same order as
                        // config.ms, so the id is used directly as a list index. An item with an
                        // empty u only closes the drawer. Its t is passed to navigate() as the
                        // target mode.
                        if(menuItem.getGroupId()==1) {
                            MenuItemConfig mic = config.ms.get(menuItem.getItemId());
                            if(!TextUtils.isEmpty(mic.u)) {
                                navigate(mic.u, mic.t);
                            }
                            return true;
                        }

                        switch (menuItem.getItemId()) {
                            case ITEM_HOME:
                                ActionLauncher.launch(9, webView, null, null, true);
                                break;
                            case ITEM_RELOAD:
                                webView.reload();
                                break;
                            case ITEM_GATE: {
                                // Feature 6 off shows R.string.not_available; otherwise the gate
                                // check runs and the granted message appears only when the
                                // callback's proceed() is invoked.
                                if (!App.isFeatureEnabled(6, true)) {
                                    AppRouter.showMessage(webView.getContext(), R.string.not_available);
                                } else {
                                    RequestGate.ensureGateOk(new RequestGate.GateCallback() {
                                        @Override
                                        public void proceed() {
                                            AppRouter.showMessage(webView.getContext(), R.string.gate_granted);
                                        }
                                    }, webView);
                                }
                                break;
                            }
                            case ITEM_PANEL: {
                                if (!App.isFeatureEnabled(8, true)) {
                                    AppRouter.showMessage(webView.getContext(), R.string.not_available);
                                } else {
                                    // The cast requires the web view's context to be a
                                    // BaseActivity; any other context throws ClassCastException
                                    // here.
                                    ViewUtils.showPanel((BaseActivity)webView.getContext(), webView);
                                }
                                break;
                            }
                            case ITEM_SETTINGS: {
                                AppRouter.openSettings(webView.getContext());
                                break;
                            }
                        }
                        return true;
                    }
                });
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string, so a
        // bad value in any of these config fields aborts construction of the drawer.
        navigationView.setBackgroundColor(Color.parseColor(config.cb));
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor(config.ct)));
        navigationView.setItemIconTintList(ColorStateList.valueOf(Color.parseColor(config.ci)));

        //0: 显示头部, 1: 头部使用背景图片
        if(config.isEnabled(0)) {
            View headerLayout = navigationView.ʼ(R.layout.drawer_header);
            if (config.isEnabled(1)) {
                ImageView iv = headerLayout.findViewById(R.id.img);
                iv.setVisibility(View.VISIBLE);
                k.ʻ(iv)
                        .ʼ(config.hi);
            }else {
                // When flag 1 is off, the header gets a solid color instead of the image view.
                headerLayout.setBackgroundColor(Color.parseColor(config.hc));
            }
            TextView tv = headerLayout.findViewById(R.id.text);
            // The header text starts as the app title; updateHeader's "text" key can replace it
            // later.
            tv.setText(App.getApp().getAppTitle());
            tv.setTextColor(Color.parseColor(config.ht));
        }

        Menu menu=navigationView.getMenu();
        // A null or empty list adds no configured items, and the built-in items below still get
        // added.
        if(config.ms!=null && config.ms.size()>0) {
            int i=0;
            for(MenuItemConfig mic: config.ms){
                final MenuItem menuItem=menu.add(1, i++, 0 ,mic.n);
                // The icon loads asynchronously; the callback sets it only when a bitmap arrives,
                // so a failed load leaves the item showing text only.
                k.ʻ(webView.getContext())
                        .ʾ(mic.i)
                        .ʿ()
                        .ʻ(new f<Bitmap>() {
                            @Override
                            public void ʻ(Exception e, Bitmap bitmap) {
                                if(bitmap!=null) {
                                    menuItem.setIcon(new BitmapDrawable(drawerLayout.getResources(), bitmap));
                                }
                            }
                        });
            }
        }
        // Each built-in item is added only if its config flag (6 to 10) is enabled, all into group
        // 2 so they stay apart from configured items.
        final Resources res = drawerLayout.getResources();
        if(config.isEnabled(6)) {
            menu.add(2, ITEM_HOME, 0, R.string.menu_home)
                    .setIcon(res.getDrawable(R.drawable.ic_menu_home));
        }
        if(config.isEnabled(7)) {
            menu.add(2, ITEM_RELOAD, 0, R.string.menu_reload)
                    .setIcon(res.getDrawable(R.drawable.ic_menu_reload));
        }
        if(config.isEnabled(8)) {
            menu.add(2, ITEM_GATE, 0, R.string.menu_gate)
                    .setIcon(res.getDrawable(R.drawable.ic_menu_gate));
        }
        if(config.isEnabled(9)) {
            menu.add(2, ITEM_PANEL, 0, R.string.menu_panel)
                    .setIcon(res.getDrawable(R.drawable.ic_menu_panel));
        }
        if(config.isEnabled(10)) {
            menu.add(2, ITEM_SETTINGS, 0, R.string.menu_settings)
                    .setIcon(res.getDrawable(R.drawable.ic_menu_settings));
        }
    }

    /**
     * Returns true only when the START check on drawerLayout passes, after issuing the second
     * START call; otherwise it returns false and does nothing.
     */
    public boolean closeDrawer(){
        if(drawerLayout.ˈ(Gravity.START)){
            drawerLayout.ˆ(Gravity.START);
            return true;
        }
        return false;
    }

    /**
     * Mirror of closeDrawer: it makes its call only when the same START check fails.
     */
    public void openDrawer(){
        if(!drawerLayout.ˈ(Gravity.START)){
            drawerLayout.ʿ(Gravity.START);
        }
    }

    public boolean isDrawerOpen(){
        return drawerLayout.ˈ(Gravity.START);
    }

    /**
     * Written by updateHeader and read by onClick. A later JSON with an empty "action" sets it to
     * "", so a click listener set up earlier stays attached but onClick returns early.
     */
    private String pendingAction = null;
    /**
     * No-op when json is null or the header was never added (config flag 0 off). optString returns
     * "" for a missing key, so each key is optional and an absent key leaves that part unchanged.
     */
    public void updateHeader(JSONObject json){
        if(json==null || navigationView.getHeaderCount()==0)
            return;

        final View headerLayout = navigationView.ʽ(0);
        String s = json.optString("background");
        if(!TextUtils.isEmpty(s)) {
            ImageView iv = headerLayout.findViewById(R.id.img);
            // A value starting with '#' is a color: the image is hidden and the header background
            // is set, with Color.BLACK passed to ViewUtils.parseColor. Any other value is loaded
            // into the image view.
            if(s.startsWith("#")){
                iv.setVisibility(View.GONE);
                headerLayout.setBackgroundColor(ViewUtils.parseColor(s, Color.BLACK));
            }else{
                iv.setVisibility(View.VISIBLE);
                k.ʻ(iv)
                    .ʼ(s);
            }
        }
        s = json.optString("textColor");
        if(!TextUtils.isEmpty(s)) {
            ((TextView)headerLayout.findViewById(R.id.text)).setTextColor(ViewUtils.parseColor(s, Color.WHITE));
        }

        s = json.optString("text");
        if(!TextUtils.isEmpty(s)){
            ((TextView)headerLayout.findViewById(R.id.text)).setText(s);
        }
        s = json.optString("icon");
        if(!TextUtils.isEmpty(s)) {
            ImageView iv = headerLayout.findViewById(R.id.icon);
            k.ʻ(iv)
                    .ʼ(s);
        }
        // has() lets an explicit empty "action" clear pendingAction; the listener is attached only
        // for a non-empty action.
        if(json.has("action")){
            pendingAction = json.optString("action");
            if(!TextUtils.isEmpty(pendingAction)) {
                headerLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(TextUtils.isEmpty(pendingAction))
            return;

        closeDrawer();
        navigate(pendingAction, 0);
    }

    //target: 0 当前页面打开, 2 外部浏览器打开
    private void navigate(String url, int target){
        if(AppRouter.isInternalUrl(url)){
            if(target==0) {
                webView.loadUrl(url, null);
            }else{
                AppRouter.openUrl(webView.getContext(), url, target==2);
            }
        }else if(url.startsWith("javascript:")) {
            webView.runScript(url);
        }else{
            AppRouter.openUrl(webView.getContext(), url);
        }
    }

    public static DrawerMenu create(DrawerLayout dl, ContentWebView webView){
        instance=null;
        AppConfig cc = App.getConfig();
        // Without a config, or without its drawer section, no drawer is built and instance stays
        // null.
        if(cc==null || cc.m52==null){
            return null;
        }
        instance = new DrawerMenu(dl, webView, cc.m52);
        return instance;
    }
}
