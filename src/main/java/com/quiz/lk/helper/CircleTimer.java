/*
 * A custom view that draws a countdown as a light gray circle with a coloured arc over it. The arc
 * starts at the top and sweeps clockwise in proportion to current over max progress, and the
 * current value is drawn as centred text. Each setter stores its value and calls invalidate, so
 * the next onDraw uses it. Sizes come from the view's smaller side on every draw.
 */
package com.quiz.lk.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the seconds left as a ring that empties and the number inside it.
 */
public class CircleTimer extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The value stays 1 until setMaxProgress is called; onDraw divides by it.
     */
    private int maxProgress = 1;
    private int currentProgress;

    public CircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setTimerColors(int ringColor, int textColor) {
        ringPaint.setColor(ringColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        trackPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 3);
        // The oval is inset by one stroke width on each side. For a 200-pixel square view, stroke
        // is 20, the oval spans 20 to 180, and the text size is about 66.7.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawOval(bounds, trackPaint);
        // The sweep starts at -90 degrees, the top. With max 20 and current 15 it covers 360 * 15
        // / 20 = 270 degrees clockwise.
        canvas.drawArc(bounds, -90, 360f * currentProgress / maxProgress, false, ringPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the digits sit centred vertically.
        canvas.drawText(String.valueOf(currentProgress), size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
