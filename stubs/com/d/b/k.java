// Stand-in for the image loader's request builder: fetches via java.net.URL, decodes with BitmapFactory, delivers on the main thread.
package com.d.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.d.a.b.e;
import com.d.a.b.f;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class k {
    private static final Executor POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private ImageView target;
    private String url;

    private k(Context c) { context = c; }

    public static k ʻ(Context c) { return new k(c); }
    public static k ʻ(ImageView target) { k r = new k(target.getContext()); r.target = target; return r; }
    public k ʾ(String url) { this.url = url; return this; }
    public k ʿ() { return this; }

    public e<Bitmap> ʻ(final f<Bitmap> callback) {
        final String u = url;
        final Handler main = new Handler(Looper.getMainLooper());
        final e<Bitmap> task = new e<Bitmap>(new Callable<Bitmap>() {
            @Override public Bitmap call() throws Exception {
                InputStream in = new URL(u).openStream();
                try {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    if (b == null) throw new IOException("cannot decode image: " + u);
                    return b;
                } finally {
                    in.close();
                }
            }
        }) {
            @Override protected void done() {
                main.post(new Runnable() {
                    @Override public void run() {
                        if (isCancelled()) return;
                        Bitmap b = null;
                        Exception x = null;
                        try {
                            b = get();
                        } catch (ExecutionException ee) {
                            x = ee.getCause() instanceof Exception ? (Exception) ee.getCause() : ee;
                        } catch (Exception ex) {
                            x = ex;
                        }
                        callback.ʻ(x, b);
                    }
                });
            }
        };
        POOL.execute(task);
        return task;
    }

    public void ʼ(final ImageView view) {
        ʻ(new f<Bitmap>() {
            @Override public void ʻ(Exception e, Bitmap result) {
                if (result != null) view.setImageBitmap(result);
            }
        });
    }

    public void ʼ(String url) { ʾ(url).ʼ(target); }
}
