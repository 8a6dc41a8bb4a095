// A replacement of shizhefei's LargeImageView (com.shizhefei.view.largeimage.LargeImageView) on an ImageView:
// setImage(Bitmap) shows the bitmap scaled to the view's width, and a tall image scrolls up and down by dragging.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class LargeImageView extends AppCompatImageView {
    private float offsetY;
    private float lastY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImage(Bitmap bitmap) {
        offsetY = 0;
        setImageBitmap(bitmap);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Only vertical dragging is handled: unlike the library's view, there is no pinch or
     * double-tap zoom and no fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetY += event.getY() - lastY;
            lastY = event.getY();
            updateMatrix();
        }
        return true;
    }

    private void updateMatrix() {
        if (getDrawable() == null || getWidth() == 0 || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = (float) getWidth() / getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight() * scale;
        offsetY = Math.max(Math.min(0, getHeight() - imageHeight), Math.min(0, offsetY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, offsetY);
        setImageMatrix(matrix);
    }
}
