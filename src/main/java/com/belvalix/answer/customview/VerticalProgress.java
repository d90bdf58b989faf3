/*
 * Draws a bar that fills upward. onDraw maps progress, capped at max, to a share of the height,
 * and each setter triggers a redraw.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar filled from the bottom to progress / max of its height.
 */
public class VerticalProgress extends View {
    private final Paint paint = new Paint();
    private int max = 100;
    private int progress = 0;

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FA6400"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 or below draws nothing, which also avoids dividing by zero.
        if (max <= 0) {
            return;
        }
        // For example, height 200, max 100 and progress 30 give top = 200 - 60 = 140, so the
        // lowest 60 px are filled.
        float top = getHeight() - getHeight() * Math.min(progress, max) / (float) max;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
