/*
 * A vertical picker that lays out every adapter row in one LinearLayout that is never attached,
 * and draws it shifted so the current item sits between two center lines. Drags and flings feed
 * pixel deltas into doScroll, which moves scrollingOffset and switches currentItem each time the
 * offset passes a whole item height. A Scroller stepped by scrollRunnable animates flings and the
 * final snap made by justify. Listeners hear each change of current item and the start and end of
 * each scroll.
 */
package com.melveren.cloudpiano.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melveren.cloudpiano.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器的条目，中间一项为当前项；拖动、甩动后停在最近的一项
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Number of rows tall the view asks to be when its height is not fixed by the parent.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Taken from the first row, or 40dp when there are no rows; it stays zero until the first
     * measure, and doScroll does nothing while it is zero.
     */
    private int itemHeight = 0;
    /** 当前项相对于中心的偏移(px)，正值为向下 */
    private int scrollingOffset = 0;

    /**
     * Never attached to the window; it is measured, laid out and drawn by hand in this view.
     */
    private LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller y from the previous frame, so each frame applies only the change since then.
     */
    private int lastScrollY;
    private float lastTouchY;
    private boolean isScrollingPerformed;
    /**
     * True while the snap animation runs, so its end finishes scrolling instead of snapping again.
     */
    private boolean isJustifying;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down lets the detector go on to recognise flings.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
        linePaint.setColor(Color.LTGRAY);
        // At least one pixel wide even on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        // Any running animation is stopped and the offset cleared before the rows are rebuilt.
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
        scrollingOffset = 0;
        int itemCount = adapter != null ? adapter.getItemsCount() : 0;
        // Clamps the kept index into the new range; with no items itemCount - 1 is -1, so it
        // becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, itemCount - 1));
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Example: with 10 items, 12 becomes 9 and -3 becomes 0; listeners hear only a real
        // change.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener that adds listeners during the callback does not
        // break the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /** 按适配器重新生成全部条目 */
    private void rebuildItems() {
        // A fresh layout each time drops the old rows; every row is built up front, one view per
        // item.
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (viewAdapter == null) {
            return;
        }
        for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
            // Passing null as cachedView makes the adapter inflate a new row each time.
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item);
            }
        }
    }

    private void measureItems(int width) {
        if (itemsLayout == null) {
            rebuildItems();
        }
        // Exact width and unlimited height make the layout as tall as all rows together.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // The first row's height is used for every row in the offset arithmetic.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        } else {
            itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the parent gives no width, the view falls back to its suggested minimum width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        measureItems(width);
        // Example: 40dp rows at density 3 are 120px, so five visible items ask for 600px, which an
        // AT_MOST parent may cap and an EXACTLY parent replaces.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout == null || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Measures again if a row requested layout or the view's width changed since the last
        // measure.
        if (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != getWidth()) {
            measureItems(getWidth());
        }
        // Example: height 600, itemHeight 120, currentItem 3 and offset 0 give top 240 - 360 =
        // -120, so row 3 (at y 360 in the layout) is drawn at 240, between the two lines.
        int top = (getHeight() - itemHeight) / 2 - currentItem * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        float lineTop = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are truncated to whole pixels, and lastTouchY only moves when a whole
                // pixel was applied, so smaller moves add up.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY = event.getY();
                    startScrolling();
                    doScroll(delta);
                }
                break;
            default:
                break;
        }
        // If the detector does not report the up or cancel as handled, the wheel snaps now; after
        // a fling, scrollRunnable snaps once the Scroller stops.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingStarted();
        }
    }

    /** 移动 delta 像素，跨过半项时切换当前项 */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int itemCount = viewAdapter.getItemsCount();
        // Integer division truncates toward zero, so the item changes only after a full itemHeight
        // of offset. Example: itemHeight 100 and offset 250 at item 5 give count 2, item 3 and a
        // remaining offset of 50.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        // At either end the item is pinned and count shrinks to the steps actually taken, leaving
        // the rest in the offset.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset - count * itemHeight;
        // The remaining offset is clamped to half the view height, which limits how far the ends
        // can be dragged past.
        int limit = getHeight() / 2;
        scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
        invalidate();
    }

    private void fling(float velocityY) {
        startScrolling();
        isJustifying = false;
        // Converts the position to an absolute y in pixels; the offset is subtracted because a
        // positive offset moves content down.
        lastScrollY = currentItem * itemHeight - scrollingOffset;
        int maxY = viewAdapter.getItemsCount() * itemHeight;
        // Velocity is negated to match that y direction and halved to damp the fling; y may run
        // from one item above the top to the full content height.
        scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, -itemHeight, maxY);
        postOnAnimation(scrollRunnable);
    }

    /** 停到最近的一项 */
    private void justify() {
        if (viewAdapter == null) {
            return;
        }
        int distance = scrollingOffset;
        // More than half an item off: aim at the neighbour in that direction unless already at the
        // end. Example: itemHeight 100 and offset 70 at item 4 give distance -30, which the
        // animation turns into doScroll(+30), reaching item 3 with offset 0.
        if (Math.abs(distance) > itemHeight / 2) {
            if (distance > 0 && currentItem > 0) {
                distance -= itemHeight;
            } else if (distance < 0 && currentItem < viewAdapter.getItemsCount() - 1) {
                distance += itemHeight;
            }
        }
        // Distances of a pixel or less are not animated; finishScrolling just zeroes the offset.
        if (Math.abs(distance) > MIN_DELTA_FOR_SCROLLING) {
            isJustifying = true;
            lastScrollY = 0;
            // Animates the distance over 300 ms; each frame's change reaches doScroll through
            // scrollRunnable.
            scroller.startScroll(0, 0, 0, distance, 300);
            postOnAnimation(scrollRunnable);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingFinished();
        }
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewAdapter == null) {
                return;
            }
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // lastScrollY minus currY, so increasing y scrolls the content up.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // While the Scroller still moves the next frame is scheduled; a finished fling is then
            // snapped, and a finished snap ends the scroll.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };
}
