/*
 * Loads remote images into ImageView instances. loadImage paints the optional background and
 * default image right away and records the URL in REQUESTED. It then fetches and decodes on a
 * cached thread pool and hands the bitmap back through a main-looper Handler. REQUESTED is the
 * shared state that decides whether a finished fetch may still be shown, and every load overload
 * routes through loadImage.
 */
package ddcg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the default image at once, then fetches the URL off the main thread and shows the decoded
 * bitmap on the main thread. An empty URL or a failed fetch keeps the default. Only the URL asked
 * for last on a view is shown there.
 */
public class ImageLoader {

    /**
     * The cached pool starts a thread when none is idle and reuses idle ones, so several fetches
     * can run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let an entry go once its view is no longer referenced elsewhere; the value is the
     * last URL asked for on that view.
     */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();

    public static void loadImage(final ImageView view, final String url, int defaultRes, String backgroundColor) {
        if (backgroundColor != null) {
            // parseColor throws IllegalArgumentException on a string it cannot parse, for example
            // a colour without the leading #.
            view.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        // The URL is recorded even when it is empty, so an older fetch that finishes later finds a
        // different entry and leaves the default in place.
        REQUESTED.put(view, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped: load A and then B on one view, and if A
                        // finishes last its URL no longer matches the entry B left.
                        if (url.equals(REQUESTED.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The stream is closed before the finally block runs, so disconnect comes after the
            // stream is done.
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.log("ImageLoader", "load failed " + url + ": " + e);
            // decodeStream also gives null when the bytes are not an image, and loadImage treats
            // both cases as keep the default.
            return null;
        }
    }

    public static void load(ImageView view, String url, int defaultRes) {
        loadImage(view, url, defaultRes, null);
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url, 0, null);
    }

    public static void loadWithDefault(ImageView view, String url, int defaultRes) {
        loadImage(view, url, defaultRes, null);
    }
}
