/*
 * Builds SpannableString text with styled parts. buildSpannable styles the first match of each
 * ColorSpanItem's text with its colour, pixel size and optional bold, and colorText colours every
 * number. buildSpan makes the same call as buildSpannable.
 */
package ddcg;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Coloured, sized and bold parts of a text.
 */
public class SpanTextUtils {

    /**
     * One styled part: the text to look for, its size in pixels, a colour int and whether it is
     * bold.
     */
    public static class ColorSpanItem {
        private final String text;
        private final float sizePx;
        private final int color;
        private final boolean bold;

        public ColorSpanItem(String text, float sizePx, int color, boolean bold) {
            this.text = text;
            this.sizePx = sizePx;
            this.color = color;
            this.bold = bold;
        }
    }

    // Colours and sizes the first place each item's text occurs in the text
    public static SpannableString buildSpannable(Context context, String text, List<ColorSpanItem> items) {
        SpannableString span = new SpannableString(text);
        for (ColorSpanItem item : items) {
            int start = text.indexOf(item.text);
            // Items whose text is absent are skipped; for the text Win 5 coins and the item 5,
            // start is 4 and end is 5.
            if (start < 0) {
                continue;
            }
            int end = start + item.text.length();
            span.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is cut to whole pixels, so 15.7 becomes 15.
            span.setSpan(new AbsoluteSizeSpan((int) item.sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static SpannableString buildSpan(Context context, String text, List<ColorSpanItem> items) {
        return buildSpannable(context, text, items);
    }

    // Colours every number in the text
    public static SpannableString colorText(String text, int color) {
        SpannableString span = new SpannableString(text);
        // Matches digits with an optional decimal part: in Earn 12.5 coins in 3 days both 12.5 and
        // 3 are coloured, but a minus sign is not.
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
