/*
 * SeekBar shown and touched vertically. Width and height are swapped for the superclass and the
 * canvas is rotated. Layout passes swapped measure specs and sizes to SeekBar, so it lays out a
 * horizontal bar whose length is this view's height. Touches are handled here rather than by
 * SeekBar: trackTouch maps the finger's y to a progress value, and the stored listener gets start
 * and stop tracking calls around it.
 */
package com.melveren.cloudpiano.Live.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar：底部为 0，顶部为最大值
 */
public class MLVerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent calls the tracking callbacks itself; SeekBar still receives
     * the listener for progress changes.
     */
    private OnSeekBarChangeListener mListener;

    public MLVerticalSeekBar(Context context) {
        super(context);
    }

    public MLVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the superclass sizes its track along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then reports the result swapped
        // back, so a bar asked to be tall and thin is measured as long and thin.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns the horizontal drawing upward, and the translate by
        // -height brings it back into view, so the start of the bar lands at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped onSizeChanged so the thumb is placed for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the event is not consumed while the bar is disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // UP records the final position before onStopTrackingTouch; CANCEL only ends
                // tracking and leaves the progress where the last move put it.
                trackTouch(event);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed, including actions that have no case above.
        return true;
    }

    /** 按触点高度换算进度（底部 0，顶部 max） */
    private void trackTouch(MotionEvent event) {
        // The usable track length is the height minus the vertical padding; a length of zero or
        // less means there is no room, and the touch is ignored.
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (available <= 0) {
            return;
        }
        // y is the distance from the top of the track, clamped to 0..available.
        float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
        // Inverted so that the bottom is 0. Example: max 100, available 200 and y 50 give
        // round(100 * 150 / 200) = 75.
        int progress = Math.round(getMax() * (available - y) / available);
        // super.setProgress is called directly; the size refresh that the override would add
        // follows on the next line.
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
