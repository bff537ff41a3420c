// Replaces MPAndroidChart's MarkerView: a view the chart draws above the touched entry
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends FrameLayout {
    private LineChart mChart;

    // the marker's views come from the layout
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }

    // shows the entry's value
    public void refreshContent(Entry e, Highlight highlight) {
    }

    // centred above (x, y), kept inside the chart
    public void draw(Canvas canvas, float x, float y) {
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float left = Math.max(0f, Math.min(x - getWidth() / 2f, mChart.getWidth() - getWidth()));
        canvas.save();
        canvas.translate(left, Math.max(0f, y - getHeight()));
        draw(canvas);
        canvas.restore();
    }
}
