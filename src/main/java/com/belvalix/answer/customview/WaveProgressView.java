/*
 * Paints the view in two bands: the back colour above a line set by progress and the fill colour
 * below it.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.idiom.qwer.R;

/**
 * Energy gauge: the lower progress percent (0-100) of the view is filled.
 */
public class WaveProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(context.getColor(R.color.virus_wave_back));
        fillPaint.setColor(context.getColor(R.color.virus_wave_fill));
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped: 150 shows as full and -5 as empty.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, height 300 and progress 40 give top = 180, so rows 0 to 180 get the back
        // colour and rows 180 to 300 the fill.
        float top = height - height * progress / 100f;
        canvas.drawRect(0, 0, width, top, backPaint);
        canvas.drawRect(0, top, width, height, fillPaint);
    }
}
