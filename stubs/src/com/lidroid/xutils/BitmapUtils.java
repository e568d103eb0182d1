// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils): loads the image at a URL (http/https, by
// HttpURLConnection) or a file path on a background thread and shows it in the ImageView on the main thread;
// loaded images are kept in a small memory cache until clearCache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
    /** The last uri asked for each view, so a slower earlier load does not replace it. */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView view, final String uri) {
        Bitmap cached = cache.get(uri);
        wanted.put(view, uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(uri, bitmap);
                            if (uri.equals(wanted.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        }, "BitmapUtils").start();
    }

    public void clearCache() {
        cache.evictAll();
    }

    private static Bitmap load(String uri) {
        HttpURLConnection conn = null;
        try {
            InputStream in;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(uri).openConnection();
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        } catch (Exception e) {
            Log.w("BitmapUtils", "cannot load " + uri, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
