// Replaces MPAndroidChart's LineChart: draws each visible data set as a line through its entries
// inside a content rect, with the x axis below and the left y axis; a touch marks the nearest entry
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends ViewGroup {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private LineData mData;
    private MarkerView mMarker;
    private Entry mHighlighted;
    private int mHighlightedSet;
    private boolean mDrawMarkers = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    // the chart has no child views to lay out
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    // only the left axis is drawn: the app turns this one off
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    // a drag moves the marker along the line
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    public void setDrawMarkers(boolean draw) {
        mDrawMarkers = draw;
    }

    // this chart always shows all its data, drawn without grid background, borders or description,
    // which the app leaves off: these settings keep nothing
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setDrawBorders(boolean draw) {
    }

    public void setDescription(String description) {
    }

    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
    }

    // the ranges are taken from the data each time the chart draws
    public void notifyDataSetChanged() {
    }

    // no viewport jobs are ever queued here
    public void clearAllViewportJobs() {
    }

    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        return new MPPointD(c.left + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * c.width(),
                c.bottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * c.height());
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        return new MPPointD(mXAxis.mAxisMinimum + (x - c.left) / c.width() * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum),
                mAxisLeft.mAxisMinimum + (c.bottom - y) / c.height() * (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum));
    }

    // the axes' ranges and the content rect, before anything of this frame is drawn
    @Override
    public void draw(Canvas canvas) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = yMin = 0f;
            xMax = yMax = 1f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        float pad = 15f * mDensity;
        mViewPortHandler.getContentRect().set(Math.max(pad, mAxisLeft.getRequiredWidth()), pad,
                getWidth() - pad, getHeight() - Math.max(pad, mXAxis.getRequiredHeight()));
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mXAxis.draw(canvas, content);
        mAxisLeft.draw(canvas, content);
        // With no data the axes are still drawn over a range of 0 to 1 and no text appears;
        // MPAndroidChart draws only its no-data text instead.
        if (mData == null) return;
        canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawLine(canvas, set);
        }
        canvas.restore();
        if (mDrawMarkers && mMarker != null && mHighlighted != null) {
            MPPointD p = getPixelForValues(mHighlighted.getX(), mHighlighted.getY(), YAxis.AxisDependency.LEFT);
            mMarker.refreshContent(mHighlighted, new Highlight(mHighlighted.getX(), mHighlighted.getY(), mHighlightedSet));
            mMarker.draw(canvas, (float) p.x, (float) p.y);
        }
    }

    /**
     * Only the path is drawn: there are no circles, value labels or fill at the entries, which
     * MPAndroidChart's line data sets draw by default.
     */
    private void drawLine(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        float[] px = new float[n];
        float[] py = new float[n];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            MPPointD p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            px[i] = (float) p.x;
            py[i] = (float) p.y;
        }
        Path path = new Path();
        path.moveTo(px[0], py[0]);
        for (int i = 1; i < n; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // control points along the slopes through the neighbours, a fifth of the way
                int a = Math.max(i - 2, 0);
                int b = Math.min(i + 1, n - 1);
                path.cubicTo(px[i - 1] + (px[i] - px[a]) * 0.2f, py[i - 1] + (py[i] - py[a]) * 0.2f,
                        px[i] - (px[b] - px[i - 1]) * 0.2f, py[i] - (py[b] - py[i - 1]) * 0.2f, px[i], py[i]);
            } else {
                path.lineTo(px[i], py[i]);
            }
        }
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
        canvas.drawPath(path, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (mDragEnabled && action == MotionEvent.ACTION_MOVE)) {
            mHighlighted = nearestEntry(event.getX(), event.getY());
            invalidate();
        }
        return true;
    }

    // the visible entry whose point is nearest to (x, y) in pixels
    private Entry nearestEntry(float x, float y) {
        Entry nearest = null;
        double best = Double.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                double d = Math.hypot(p.x - x, p.y - y);
                if (d < best) {
                    best = d;
                    nearest = e;
                    mHighlightedSet = mData.getDataSets().indexOf(set);
                }
            }
        }
        return nearest;
    }
}
