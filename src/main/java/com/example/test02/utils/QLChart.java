/*
 * Configures MPAndroidChart line charts and fills them with the standard and sample curves of a
 * colour-difference view, with optional random test data. A single lazily created instance holds
 * the random source, the two-decimal formatter and an optional handler built from the first
 * Fragment passed in. Callers set up the chart once with initLineChart; updateData then builds 31
 * y values and passes them to createLine. createLine swaps the chart's data set with the same
 * label and redraws. In sample mode a new set is added to the chart's current data; in any other
 * mode the chart gets fresh data holding only that set.
 */
package com.example.test02.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.example.test02.MainActivity;
import com.example.test02.MyApplication;
import com.example.test02.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class QLChart {
    // line number
    public static final int LINE_NUMBER_1 = 0;
    public static final int LINE_NUMBER_2 = 1;
    // handler
    public static final int MSG_START = 1;

    private QLHandler mHandler;
    private Random mRandom = new Random();
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private static QLChart instance = null;

    /**
     * Double-checked creation: the handler is built only on the very first call and only if fm is
     * non-null, so any fm passed to later calls is ignored.
     */
    public static QLChart getInstance( Fragment fm ) {
        if( null == instance )
        {
            synchronized (QLChart.class )
            {
                if (null == instance)
                {
                    instance = new QLChart();
                    if( fm != null ) instance.mHandler = new QLHandler(fm);
                }
            }
        }
        return  instance;
    }

    /**
     * Styles the x axis and the left y axis, hides the right axis, description and legend, then
     * attaches lineData last so it is drawn with these settings.
     */
    public void initLineChart( LineChart lineChart, LineData lineData ) {
        lineChart.setGridBackgroundColor(Color.rgb(255,255,255));
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(6);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(Color.parseColor("#3f000000"));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(10f);
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(5);
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setAxisLineColor(Color.parseColor("#3f000000"));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChart.setDrawBorders(false);
        lineChart.setDescription(null);
        createLegend(lineChart.getLegend());
        lineChart.setData(lineData);
    }

    void initLine() {
    }

    /**
     * Gives the data set one colour, no circles or value labels, and no fill; a null mode falls
     * back to cubic Bezier smoothing.
     */
    private void initLineDataSet( LineDataSet lineDataSet, int color, LineDataSet.Mode mode ) {
        //　line data set
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        if( mode == null ) lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        else lineDataSet.setMode(mode);
    }

    /**
     * add line
     *
     * @param dataList y values of the line
     * @param _id label of the line; an existing set with the same label is removed
     * @param colorInt line color
     * @param lineData data to remove the old set from
     * @param lineChart
     */
    public void createLine ( List<Float> dataList, String _id, int colorInt, LineData lineData, LineChart lineChart) {
        // Only the first set whose label matches _id ignoring case is removed; the break also
        // stops the loop from reading indices that shifted after the removal.
        for( int i = 0; i < lineData.getDataSets().size(); i++ ) {
            if( lineData.getDataSets().get(i).getLabel().compareToIgnoreCase( _id ) == 0 ) {
                lineData.removeDataSet(i);
                break;
            }
        }
        List<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Point i is placed at x = 400 + 10·i, so 31 values span x = 400 to 700.
            lineEntries.add(new Entry(i * 10 + 400, dataList.get(i)));
        }

        // 重置Axis的max & min的值
        YAxis yAxis = lineChart.getAxisLeft();
        // Clears any fixed axis limits so the y range is recomputed from the new data.
        yAxis.resetAxisMaximum();
        yAxis.resetAxisMinimum();
        LineDataSet lineDataSet = new LineDataSet(lineEntries, _id);     //通过LineDataSet初始化数据
        initLineDataSet(lineDataSet, colorInt, LineDataSet.Mode.CUBIC_BEZIER);
        // 判断当前是绘制测试还是取样
        if( (MainActivity.g_meterType == Enums.MeterType.Sample.getValue()) ) {
            lineChart.getLineData().addDataSet(lineDataSet);
        } else {
            LineData _lData = new LineData();
            _lData.addDataSet( lineDataSet );
            lineChart.setData(_lData);
        }
        lineChart.invalidate();
    }

    /**
     * _index is the position in the chart's data-set list, which shifts as createLine removes and
     * appends sets.
     */
    public void showLine ( LineChart lineChart, int _index, boolean visible ) {
        lineChart.getLineData().getDataSets().get(_index).setVisible(visible);
        lineChart.invalidate();
    }

    /**
     * Draws the standard or sample line; random values are used when no points are given.
     *
     * @param lineChart chart to draw on
     * @param point 31 y values, or null
     * @param isStand true for the standard line, false for the sample line
     * @param isLineOnly true to draw the line fully transparent
     */
    public void updateData( LineChart lineChart, List<Float> point, boolean isStand, boolean isLineOnly ) {
        // The marker view is attached only when real points are supplied; random data is shown
        // without markers.
        if( lineChart == null ) return;
        if( point != null ) setMarkerView(lineChart, lineChart.getContext());
        else disableMarkerView(lineChart);

        if( isStand ) {
            List<Float> lineEntries = new ArrayList<>();
            // A non-null point list must hold at least 31 values; without one, each value is
            // getRandom(1.0), a two-decimal value below 1.
            for (int i = 0; i < 31; i++) {
                if( point == null ) lineEntries.add(getRandom( (float) 1.0 ));
                else lineEntries.add(point.get(i));
            }
            int _color = 00;
            // Alpha 0 makes the line fully transparent when isLineOnly is set.
            if( isLineOnly ) _color = Color.argb( 00, 244, 117, 117);
            else _color = Color.argb( 255, 244, 117, 117);
            QLChart.getInstance(null).createLine(lineEntries,
                    MyApplication.getAppContext().getString(R.string.colordiff_standard),
                    _color,
                    lineChart.getData(), lineChart);
        } else {
            List<Float> lineEntries2 = new ArrayList<>();
            for (int i = 0; i < 31; i++) {
                // Random sample values are Math.random() + 0.1, in [0.1, 1.1), and are not
                // rounded.
                if( point == null ) lineEntries2.add( new Float((float) (Math.random())) + 0.1f);
                else lineEntries2.add( point.get(i) );
            }
            int _color = 00;
            if( isLineOnly ) _color = Color.argb( 00, 144, 217, 217);
            else _color = Color.argb( 255, 14, 17, 217);
            QLChart.getInstance(null).createLine(lineEntries2,
                    MyApplication.getAppContext().getString(R.string.colordiff_sample),
                    _color,
                    lineChart.getData(), lineChart);
        }
    }

    /**
     * The legend is styled as a bottom-left horizontal row of circles, but setEnabled(false) keeps
     * it from being drawn.
     */
    private void createLegend(Legend l) {
        // modify the legend ...
        l.setForm( Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setFormSize(10f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL );
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    /**
     * Builds a new marker view on every call and registers it with the chart before enabling
     * markers.
     */
    private void setMarkerView( LineChart lineChart, Context context ) {
        QLLineChartMarkView mv = new QLLineChartMarkView( context);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.setMarkerView(mv);
        lineChart.setDrawMarkers(true);
        lineChart.invalidate();
    }

    private void disableMarkerView( LineChart lineChart ) {
        lineChart.setDrawMarkers(false);
        lineChart.invalidate();
    }

    /**
     * The new x is the set's current entry count, so the point is appended after the last one. For
     * example, with 10 entries the point goes at x = 10, and the view scrolls over 1000 ms to x =
     * 6.
     */
    private void addEntry( LineData mLineData, LineChart mLineChart, float y, int lineNumber) {
        int setCount = mLineData.getDataSetByIndex(lineNumber).getEntryCount();

        mLineData.addEntry( new Entry(setCount, y), lineNumber);
        // The data and then the chart must be notified before moving the view, or the chart would
        // still use the old entry range.
        mLineData.notifyDataChanged();

        mLineChart.notifyDataSetChanged();

        mLineChart.moveViewToAnimated( setCount - 4, y, YAxis.AxisDependency.LEFT, 1000);
        mLineChart.invalidate();
    }

    private void addLine1Data( LineData mLineData, LineChart mLineChart1, float y) {
        addEntry(mLineData, mLineChart1, y, LINE_NUMBER_1);
    }

    private void addLine2Data( LineData mLineData, LineChart mLineChart2, float y) {
        addEntry(mLineData, mLineChart2, y, LINE_NUMBER_2);
    }

    private void sendStartAddEntry() {
        /**
         * mHandler 多次  sendEmptyMessageDelayed  只响应一次
         */
        if (mHandler != null && !mHandler.hasMessages(MSG_START)) {
            mHandler.sendEmptyMessageDelayed(MSG_START, 1000);
        }
    }

    private void sendPauseAddEntry() {
        if (mHandler != null) {
            // A null token removes every pending message and callback on the handler, not only
            // MSG_START.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public Float getRandom(Float range) {
        // Scales a [0, 1) float by range and rounds it to two decimals through the formatter. For
        // example, 0.456 formats as ".46" and parses back to 0.46. Locale.ROOT keeps the separator
        // a dot so Float.valueOf can parse the text.
        return Float.valueOf(mDecimalFormat.format(mRandom.nextFloat() * range));
    }
}
