/*
 * Tests the splash dialog: the skip countdown, taps on it and on the picture, picture urls with
 * their delay, failed loads, and fullscreen cropping by ImageViewEx. Guide pages are checked to
 * show once per version. view looks up a view inside the splash dialog, and settings come from
 * App.config.sd, splash and guide, set before start.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lt.app.views.ImageViewEx;
import com.lt.app.views.LTTickdown;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SplashTest extends AppTest {
    private View view(int id) {
        return splash().getDialog().findViewById(id);
    }

    private String countdown() {
        return ((LTTickdown) view(R.id.countdown)).getText().toString();
    }

    @Test
    public void countdownTicksAndEndsSplash() {
        // sd is the countdown in seconds; each second of looper time lowers the label by one, and
        // at zero the splash is gone.
        App.config.sd = 2;
        start();
        assertEquals("跳过 2", countdown());
        idleFor(1000);
        assertEquals("跳过 1", countdown());
        idleFor(1000);
        assertNull(splash());
    }

    @Test
    public void tappingCountdownEndsSplash() {
        start();
        // Tapping the countdown ends the splash at once.
        view(R.id.countdown).performClick();
        idle();
        assertNull(splash());
    }

    @Test
    public void durationFallsBackToThreeSeconds() {
        // A duration of 0 shows a three-second countdown.
        App.config.sd = 0;
        start();
        assertEquals("跳过 3", countdown());
    }

    @Test
    public void imageUrlTakesItsDelayAndHidesSkip() throws Exception {
        // With a picture, its delay of 5 replaces the countdown; with ds 1 the label is empty and
        // not clickable, and the splash is still shown at 4 s but gone at 5 s.
        App.config.splash.img = png(30, 20);
        App.config.splash.delay = 5;
        App.config.splash.ds = 1;
        start();
        settle();
        assertEquals(30, ((BitmapDrawable) ((ImageView) view(R.id.top)).getDrawable()).getBitmap().getWidth());
        assertEquals("", countdown());
        assertFalse(view(R.id.countdown).hasOnClickListeners());
        idleFor(4000);
        assertNotNull(splash());
        idleFor(1000);
        assertNull(splash());
    }

    @Test
    public void failedImageShowsBundledPicture() throws Exception {
        // An unloadable img_android falls back to a bundled drawable resource and the default
        // three-second countdown.
        App.config.splash.img_android = "file:///missing.png";
        start();
        settle();
        assertEquals(0x7f0700c1, shadowOf(((ImageView) view(R.id.top)).getDrawable()).getCreatedFromResId());
        assertEquals("跳过 3", countdown());
    }

    @Test
    public void tapOpensSplashUrl() throws Exception {
        App.config.splash.img = png(4, 4);
        // Tapping the picture ends the splash and opens url in MainActivity through EXTRA_URL.
        App.config.splash.url = "https://www.example.com/ad";
        start();
        ((View) view(R.id.top).getParent()).performClick();
        idle();
        assertNull(splash());
        assertEquals("https://www.example.com/ad", nextStarted().getStringExtra(MainActivity.EXTRA_URL));
    }

    @Test
    public void tapRoutesCandidatesUntilOneOpens() throws Exception {
        App.config.splash.img = png(4, 4);
        App.config.splash.us = Arrays.asList("none:thing", "market://x", "mailto:a@b.c");
        viewable("market://x");
        viewable("mailto:a@b.c");
        start();
        ((View) view(R.id.top).getParent()).performClick();
        assertEquals("market://x", nextStarted().getDataString());
        assertNull(nextStarted());
    }

    @Test
    public void fullscreenCropsBottomPicture() {
        // With bits 0 and 31 of c set, the bottom picture uses a MATRIX crop and the top one is
        // invisible; bit 0 alone keeps FIT_XY.
        App.config.c |= 1L | 1L << 31;
        start();
        ImageViewEx bottom = (ImageViewEx) view(R.id.bottom);
        assertEquals(ImageView.ScaleType.MATRIX, bottom.getScaleType());
        assertEquals(View.INVISIBLE, view(R.id.top).getVisibility());

        App.config.c = 1L;
        start();
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) view(R.id.bottom)).getScaleType());
    }

    @Test
    public void cropKeepsTheAlignedSide() {
        // A 100x50 image in a 100x100 view scales by 2 to cover the height, so it is 200 wide;
        // align 3 translates by 100 - 200 = -100, showing the right side.
        ImageViewEx view = new ImageViewEx(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.setCropType(1);
        float[] m = new float[9];
        view.setCropAlign(3);
        view.layout(0, 0, 100, 100);
        view.getImageMatrix().getValues(m);
        assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
        assertEquals(-100f, m[Matrix.MTRANS_X], 0.01f);
        view.setCropAlign(4);
        // In a 100x101 view the scale is 101/50 = 2.02, so the width is 202; align 4 centres it at
        // (100 - 202) / 2 = -51.
        view.layout(0, 0, 100, 101);
        view.getImageMatrix().getValues(m);
        assertEquals(-51f, m[Matrix.MTRANS_X], 1f);
    }

    @Test
    public void guideShowsOncePerVersion() throws Exception {
        App.config.sd = 1;
        // Two guide images with verCode 7; after the one-second splash, the guide shows one tab
        // per image and hides skip on the first page.
        App.config.guide.imgs = Arrays.asList(png(8, 8), png(9, 9));
        App.config.guide.verCode = 7;
        start();
        settle();
        idleFor(1000);
        Fragment guide = splash().getChildFragmentManager().findFragmentById(R.id.guide_container);
        View pager = guide.getView().findViewById(R.id.pager);
        View tabs = guide.getView().findViewById(R.id.tabs);
        assertEquals(2, ((android.view.ViewGroup) tabs).getChildCount());
        assertEquals(View.GONE, pager.findViewById(R.id.skip).getVisibility());
        // A leftward swipe to the last page shows skip with an animation and turns tab 1 white.
        swipe(pager, 300, 50, 10, 50);
        View skip = pager.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNotNull(skip.getAnimation());
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) ((android.view.ViewGroup) tabs).getChildAt(1).getBackground()).getColor());
        assertEquals(9, ((BitmapDrawable) ((ImageView) pager.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        skip.performClick();
        idle();
        assertNull(splash());
        // Skipping stores the version under k_guide_ver, so the next start shows no guide and the
        // splash is gone by 3 s.
        assertEquals(7, App.getInstance().getPrefs().getInt("k_guide_ver", -1));

        start();
        idleFor(3000);
        assertNull(splash());
    }

    @Test
    public void noGuideWithOneImage() throws Exception {
        // A single image gives no guide, and the splash ends after its default 3 s.
        App.config.guide.imgs = Arrays.asList(png(8, 8));
        start();
        idleFor(3000);
        assertNull(splash());
    }
}
