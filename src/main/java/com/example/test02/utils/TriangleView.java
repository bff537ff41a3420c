/*
 * Draws a filled right triangle that spans the view's bounds, in a color set at runtime;
 * setFillColor invalidates so the new color is drawn on the next frame.
 */
package com.example.test02.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

// 填充左下半个三角形 (左上、左下、右下); 其它方向在布局中用 rotation 得到
public class TriangleView extends View {
    /**
     * Until setFillColor is called, the paint's default color, black, is used.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current size on every draw, so it follows size changes.
        // Without reset, segments from earlier draws would pile up.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(0, getHeight());
        mPath.lineTo(getWidth(), getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
