/*
 * Draws a semicircular progress gauge: a grey track over the upper half of a circle, a blue arc on
 * it whose sweep in degrees equals the progress, and the number in the middle. setProgress clamps
 * the value and invalidates, and onDraw recomputes the geometry from the current size on every
 * pass.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半圆弧进度条：进度为角度 0~180，从左端顺时针画到右端，中间写当前值
 */
public class ArcProgressBar2 extends View {

    private static final int MAX = 180;

    private int mProgress = 0;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mStrokeWidth;

    public ArcProgressBar2(Context context) {
        this(context, null);
    }

    public ArcProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6dp in pixels; the text size below uses scaledDensity so it follows the
        // user's font scale.
        mStrokeWidth = 6 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setStrokeWidth(mStrokeWidth);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setColor(Color.parseColor("#4A90E2"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 设置进度（角度，0~180） */
    public void setProgress(int progress) {
        // Clamped to 0 to 180, so 250 draws the full half circle and -5 draws no progress.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is bounded by half the width and by the full height, less one stroke so the
        // round caps stay inside; for 200 by 80 pixels and a 12-pixel stroke, radius is min(100,
        // 80) - 12 = 68, centred at (100, 68).
        float radius = Math.min(getWidth() / 2f, getHeight()) - mStrokeWidth;
        if (radius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() - mStrokeWidth;
        mArcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Start angle 180 is the left end; sweeping clockwise passes over the top to the right
        // end.
        canvas.drawArc(mArcRect, 180, 180, false, mBgPaint);
        canvas.drawArc(mArcRect, 180, mProgress, false, mProgressPaint);
        canvas.drawText(String.valueOf(mProgress), centerX, centerY - radius / 3, mTextPaint);
    }
}
