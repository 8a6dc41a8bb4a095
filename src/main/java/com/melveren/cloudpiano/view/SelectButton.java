/*
 * Two-state icon view that draws either an open or a closed bitmap at its top-left corner. The
 * state starts closed and changes only through open() and close(), each of which redraws. Both
 * bitmaps come from XML attributes, and the open bitmap's size fixes the view's size.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melveren.cloudpiano.R;

/**
 * 更多选择按钮
 */
public class SelectButton extends View {
    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    //打开图标
    private Bitmap mOpneImagBitmap;
    //关闭图标
    private Bitmap mCloseImagBitmap;
    private int mWidth;
    private int mHeight;

    /**
     * Current state; onDraw picks which bitmap to draw from it.
     */
    private ButtonStat crrentStant = ButtonStat.CLOSE;

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arra = context.obtainStyledAttributes(attrs, R.styleable.SelectButton);
        // Index 1 is read as the open image and index 0 as the closed image.
        int openImg = arra.getResourceId(1, 0);
        int colseImg = arra.getResourceId(0, 0);
        //初始化
        mOpneImagBitmap = BitmapFactory.decodeResource(getResources(), openImg);
        mCloseImagBitmap = BitmapFactory.decodeResource(getResources(), colseImg);
        //设置图标的宽度和高度
        mHeight = mOpneImagBitmap.getHeight();
        mWidth = mOpneImagBitmap.getWidth();
        //回收
        arra.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's size specs; the view is always exactly the size of the open image.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (crrentStant) {
            case OPNE:
                canvas.drawBitmap(mOpneImagBitmap, 0, 0, null);
                break;
            case CLOSE:
                canvas.drawBitmap(mCloseImagBitmap, 0, 0, null);
                break;
        }
    }

    public void close() {
        crrentStant = ButtonStat.CLOSE;
        invalidate();
    }

    public void open() {
        crrentStant = ButtonStat.OPNE;
        invalidate();

    }

    /**
     * 当前的状态
     *
     * @return
     */
    public ButtonStat getCurrentState() {
        return crrentStant;
    }

    /**
     * 按钮的状态
     */
    public enum ButtonStat {
        OPNE,
        CLOSE
    }
}
