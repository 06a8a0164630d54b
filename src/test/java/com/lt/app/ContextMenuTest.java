/*
 * Tests the web view's long-press menu: which options appear for a hit type and the config flags,
 * and what each option does. press fakes a long click with a chosen hit test result, fills the
 * engine's focus-node message with url, src and title, delivers it, and reads the items of the
 * dialog that appears. Bits of App.config.c switch options on and off. QR images are built with
 * ZXing to check decoding and routing.
 */
package com.lt.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow replaces requestFocusNodeHref so the test receives the Message the app asks the
 * engine to fill.
 */
@Config(shadows = ContextMenuTest.FocusShadow.class)
public class ContextMenuTest extends AppTest {
    /** Catches the message that the engine fills with the pressed node's url, src and title. */
    @Implements(WebView.class)
    public static class FocusShadow extends ShadowWebView {
        /**
         * Static, so press can read the last captured message; press resets it to null before each
         * long click.
         */
        static Message message;

        @Implementation
        protected void requestFocusNodeHref(Message m) {
            message = m;
        }
    }

    private static final String LINK = "https://www.example.com/l", IMG = "https://www.example.com/i.png";

    /**
     * Returns null at the first step that does not happen: no long-click listener, no focus-node
     * request, or no dialog.
     */
    private List<String> press(int type, String url, String src, String title) {
        ShadowAlertDialog.reset();
        FocusShadow.message = null;
        // type is a WebView hit test type and src becomes its extra.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, src));
        if (shadowOf(webView).getOnLongClickListener() == null) return null;
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        if (FocusShadow.message == null) return null;
        Bundle data = FocusShadow.message.getData();
        data.putString("url", url);
        data.putString("src", src);
        data.putString("title", title);
        // sendToTarget hands the filled bundle back to the app's handler; idle then lets it build
        // the dialog.
        FocusShadow.message.sendToTarget();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return null;
        List<String> items = new ArrayList<>();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    private void choose(String option, String src) throws InterruptedException {
        // Always presses hit type 8 with LINK and the title "Title", then clicks the item whose
        // label matches option.
        int index = press(8, LINK, src, "Title").indexOf(option);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    private String clip() {
        // Text of the first item of the primary clip.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String qr(String text) throws Exception {
        // Encodes at 120 by 120 and copies each module into a black or white pixel, so the PNG
        // decodes back to text.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 120; y++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return png(bitmap);
    }

    @Test
    public void optionsFollowFlags() {
        // With bit 19 also set on the shipped flags, a type 8 press is expected to list all eight
        // options, ending with the QR scan.
        App.config.c |= 1L << 19;
        start();
        assertEquals(Arrays.asList("刷新页面", "在浏览器中打开", "复制链接", "分享链接", "保存图片", "复制图片地址", "分享图片地址", "识别二维码"),
                press(8, LINK, IMG, "T"));
        // With b cleared and c holding only bit 7, an image press lists only "copy image address",
        // and a type 1 press brings no dialog.
        App.config.b = 0;
        App.config.c = 1L << 7;
        start();
        assertEquals(Arrays.asList("复制图片地址"), press(5, null, IMG, null));
        assertNull(press(1, LINK, null, "T"));
        // With c zero, even an image press gives no menu.
        App.config.c = 0;
        start();
        assertNull(press(5, null, IMG, null));
    }

    @Test
    public void scriptResultFillsMissingImage() {
        // A type 7 press with no src shows no dialog at once; the app evaluates a script instead.
        start();
        assertNull(press(7, LINK, null, null));
        // The engine returns a JSON-encoded string holding JSON with i as the image and t as the
        // title; once it fills the missing image, the menu shows seven options.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"i\\\":\\\"" + IMG + "\\\",\\\"t\\\":\\\"T\\\"}\"");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(7, dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void shareCopyAndOpenOptions() throws Exception {
        App.config.c |= 1L << 19;
        start();
        // Registers a viewer for LINK so "open in browser" finds an activity.
        viewable(LINK);
        choose("刷新页面", IMG);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        choose("在浏览器中打开", IMG);
        assertEquals(LINK, nextStarted().getDataString());
        choose("复制链接", IMG);
        assertEquals(LINK, clip());
        assertEquals("已复制到剪贴板", toast());
        choose("复制图片地址", IMG);
        assertEquals(IMG, clip());
        choose("分享图片地址", IMG);
        // Share options start a chooser, so the shared text sits in the intent stored in the
        // chooser's EXTRA_INTENT.
        assertEquals(IMG, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        choose("分享链接", IMG);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void savesImageFromDataOrUrl() throws Exception {
        start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Three sources: a data: url carrying a base64 PNG, a file url that doesn't exist (a
        // load-failure toast), and a real file url.
        choose("保存图片", "data:image/png;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        assertEquals("图片已保存", toast());
        choose("保存图片", "file:///missing.png");
        assertEquals("图片加载失败", toast());
        choose("保存图片", png(5, 5));
        assertEquals("图片已保存", toast());
    }

    @Test
    public void scansQrCodes() throws Exception {
        start();
        viewable("https://www.example.com/q");
        // A decoded url that a viewer handles is opened directly; plain text goes to a query page
        // in MainActivity, form-encoded, so "hello world" becomes hello+world.
        choose("识别二维码", qr("https://www.example.com/q"));
        assertEquals("https://www.example.com/q", nextStarted().getDataString());
        choose("识别二维码", qr("hello world"));
        assertEquals("https://www.example.com/qr/?x=hello+world", nextStarted().getStringExtra(MainActivity.EXTRA_URL));
        // A blank 40 by 40 image holds no code.
        choose("识别二维码", png(40, 40));
        assertEquals("未识别到二维码", toast());
        // Clearing bit 4 sends even a url result to the query page, percent-encoded.
        App.config.c &= ~(1L << 4);
        choose("识别二维码", qr("https://www.example.com/q"));
        assertEquals("https://www.example.com/qr/?x=https%3A%2F%2Fwww.example.com%2Fq", nextStarted().getStringExtra(MainActivity.EXTRA_URL));
    }
}
