/*
 * Draws outlined text in two passes over the same text layout. onDraw first strokes the text 2 dp
 * wide in the outline colour, then restores the fill style and lets TextView paint the filled text
 * on top. The colour and width are read once, in the constructor.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.idiom.qwer.R;

/**
 * TextView whose text has an outline: the text is drawn once stroked in the outline colour, then
 * filled in the text colour on top.
 */
public class StrokeTextView1 extends TextView {
    private final int strokeColor;
    private final float strokeWidth;

    public StrokeTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeColor = context.getColor(R.color.virus_text_stroke);
        // 2 dp in pixels: for example, 6 px at density 3.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No layout exists before the first measure, so until then only the normal text is drawn.
        if (getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // If the paint were not switched back to FILL, super would draw the text as an outline
            // only.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
