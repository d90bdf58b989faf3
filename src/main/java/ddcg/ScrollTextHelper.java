/*
 * Shows list items one after another on a main-looper Handler. showNext renders the current item
 * as HTML, advances index and reposts itself after interval.
 */
package ddcg;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.belvalix.answer.customview.AutoVerticalScrollTextView;

import java.util.List;

/**
 * Shows each item of the list (HTML) in turn on the view, one every interval, round and round.
 */
public class ScrollTextHelper {
    private final AutoVerticalScrollTextView textView;
    private final List<?> items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private int index = 0;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (items.isEmpty()) {
                return;
            }
            // index modulo size wraps around, so three items show as 0, 1, 2, 0; an empty list
            // ends the loop until start is called again.
            textView.setText(Html.fromHtml(String.valueOf(items.get(index % items.size())), Html.FROM_HTML_MODE_LEGACY));
            index++;
            handler.postDelayed(this, interval);
        }
    };

    public ScrollTextHelper(AutoVerticalScrollTextView textView, List<?> items) {
        this.textView = textView;
        this.items = items;
    }

    public ScrollTextHelper setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public void start() {
        // Removing any pending run first keeps two start calls from running two loops; index is
        // kept, so a restart continues from the next item.
        stop();
        handler.post(showNext);
    }

    public void stop() {
        handler.removeCallbacks(showNext);
    }
}
