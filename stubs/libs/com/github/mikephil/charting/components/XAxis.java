// Replaces MPAndroidChart's XAxis: the axis along the bottom of the chart
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    // the labels are always below the chart
    public void setPosition(XAxisPosition position) {
    }

    public float getRequiredHeight() {
        return mEnabled && mDrawLabels ? mLabelPaint.getTextSize() + 2 * mOffset : 0f;
    }

    public void draw(Canvas canvas, RectF content) {
        if (!mEnabled) return;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mLabelCount; i++) {
            // Labels sit at even steps from edge to edge; MPAndroidChart places them at rounded
            // values unless the label count is forced.
            float x = content.left + i * content.width() / (mLabelCount - 1);
            if (mDrawGridLines) canvas.drawLine(x, content.top, x, content.bottom, mGridPaint);
            if (mDrawLabels) canvas.drawText(label(i), x, content.bottom + mOffset + mLabelPaint.getTextSize(), mLabelPaint);
        }
        if (mDrawAxisLine) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mAxisLinePaint);
    }
}
