/*
 * Custom View that draws a circular progress arc, animated toward a value between 0 and maxValues,
 * with optional centre content that shows the value as whole seconds. Construction first reads the
 * XML attributes in initCofig, which set the maximum and start the first animation. initView then
 * builds the paints and the arc's bounding rectangle from the sizes gathered so far.
 * setCurrentValues clamps the value, converts it to degrees through anglePerValue and runs a
 * ValueAnimator whose listener rewrites currentAngle and curValues. onDraw paints from those two
 * fields and requests the next frame itself.
 */
package com.melveren.cloudpiano.dialogs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.melveren.cloudpiano.R;

/**
 * 自定义圆弧进度条
 */
public class ColorArcProgressBar extends View {
    private int mWidth;//圆弧的外接距形宽度
    private int mHeight; //圆弧的外接距形高度
    private int diameter = 500;// 圆弧的外接距形直径

    private float startAngle = 270;// 起始角度
    private float sweepAngle = 270;// 绘制角度
    /**
     * Sweep in degrees that onDraw draws; only the animator listener changes it, so it trails the
     * target until the animation ends.
     */
    private float currentAngle = 0;//当前进度的弧度
    private int[] colors = new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.RED};
    private float maxValues = 60;// 最大数值
    private float curValues = 0;// 当前进度

    /**
     * These initialisers can call dipToPx, and so getContext(), because field initialisers run
     * after the super constructor has stored the context.
     */
    private float bgArcWidth = dipToPx(2);// 背景弧宽度
    private float progressWidth = dipToPx(2);// 进度弧宽度
    private float textSize = dipToPx(10); // 字体大小
    private float hintSize = dipToPx(15); // 提示语大小
    private float curSpeedSize = dipToPx(13); // 当前速度数值大小
    private float centerX; //圆心X
    private float centerY; //圆心Y

    /**
     * Degrees per unit of value, 270 / 60 = 4.5 by default, so a value of 20 sweeps 90 degrees; it
     * is recomputed whenever setMaxValues runs.
     */
    private float anglePerValue = sweepAngle / maxValues; //每份等分对应的角度

    private boolean isNeedContent; // 是否需要内容

    private PaintFlagsDrawFilter mDrawFilter; //抗锯齿绘制过滤器
    private RectF bgRect;//绘制圆弧的外接矩形
    private Paint allArcPaint;//背景弧画笔
    private Paint progressPaint;//当前进度的弧画笔
    private Paint vTextPaint;//中央文字画笔
    private Paint vCirePaint;//中央圆画笔
    private Paint vCireoutPaint;//外部圆画笔
    private float lastAngle;//上一次画的进度
    private Matrix rotateMatrix;//用来旋转着色器的矩阵
    private SweepGradient sweepGradient;// 扫描渐变
    private int aniSpeed = 1000; //动画时长

    private float longdegree = dipToPx(0); //长刻度的长度
    private final int DEGREE_PROGRESS_DISTANCE = dipToPx(0);// 刻度与进度条之间的距离

    private String hintColor = "#676767"; //标题文字颜色
    private String bgArcColor = "#111111"; //背景弧颜色

    /**
     * Replaced on every setAnimation call, so it refers only to the most recently started
     * animator.
     */
    private ValueAnimator progressAnimator;


    /**
     * Without attributes initCofig is skipped, so the field defaults stay, isNeedContent stays
     * false and nothing animates until setCurrentValues is called.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initView();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initCofig(context, attrs);
        initView();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCofig(context, attrs);
        initView();
    }


    private void initCofig(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        // Attributes are read by index into the styleable array; a missing second or third colour
        // falls back to the first, and the third colour is repeated to fill four stops.
        int color1 = ta.getColor(4, Color.GREEN);
        int color2 = ta.getColor(5, color1);
        int color3 = ta.getColor(6, color1);
        colors = new int[]{color1, color2, color3, color3};
        // sweepAngle is assigned before setMaxValues so that anglePerValue is derived from the
        // configured sweep rather than the default.
        sweepAngle = ta.getInteger(14, 270);
        bgArcWidth = ta.getDimension(1, dipToPx(2));
        progressWidth = ta.getDimension(7, dipToPx(2));
        isNeedContent = ta.getBoolean(8, false);

        curValues = ta.getFloat(3, 0);
        maxValues = ta.getFloat(2, 60);
        // Order matters: setMaxValues fixes anglePerValue and the clamp bound that
        // setCurrentValues then uses to start the first animation from angle 0.
        setMaxValues(maxValues);//默认最大的进度
        setCurrentValues(curValues);//默认当前进度
        // 释放
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports a square; with the two zero-dp spacings
        // this is diameter plus stroke width, e.g. 140 + 4 = 144 px at density 2.
        int height = (int) (diameter + longdegree * 2 + progressWidth + DEGREE_PROGRESS_DISTANCE * 2);
        setMeasuredDimension(height, height);
    }

    /**
     * 初始化View和参数
     */
    private void initView() {
        // Replaces whatever diameter was set earlier with 70 dp, which is 140 px at density 2.
        diameter = dipToPx(70);
        //绘制圆弧的外接矩形定义
        bgRect = new RectF();
        // The inset of half the stroke width keeps the stroke, which is centred on the rectangle
        // edge, inside the measured square: with a 4 px stroke the rect spans 2 to 142 in a 144 px
        // view.
        bgRect.top = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
        bgRect.left = longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE;
        bgRect.right = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
        bgRect.bottom = diameter + (longdegree + progressWidth / 2 + DEGREE_PROGRESS_DISTANCE);
        // The centre is half the measured size, 72 px in the same example, so the circles drawn
        // around it line up with the arc.
        centerX = (diameter + longdegree * 2 + progressWidth + DEGREE_PROGRESS_DISTANCE * 2) / 2;
        centerY = (diameter + longdegree * 2 + progressWidth + DEGREE_PROGRESS_DISTANCE * 2) / 2;

        //背景弧画笔定义
        allArcPaint = new Paint();
        allArcPaint.setAntiAlias(true);
        allArcPaint.setStyle(Paint.Style.STROKE);
        allArcPaint.setStrokeWidth(bgArcWidth);
        allArcPaint.setColor(Color.parseColor(bgArcColor));
        allArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //前景弧画笔定义
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(Color.BLUE);

        //文字画笔定义
        vTextPaint = new Paint();
        vTextPaint.setTextSize(textSize);
        vTextPaint.setColor(Color.WHITE);
        vTextPaint.setTextAlign(Paint.Align.CENTER);

        //中央圆画笔定义
        vCirePaint = new Paint();
        vCirePaint.setColor(Color.BLUE);

        //字体外部圆
        vCireoutPaint = new Paint();
        vCireoutPaint.setColor(Color.WHITE);

        // 抗锯齿
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 渐变着色器及其旋转矩阵
        sweepGradient = new SweepGradient(centerX, centerY, colors,
                null);
        rotateMatrix = new Matrix();
    }

    /**
     * 设置默认的最大值
     *
     * @param maxValues
     */
    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        anglePerValue = sweepAngle / maxValues;//每一段占的角度
    }

    /**
     * 设置当前的值
     *
     * @param currentValues
     */
    public void setCurrentValues(float currentValues) {
        // Clamp to 0..maxValues so the arc never sweeps past sweepAngle; e.g. 75 with a maximum of
        // 60 becomes 60, which is 270 degrees.
        if (currentValues > maxValues) {
            currentValues = maxValues;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.curValues = currentValues;
        // Starting from the angle currently drawn lets a new value animate on from where the arc
        // is, not from zero.
        lastAngle = currentAngle;
        // Target angle is value times anglePerValue, e.g. 20 × 4.5 = 90 degrees, reached over
        // aniSpeed (1000 ms).
        setAnimation(lastAngle, currentValues * anglePerValue, aniSpeed);
    }

    /**
     * 设置背景圆弧的宽度
     *
     * @param width
     */
    public void setBgArcWidth(int width) {
        this.bgArcWidth = width;
    }

    /**
     * 设置进度条的粗细
     *
     * @param width
     */
    public void setProgressWidth(int width) {
        this.progressWidth = width;
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * 设置提示语字体大小
     *
     * @param size
     */
    public void setHintSize(int size) {
        this.hintSize = size;
    }

    /**
     * 设置控件整体大小
     *
     * @param size
     */
    public void setDiameter(int size) {
        // Unlike the width and size setters above, which store pixels as given, this converts dp
        // to pixels.
        this.diameter = dipToPx(size);
    }


    /**
     * 画圆弧
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order is the filled outer circle of radius diameter/2, then the progress arc over
        // it, then the optional centre content on top. Canvas angles run clockwise from 3 o'clock,
        // so startAngle 270 begins the arc at 12 o'clock.
        canvas.setDrawFilter(mDrawFilter);

        //外部圆
        canvas.drawCircle(centerX, centerY, diameter / 2, vCireoutPaint);

        //进度圆弧
        canvas.drawArc(bgRect, startAngle, currentAngle, false, progressPaint);
        // At value 0 the centre shows a fixed 25 dp circle with the start prompt; otherwise it
        // shows a circle of radius diameter/4 + 5 px and the value truncated to whole seconds, so
        // 12.8 shows "12s".
        if (isNeedContent) {
            if (curValues == 0) {
                canvas.drawCircle(centerX, centerY, dipToPx(25), vCirePaint);
                // Adding a third of the text size to the baseline lowers the text so it sits
                // roughly centred on centerY.
                canvas.drawText("开始录制", centerX, centerY + textSize / 3, vTextPaint);
            } else {
                //画中央圆
                canvas.drawCircle(centerX, centerY, diameter / 4 + 5, vCirePaint);
                canvas.drawText((int)curValues+"s", centerX, centerY + textSize / 3, vTextPaint);
            }
        }
        // Requests another frame after every draw, so the view keeps redrawing and picks up each
        // currentAngle the animator writes; the update listener itself never invalidates.
        invalidate();
    }


    /**
     * 设置当前进度的属性动画
     *
     * @param last
     * @param current
     */
    private void setAnimation(float last, float current, int length) {

        // Animates from last to current; on each frame the listener stores the angle and converts
        // it back to a value, so halfway from 0 to 90 degrees curValues reads 45 / 4.5 = 10.
        progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(length);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                curValues = currentAngle / anglePerValue;
            }
        });
        progressAnimator.start();
    }

    /**
     * dip转为PX
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, truncated to
        // 5 px.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

}
