/*
 * Shared Robolectric base for the app's tests. It launches MainActivity, drives the paused main
 * looper and grabs the web view. Helpers read toasts and started intents, register viewer apps for
 * urls, write PNG files whose urls serve as images, and find or swipe views. Tests edit App.config
 * before each start so that launch reads the new settings.
 */
package com.lt.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.browser.ContentWebView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the launcher on the shipped config, as changed by each test through App.config. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity activity;
    ContentWebView webView;

    /**
     * setup runs the activity through create, start and resume; the idle afterwards drains posted
     * work so the view tree is built before the web view is looked up.
     */
    MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // The web view is expected as the first child of the R.id.refresh container.
        webView = (ContentWebView) ((ViewGroup) activity.findViewById(R.id.refresh)).getChildAt(0);
        return activity;
    }

    MainActivity start() {
        return start(null);
    }

    /**
     * Runs only the tasks due now; idleFor also advances the clock, so idleFor(1000) fires work
     * posted one second ahead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background loads finish and deliver. */
    static void settle() throws InterruptedException {
        // Fifty sleeps of 10 ms, about half a second, give background threads real time, and the
        // looper is drained after each one so their posted results are delivered.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    DialogFragment splash() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("splash");
    }

    /**
     * Pops the next intent started from the application; null once none are queued.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets an app of the system view url, as a browser or dialler does. */
    static void viewable(String url) {
        // Registering a ResolveInfo for an ACTION_VIEW intent on this url makes package queries
        // for it find an activity.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    static String png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    static String png(int width, int height) throws Exception {
        return png(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static void swipe(View view, float x1, float y1, float x2, float y2) {
        // Down at (x1,y1), then move and up at (x2,y2), with event times of 0, 10 and 20 ms; for
        // example, 5,200 to 250,200 is a quick drag from the left edge.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
