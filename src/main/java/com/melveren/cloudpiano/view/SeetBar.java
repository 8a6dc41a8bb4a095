/*
 * Draws a horizontal slider with a draggable bitmap thumb and prints the current value above it.
 * The constructor reads colors, line thickness, the value range and a required thumb image from
 * XML attributes. onMeasure sets the thumb's travel width, and onDraw maps mProgress to pixel
 * positions for the text, the three stacked lines and the thumb. onTouchEvent maps the finger's x
 * back to mProgress and redraws, and every draw reports the value to the optional listener.
 */
package com.melveren.cloudpiano.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melveren.cloudpiano.R;

/**
 * Title: SeetBar
 * Description:  自定义进度条
 */
public class SeetBar extends View {
    public SeetBar(Context context) {
        this(context, null);
    }

    public SeetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //背景条的颜色
    private int mBanckColor = Color.parseColor("#584F60");
    //进度条的第二层
    private int mSecendColor = Color.WHITE;
    //进度条颜色
    private int mProgressColor = Color.parseColor("#FFED78");
    //进度条的大小
    private int mProgressSize = 5;
    //进度条的最大值
    private int ProgressMax = 100;
    //当前进度值
    private int currentProgress = 0;
    //最大移动的位置
    private int mWidth;

    private Paint mBanckpaint;
    //进度
    private Paint mSecendpaint;
    private Paint mProgresspaint;

    private int mHeight;
    private float downX;
    private float moveX;
    private float downY;
    //当前按钮的位置
    private int dx;
    //拖动图片的宽度
    private int mmDragPointBitmapWidth;
    //拖动的图片
    private Bitmap mDragPointBitmap;
    private Paint mTextPaint;
    //当前的进度
    private int mProgress = 50;
    //进度的最小值
    private int mProgressMin;
    //监听
    private SeetBarLisenter mSeetBarLisenter;

    public SeetBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices read here: 0 is the thumb image resource, 1 the max (default 100), 2
        // the min (default 0), 3 the thickness (default 5dp in pixels), 4 the background color, 5
        // the progress color and 6 the second-layer color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeetBar);
        //初始化属性
        mBanckColor = a.getColor(4, mBanckColor);
        mSecendColor = a.getColor(6, mSecendColor);
        mProgressColor = a.getColor(5, mProgressColor);
        mProgressSize = a.getDimensionPixelSize(3, (int) dp2px(mProgressSize));
        mProgressMin = a.getInt(2, 0);
        ProgressMax = a.getInt(1, 100);
        //获取拖动的图片
        int dragImaId = a.getResourceId(0, 0);
        // A thumb image is mandatory; without one, construction fails with an error.
        if (dragImaId == 0) throw new IllegalAccessError("大哥请请设置拖动图标");

        mDragPointBitmap = BitmapFactory.decodeResource(context.getResources(), dragImaId);
        //获取设置拖动的高度
        mHeight = (int) (mDragPointBitmap.getHeight() + dp2px(20));
        //获取图片的宽度
        mmDragPointBitmapWidth = mDragPointBitmap.getWidth();

        //回收
        a.recycle();
        //初始化画笔
        initPaint();
    }

    private void initPaint() {
        //初始化画笔
        mBanckpaint = getPaint(mBanckColor, mProgressSize);
        // The two upper layers are 2dp thinner than the background line, so the background shows
        // as an edge around them.
        mSecendpaint = getPaint(mSecendColor, mProgressSize - dp2px(2));
        mProgresspaint = getPaint(mProgressColor, mProgressSize - dp2px(2));

        //初始化文字画笔
        initTextPiat();

    }

    private void initTextPiat() {
        //创建文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);//抗锯齿
        mTextPaint.setDither(true);//防抖动
        //设置属性
        mTextPaint.setTextSize(dp2px(12));
        mTextPaint.setColor(Color.parseColor("#000000"));

    }

    /**
     * 创建画笔
     *
     * @param banckColor
     * @param stokeWidth
     * @return
     */
    private Paint getPaint(int banckColor, float stokeWidth) {
        //创建画笔
        Paint paint = new Paint();
        //设置画笔属性
        paint.setColor(banckColor);
        paint.setDither(true);//防抖动
        paint.setAntiAlias(true);//抗锯齿
        //设置画笔的线段起点和重点样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stokeWidth);
        //返回画笔
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取设置宽度
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - mmDragPointBitmapWidth;
        //设置View的大小
        setMeasuredDimension(mWidth + mmDragPointBitmapWidth, mHeight);
    }

    /**
     * 将dp转换为当前屏幕密度下的像素
     *
     * @param dp
     * @return
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //监听
        if (mSeetBarLisenter != null) {
            // This runs on every redraw, not only on drags, so it also fires after setProgress and
            // after any other redraw.
            mSeetBarLisenter.currenteProgress(mProgress);
        }
        //首先获取文字的宽度 和高度
        Rect mTextRect = new Rect();
        mTextPaint.getTextBounds("" + mProgress, 0, ("" + mProgress).length(), mTextRect);
        //获取文字高度
        int mTextHeight = mTextRect.bottom;
        // Half the text width, used to center the number over the thumb.
        int mTextWidth = mTextRect.width() / 2;
        //这个也是测量文字宽度和高度的方法
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        //获取文字的基线
        int height = (int) ((fm.bottom - fm.top) / 2 + fm.bottom);
        //获取当前拖动的图标的位置
        dx = (mProgress - mProgressMin) * mWidth / (ProgressMax - mProgressMin) + mmDragPointBitmapWidth / 2;


        //给我画上去
        canvas.drawText("" + mProgress, dx + mmDragPointBitmapWidth / 2 - mmDragPointBitmapWidth / 2 - mTextWidth, height, mTextPaint);

        //计算文字的大小 画线
        int finalheigth = (int) (height + (mDragPointBitmap.getHeight() / 2) + dp2px(3));

        // Background, second layer and progress line are drawn in this order, each over the last.
        // The first two end 8dp and 9dp short of the right edge, and the progress line ends at the
        // thumb center.
        canvas.drawLine(0 + dp2px(3), finalheigth, mWidth + mmDragPointBitmapWidth - dp2px(8), finalheigth, mBanckpaint);
        canvas.drawLine(0 + dp2px(3), finalheigth, mWidth + mmDragPointBitmapWidth - dp2px(9), finalheigth, mSecendpaint);
        canvas.drawLine(0 + dp2px(3), finalheigth, dx, finalheigth, mProgresspaint);

        //拖动按钮的位置
        int mdx = dx - mmDragPointBitmapWidth / 2;
        if (mdx > 0) {
            mdx = dx - mmDragPointBitmapWidth / 2;
        } else {
            mdx = 0;
        }
        if (mdx >= getWidth() - mmDragPointBitmapWidth) {
            mdx = getWidth() - mmDragPointBitmapWidth;
        }
        //画拖动按钮
        canvas.drawBitmap(mDragPointBitmap, mdx, height + dp2px(3), null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                //判断点击的位置
                if (dx - 10 < downX && downX < dx + mmDragPointBitmapWidth + 10) {

                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动
                moveX = event.getX();
                //如果拖动的超过边界就不动了
                if (moveX < 0) {
                    return false;
                }
                if (moveX >= getWidth() - mmDragPointBitmapWidth + 3) {
                    return false;
                }
                //设置当前进度值
                mProgress = (int) (mProgressMin + (moveX) * (((ProgressMax - mProgressMin) * 1.0) / mWidth));
                // Near the right end, the value snaps to max.
                if (moveX >= getWidth() - mmDragPointBitmapWidth) {
                    mProgress = getProgressMax();
                }

                Log.e("onTouchEvent: ", "当前进度" + mProgress);
                break;
        }
        //刷新界面
        invalidate();
        return true;

    }

    /**
     * 设置当前进度
     *
     * @param i
     */
    public void setProgress(int i) {
        // There is no range check. On draw the thumb bitmap is clamped, but the text and the
        // progress line follow the raw value.
        mProgress = i;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度的最小值
     *
     * @param i
     */
    public void setProgressMin(int i) {
        // Neither setter redraws; the new bounds take effect on the next draw.
        mProgressMin = i;
    }

    public int getProgressMin() {
        return mProgressMin;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public void setProgressMax(int max) {
        ProgressMax = max;
    }

    public int getProgressMax() {
        return ProgressMax;
    }

    /**
     * 进度拖动接口
     */
    public interface SeetBarLisenter {
        /**
         * Receives mProgress from every onDraw.
         */
        void currenteProgress(int currentProgress);
    }

    /**
     * 监听
     *
     * @param mSeetBarLisenter
     */
    public void setSeetBarLisenter(SeetBarLisenter mSeetBarLisenter) {
        this.mSeetBarLisenter = mSeetBarLisenter;
    }
}
