// Replaces MPAndroidChart's YAxis: the value axis on the chart's left, its labels outside the chart
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class YAxis extends AxisBase {

    /**
     * Only OUTSIDE_CHART here; MPAndroidChart also has INSIDE_CHART.
     */
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    /**
     * Only LEFT here; MPAndroidChart also has RIGHT.
     */
    public enum AxisDependency { LEFT }

    private boolean mStartAtZero = false;

    // the labels are always outside the chart
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void resetAxisMinimum() {
        mStartAtZero = false;
    }

    // no maximum can be set here: it always follows the data
    public void resetAxisMaximum() {
    }

    // the data's range with 10% space above and below (or from zero)
    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float space = (mAxisMaximum - mAxisMinimum) * 0.1f;
        mAxisMinimum = mStartAtZero ? 0f : mAxisMinimum - space;
        mAxisMaximum += space;
    }

    public float getRequiredWidth() {
        if (!mEnabled || !mDrawLabels) return 0f;
        float width = 0f;
        for (int i = 0; i < mLabelCount; i++) width = Math.max(width, mLabelPaint.measureText(label(i)));
        return width + 2 * mOffset;
    }

    public void draw(Canvas canvas, RectF content) {
        if (!mEnabled) return;
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mLabelCount; i++) {
            float y = content.bottom - i * content.height() / (mLabelCount - 1);
            if (mDrawGridLines) canvas.drawLine(content.left, y, content.right, y, mGridPaint);
            if (mDrawLabels) canvas.drawText(label(i), content.left - mOffset, y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
        }
        if (mDrawAxisLine) canvas.drawLine(content.left, content.top, content.left, content.bottom, mAxisLinePaint);
    }
}
