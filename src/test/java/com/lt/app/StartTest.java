/*
 * Starts the app on its shipped config and checks the splash dialog, its countdown text, the first
 * URL loaded and the drawer menu instance. It then prints the visible view tree of the activity
 * window, followed by that of the splash dialog window, to standard output.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.app.views.DrawerMenu;

import org.junit.Test;

/** The app starts on its shipped config; prints what the first screen holds. */
public class StartTest extends AppTest {
    @Test
    public void startsOnShippedConfig() {
        start();
        assertTrue(splash().getDialog().isShowing());
        assertEquals("跳过 3", ((TextView) splash().getDialog().findViewById(R.id.countdown)).getText().toString());
        assertEquals("https://www.example.com/", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(DrawerMenu.getInstance());

        StringBuilder screen = new StringBuilder("URL loaded: " + shadowOf(webView).getLastLoadedUrl() + "\nActivity:\n");
        // The splash header is appended before its tree is printed, because the append call is
        // evaluated as an argument before print runs.
        print(activity.getWindow().getDecorView(), "  ", screen);
        print(splash().getDialog().getWindow().getDecorView(), "  ", screen.append("Splash:\n"));
        System.out.print(screen);
    }

    private static void print(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        // The first test drops View.NO_ID, which is -1. The shift keeps only ids whose top byte is
        // 0x7f, the Android package id of the app's own resources, so getResourceEntryName only
        // sees those.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}
