/*
 * Passes its view and list to one ScrollTextHelper and forwards interval, start and stop to it.
 * setInterval returns this, so it can be chained before start.
 */
package ddcg;

import com.belvalix.answer.customview.AutoVerticalScrollTextView;

import java.util.List;

/** Shows the winner list (HTML items) in turn; the work is ScrollTextHelper's. */
public class WinnerScroller {
    private final ScrollTextHelper helper;

    public WinnerScroller(AutoVerticalScrollTextView view, List<?> list) {
        helper = new ScrollTextHelper(view, list);
    }

    public WinnerScroller setInterval(long interval) {
        helper.setInterval(interval);
        return this;
    }

    public void start() {
        helper.start();
    }

    public void stop() {
        helper.stop();
    }
}
