/*
 * Starts X5WebViewActivity on a fixed customer service URL from the Activity that ActivityTracker
 * last saw resumed. The caller's source goes into the from extra, along with a fixed title.
 */
package ddcg;

import android.content.Intent;

import com.liquid.box.x5Webview.X5WebViewActivity;

/** Opens the customer service page over the screen on top. */
public class CustomerServiceHelper {

    public static final String DEFAULT_SOURCE = "default";

    private static final String URL = "http://api.example/h5/customer_service.html";

    public static void open(final String source) {
        // getCurrentActivity is null when no screen has resumed or the last one was destroyed;
        // start then fails on the null context.
        X5WebViewActivity.start(ActivityTracker.getInstance().getCurrentActivity(), URL, new X5WebViewActivity.IntentExtrasSetter() {
            @Override
            public void setExtras(Intent intent) {
                intent.putExtra("from", source);
                intent.putExtra("title", "客服");
            }
        });
    }
}
