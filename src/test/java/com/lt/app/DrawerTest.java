/*
 * Tests the side drawer: opening and closing, header and item looks, and what tapping each menu
 * item does. startWith rebuilds App.config.m52.ms from url and target pairs, starts the activity,
 * dismisses the splash and keeps the DrawerMenu singleton. tap opens the drawer, clicks the view
 * with the given text and checks that the drawer has closed. Prefs and a runtime header update are
 * also covered.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import com.lt.app.config.MenuItemConfig;
import com.lt.app.views.DrawerMenu;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class DrawerTest extends AppTest {
    private DrawerMenu drawer;

    private void startWith(String... items) {
        // Each pair becomes one item, named in order: ("tel:1","0") gives item0 with u "tel:1" and
        // t 0; the next pair gives item1.
        App.config.m52.ms = new ArrayList<>();
        for (int i = 0; i < items.length; i += 2) {
            MenuItemConfig item = new MenuItemConfig();
            item.n = "item" + i / 2;
            item.u = items[i];
            item.t = Integer.parseInt(items[i + 1]);
            App.config.m52.ms.add(item);
        }
        start();
        splash().dismiss();
        drawer = DrawerMenu.getInstance();
    }

    private void tap(String title) {
        drawer.openDrawer();
        View drawerView = activity.findViewById(R.id.drawer);
        find(drawerView, title).performClick();
        idle();
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void opensBySwipeAndClosesByBack() {
        startWith();
        // A drag from x 5 at the left edge to x 250 opens the drawer.
        swipe(activity.findViewById(R.id.drawer), 5, 200, 250, 200);
        assertTrue(drawer.isDrawerOpen());
        // Back closes the open drawer without finishing the activity.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen());
        assertFalse(activity.isFinishing());
        drawer.openDrawer();
        // closeDrawer returns true when there was an open drawer to close.
        assertTrue(drawer.closeDrawer());
    }

    @Test
    public void showsHeaderColoursAndItems() throws Exception {
        // hi is a header image url; with flag value 2 set in f, the header shows it, checked by
        // its 7 px width.
        App.config.m52.hi = png(7, 7);
        App.config.m52.f |= 2;
        startWith("tel:1", "0");
        // The item icon is set after startWith has already started, so the second start loads it;
        // settle lets both images load.
        App.config.m52.ms.get(0).i = png(6, 6);
        start();
        settle();
        View drawerView = activity.findViewById(R.id.drawer);
        NavigationView nav = (NavigationView) ((ViewGroup) drawerView).getChildAt(1);
        assertNotNull(nav.getMenu().getItem(0).getIcon());
        assertEquals(7, ((BitmapDrawable) ((ImageView) nav.ʽ(0).findViewById(R.id.img)).getDrawable()).getBitmap().getWidth());
        // Without flag 2, the header is plain: a white title on 0xFF3F51B5, items in 0xFF212121,
        // and the five built-in items present.
        App.config.m52.f &= ~2;
        start();
        drawerView = activity.findViewById(R.id.drawer);
        DrawerMenu.getInstance().openDrawer();
        TextView title = (TextView) find(drawerView, "LT App");
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(0xFF3F51B5, ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        assertEquals(0xFF212121, ((TextView) find(drawerView, "item0")).getCurrentTextColor());
        for (String builtIn : new String[]{"首页", "刷新", "访问授权", "页面信息", "设置"}) assertNotNull(find(drawerView, builtIn));
    }

    @Test
    public void itemsNavigateByUrlAndTarget() {
        // Targets: 0 loads the url in the web view, 2 hands it to a viewer app, and 1 opens
        // MainActivity with EXTRA_URL; a javascript: url runs its script, tel: goes to a viewer,
        // and an empty url starts nothing.
        startWith("https://www.example.com/a", "0", "https://www.example.com/b", "2", "https://www.example.com/c", "1",
                "javascript:go()", "0", "tel:10086", "0", "", "0");
        // Only the "b" page and the tel: url are registered, so those are the ones that resolve to
        // a viewer.
        viewable("https://www.example.com/b");
        viewable("tel:10086");
        tap("item0");
        assertEquals("https://www.example.com/a", shadowOf(webView).getLastLoadedUrl());
        tap("item1");
        assertEquals("https://www.example.com/b", nextStarted().getDataString());
        tap("item2");
        assertEquals("https://www.example.com/c", nextStarted().getStringExtra(MainActivity.EXTRA_URL));
        tap("item3");
        assertEquals("go()", shadowOf(webView).getLastEvaluatedJavascript());
        tap("item4");
        assertEquals("tel:10086", nextStarted().getDataString());
        tap("item5");
        assertNull(nextStarted());
    }

    @Test
    public void builtInItems() {
        startWith();
        // Loads another page first, so the home item's load of the start url can be seen.
        webView.loadUrl("https://www.example.com/other");
        tap("首页");
        assertEquals("https://www.example.com/", shadowOf(webView).getLastLoadedUrl());
        tap("刷新");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        tap("页面信息");
        // The page info dialog's message begins with the current url.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("https://www.example.com/"));
        tap("设置");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens this app's details page through a package: uri.
        assertEquals("package:com.lt.app", settings.getDataString());
    }

    @Test
    public void gateItemAsksAndCanBeDeclined() {
        startWith();
        tap("访问授权");
        // Declining shows no toast; accepting shows a toast, and on a later tap no dialog appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(toast());
        tap("访问授权");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已授权访问网络", toast());
        ShadowAlertDialog.reset();
        tap("访问授权");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchedOffFeaturesOnlyTellSo() {
        // With these two prefs false, the access item only shows an "unavailable" toast and page
        // info opens no dialog.
        App.getInstance().getPrefs().edit().putBoolean("feature_6", false).putBoolean("feature_8", false).apply();
        startWith();
        tap("访问授权");
        assertEquals("此功能不可用", toast());
        tap("页面信息");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void headerChangesAtRunTime() throws Exception {
        startWith();
        // org.json accepts the unquoted keys and single quotes; a #RRGGBB colour becomes opaque
        // ARGB, so #FF0000 gives 0xFFFF0000.
        drawer.updateHeader(new JSONObject("{background:'#FF0000',text:'Hi',textColor:'#00FF00',action:'https://www.example.com/me'}"));
        drawer.openDrawer();
        TextView text = (TextView) find(activity.findViewById(R.id.drawer), "Hi");
        assertEquals(0xFF00FF00, text.getCurrentTextColor());
        View header = (View) text.getParent();
        assertEquals(0xFFFF0000, ((ColorDrawable) header.getBackground()).getColor());
        // Clicking the header closes the drawer and loads the action url in the web view.
        header.performClick();
        assertFalse(drawer.isDrawerOpen());
        assertEquals("https://www.example.com/me", shadowOf(webView).getLastLoadedUrl());
    }
}
