// Replaces AsyImgView of the aym view library (not available): an ImageView that loads a picture URL off the main thread.
package aym.view.asyimgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyImgView extends ImageView {
    private static ExecutorService pool;
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private String url;

    public AsyImgView(Context context) {
        super(context);
    }

    public AsyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** shows the picture at url once loaded (the current image meanwhile); an empty url loads nothing */
    public void setImgUrl(final String url) {
        this.url = url;
        if (TextUtils.isEmpty(url))
            return;
        Bitmap b = AsyImgConfig.cache ? cache.get(url) : null;
        if (b != null) {
            setImageBitmap(b);
            return;
        }
        synchronized (AsyImgView.class) {
            if (pool == null)
                pool = Executors.newFixedThreadPool(Math.max(1, AsyImgConfig.threads));
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = load(url);
                if (bmp == null)
                    return;
                if (AsyImgConfig.cache)
                    cache.put(url, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a recycled view may have been given another url meanwhile
                        if (url.equals(AsyImgView.this.url))
                            setImageBitmap(bmp);
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200)
                return null;
            InputStream in = conn.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            return b;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
