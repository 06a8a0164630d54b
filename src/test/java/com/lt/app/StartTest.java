package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.browser.ContentWebView;
import com.lt.app.views.DrawerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnShippedConfig() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("splash"));
        ContentWebView webView = (ContentWebView) ((android.view.ViewGroup) activity.findViewById(R.id.refresh)).getChildAt(0);
        assertEquals("https://www.example.com/", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(DrawerMenu.getInstance());
    }
}
