/*
 * Draws one equal-width column per HistogramEntity across the view: a stacked bar of up to four
 * segments, a label above it and two header lines below. Bar heights are scaled so the largest
 * column total fills the space left for bars. A touch released over a column selects it, shades it
 * and reports its index to the listener.
 */
package com.melveren.cloudpiano.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 柱状图：每列一根柱（四段数值叠加），柱顶写 topText，柱下写两行表头；点按某列选中并回调
 */
public class HistogramView extends View {

    /**
     * One color per value in order: value1 is the bottom segment and value4 the top one.
     */
    private static final int[] SEGMENT_COLORS = {
            Color.parseColor("#4A90E2"), Color.parseColor("#7ED321"),
            Color.parseColor("#F5A623"), Color.parseColor("#D0021B")};

    private HistogramEntity[] mData = new HistogramEntity[0];
    /**
     * -1 means no column is selected.
     */
    private int mSelected = -1;
    private OnSelectListener mSelectListener;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Pixels per dp, used to turn the fixed dp gaps and bar width into pixels.
     */
    private final float mDensity;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 11 times scaledDensity, so labels follow the user's font size setting.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mSelectPaint.setColor(Color.parseColor("#1A4A90E2"));
    }

    public void setData(HistogramEntity[] data) {
        mData = data == null ? new HistogramEntity[0] : data;
        // A shorter data set drops a selection that no longer exists.
        if (mSelected >= mData.length) {
            mSelected = -1;
        }
        invalidate();
    }

    public void setSelectListener(OnSelectListener listener) {
        this.mSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mData.length;
        if (count == 0) {
            return;
        }
        float lineHeight = mTextPaint.getFontSpacing();
        float columnWidth = (float) getWidth() / count;
        // Leaves two text lines plus 4dp at the bottom for headers, and one line plus 4dp at the
        // top for topText. Example: height 300, lineHeight 15 and density 2 give barBottom 262 and
        // barMaxHeight 239.
        float barBottom = getHeight() - lineHeight * 2 - 4 * mDensity;
        float barMaxHeight = barBottom - lineHeight - 4 * mDensity;
        float max = 0;
        for (HistogramEntity entity : mData) {
            if (entity != null) {
                max = Math.max(max, entity.total());
            }
        }
        // Avoids dividing by zero when every total is zero or below; such columns draw no segments
        // because non-positive values are skipped.
        if (max <= 0) {
            max = 1;
        }
        // Half the column width, capped at 24dp.
        float barWidth = Math.min(columnWidth * 0.5f, 24 * mDensity);
        for (int i = 0; i < count; i++) {
            HistogramEntity entity = mData[i];
            if (entity == null) {
                continue;
            }
            float centerX = columnWidth * i + columnWidth / 2;
            if (i == mSelected) {
                canvas.drawRect(columnWidth * i, 0, columnWidth * (i + 1), getHeight(), mSelectPaint);
            }
            float top = barBottom;
            float[] values = {entity.value1, entity.value2, entity.value3, entity.value4};
            for (int k = 0; k < values.length; k++) {
                // Zero or negative values are skipped, so they neither draw nor move the next
                // segment.
                if (values[k] <= 0) {
                    continue;
                }
                // Example: max 200, barMaxHeight 239 and value 50 give a segment 59.75px tall,
                // placed on top of the previous ones.
                float height = values[k] / max * barMaxHeight;
                mRect.set(centerX - barWidth / 2, top - height, centerX + barWidth / 2, top);
                mBarPaint.setColor(SEGMENT_COLORS[k]);
                canvas.drawRect(mRect, mBarPaint);
                top -= height;
            }
            if (entity.topText != null) {
                // top is now the top of the highest segment (or barBottom if none was drawn), so
                // the label sits 2dp above the bar.
                canvas.drawText(entity.topText, centerX, top - 2 * mDensity, mTextPaint);
            }
            if (entity.header1 != null) {
                // drawText takes the baseline, so the first header's baseline is one line below
                // the bar bottom and the second's two lines below.
                canvas.drawText(entity.header1, centerX, barBottom + lineHeight, mTextPaint);
            }
            if (entity.header2 != null) {
                canvas.drawText(entity.header2, centerX, barBottom + lineHeight * 2, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 600 with 4 columns gives 150px each, so a release at x 320 selects
            // position 2.
            int position = (int) (event.getX() / ((float) getWidth() / mData.length));
            // Releases beyond the view's width give indexes outside the data and are ignored.
            if (position >= 0 && position < mData.length) {
                mSelected = position;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelected(position);
                }
            }
        }
        // Returning true for every event keeps the rest of the gesture coming, so ACTION_UP
        // arrives.
        return true;
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }

    /**
     * 一列数据：两行表头、柱顶文字、四段叠加数值
     */
    public static class HistogramEntity {
        public String header1;
        public String header2;
        public String topText;
        public float value1;
        public float value2;
        public float value3;
        public float value4;

        public HistogramEntity(String header1, String header2, String topText,
                               float value1, float value2, float value3, float value4) {
            this.header1 = header1;
            this.header2 = header2;
            this.topText = topText;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
        }

        /**
         * Sum of all four values, negatives included, used in onDraw to find the scale maximum.
         */
        float total() {
            return value1 + value2 + value3 + value4;
        }
    }
}
