// Replaces MPAndroidChart's AxisBase: range, labels, grid lines and line of one axis
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

public abstract class AxisBase {
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 1f;

    protected final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    protected final float mOffset = 5f * mDensity;
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint();
    protected final Paint mGridPaint = new Paint();
    protected boolean mEnabled = true;
    protected boolean mDrawLabels = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected int mLabelCount = 6;

    protected AxisBase() {
        mLabelPaint.setTextSize(10f * mDensity);
        mLabelPaint.setColor(Color.DKGRAY);
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(mDensity);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(mDensity / 2f);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    // in dp
    public void setTextSize(float size) {
        // No 6 to 24 dp clamp here, unlike MPAndroidChart.
        mLabelPaint.setTextSize(size * mDensity);
    }

    public void setDrawLabels(boolean draw) {
        mDrawLabels = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public void setLabelCount(int count) {
        // Kept as given, while MPAndroidChart clamps the count to between 2 and 25.
        mLabelCount = count;
    }

    // in dp
    public void setAxisLineWidth(float width) {
        mAxisLinePaint.setStrokeWidth(width * mDensity);
    }

    public void setAxisLineColor(int color) {
        mAxisLinePaint.setColor(color);
    }

    public void calculate(float dataMin, float dataMax) {
        if (dataMin == dataMax) {
            dataMin -= 1f;
            dataMax += 1f;
        }
        mAxisMinimum = dataMin;
        mAxisMaximum = dataMax;
    }

    // labels are spread evenly over the range, with the decimals their step needs
    protected String label(int i) {
        float step = (mAxisMaximum - mAxisMinimum) / (mLabelCount - 1);
        int digits = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step)) + 1;
        return String.format(Locale.US, "%." + digits + "f", mAxisMinimum + i * step);
    }
}
