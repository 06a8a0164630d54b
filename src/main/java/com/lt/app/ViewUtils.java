package com.lt.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.browser.ContentWebView;
import com.d.a.b.f;
import com.d.b.k;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.ResultFunction;

public class ViewUtils {
    /** The drawer's panel item: the page's title, address and user agent in a dialog. */
    public static void showPanel(BaseActivity activity, ContentWebView webView) {
        new AlertDialog.Builder(activity)
                .setTitle(webView.getTitle())
                .setMessage(webView.getUrl() + "\n\n" + webView.getSettings().getUserAgentString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static int parseColor(String color, int def) {
        try {
            // Any failure, a null or unknown name included, gives def; "#ff0000" gives 0xFFFF0000.
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }

    /** The file chooser's intent for all the accepted types: several make it any type, listed as EXTRA_MIME_TYPES. */
    public static Intent buildIntent(Intent intent, String[] accepts) {
        // The copy leaves the caller's intent unchanged; with one type or none it keeps the
        // intent's own type.
        Intent all = new Intent(intent);
        if (accepts != null && accepts.length > 1) all.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, accepts);
        return all;
    }

    /** 4 when the types take images, 8 when they take videos; no type or any type takes both. */
    public static int acceptFlags(String types) {
        boolean any = types.replace(",", "").isEmpty() || types.contains("*/*");
        return (any || types.contains("image/") ? 4 : 0) | (any || types.contains("video/") ? 8 : 0);
    }

    public static Bitmap decodeBase64Bitmap(String data) {
        // Text that is not Base64 throws IllegalArgumentException; bytes that are not a picture
        // give a null bitmap.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Loads the picture at url; the function gets it on the main thread, or null when it fails. */
    public static void loadBitmap(ContentWebView webView, String url, final ResultFunction<Bitmap, Void> function) {
        k.ʻ(webView.getContext()).ʾ(url).ʿ().ʻ(new f<Bitmap>() {
            @Override
            public void ʻ(Exception e, Bitmap bitmap) {
                function.onResult(bitmap);
            }
        });
    }

    /** Reads a QR code off the main thread; the callback gets its text there, or null when there is none. */
    public static void decodeQr(final Bitmap bitmap, final ResultCallback<String> callback) {
        new Thread() {
            @Override
            public void run() {
                // A new thread per call, so the bitmap must not be recycled until the callback
                // runs; 1000x1000 pixels need 4 MB of ints.
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                String text = null;
                try {
                    // The reader throws when it finds no readable code, which leaves text null.
                    text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
                } catch (Exception e) {
                    // no code found: text stays null
                }
                callback.onResult(text);
            }
        }.start();
    }
}
