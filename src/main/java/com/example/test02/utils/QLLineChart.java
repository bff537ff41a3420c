/*
 * Extends MPAndroidChart's LineChart to paint a horizontal multi-colour gradient behind the plot
 * before the library draws its content. The content area's corners are mapped to chart values and
 * back to pixels, which gives the rectangle to fill. The public _type field selects the fill: the
 * whole content area for e_chart_home, or a thin band around the bottom edge for e_chart_meter.
 * Any exception thrown while drawing is caught, so a failed frame draws nothing rather than
 * crashing.
 */
package com.example.test02.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.example.test02.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class QLLineChart extends LineChart {

    public enum E_CHART_TYPE { e_chart_home, e_chart_meter }

    /**
     * Set by callers before drawing; a null value falls through to the final branch and fills the
     * full content area.
     */
    public E_CHART_TYPE _type = E_CHART_TYPE.e_chart_home;

    public QLLineChart(Context context) {
        super(context);
    }

    public QLLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int screenWidth = getWidth();
            int screenHeight = getHeight();

            int leftColor = getResources().getColor(R.color.colorPrimary);
            int rightColor = getResources().getColor(R.color.colorAccent);

            Paint _paint = new Paint();
            int[] mColors ={
                    Color.parseColor("#5a4d91"),
                    Color.parseColor("#343689"),
                    Color.parseColor("#65add3"),
                    Color.parseColor("#64a65e"),
                    Color.parseColor("#b3ca5f"),
                    Color.parseColor("#fbf05b"),
                    Color.parseColor("#e7c351"),
                    Color.parseColor("#c05436"),
                    Color.parseColor("#ba3633")
            };
            // The gradient runs from x = 0 to the view width; with null positions the nine colours
            // are evenly spaced, and CLAMP repeats the end colours beyond that span.
            _paint.setShader(new LinearGradient(0,0,screenWidth,0,mColors, null, Shader.TileMode.CLAMP));

            ViewPortHandler handler = getViewPortHandler();
            // The content rectangle's corners are converted to axis values and back to pixels, so
            // the filled area follows the chart's current transformation.
            MPPointD leftTopVal = getValuesByTouchPoint( handler.contentLeft(), handler.contentTop(), YAxis.AxisDependency.LEFT );
            MPPointD rightBottomVal = getValuesByTouchPoint( handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT );
            MPPointD leftTopPixels = getPixelForValues( (float) leftTopVal.x, (float) leftTopVal.y, YAxis.AxisDependency.LEFT );
            MPPointD rightBottomPixels = getPixelForValues( (float) rightBottomVal.x, (float) rightBottomVal.y, YAxis.AxisDependency.LEFT );
            if( _type == E_CHART_TYPE.e_chart_home ) {
                canvas.drawRect( new RectF((float) leftTopPixels.x, (float) leftTopPixels.y, (float) rightBottomPixels.x, (float) rightBottomPixels.y), _paint);
            } else if( _type == E_CHART_TYPE.e_chart_meter ) {
                // The band's half-height is the bottom pixel row divided by 30. For example, a
                // bottom at y = 600 gives 20 px, so the band spans 580 to 620.
                float revisePixels = (float) (rightBottomPixels.y / 30.0);
                canvas.drawRect( new RectF((float) leftTopPixels.x, (float) (rightBottomPixels.y - revisePixels), (float) rightBottomPixels.x, (float) (rightBottomPixels.y + revisePixels)), _paint);
            } else {
                canvas.drawRect( new RectF((float) leftTopPixels.x, (float) leftTopPixels.y, (float) rightBottomPixels.x, (float) rightBottomPixels.y), _paint);
            }

            // Called after the rectangle is filled so the axes and lines are drawn over the
            // gradient.
            super.onDraw(canvas);
        }
        catch (Exception e){
            // drawing errors are ignored
        }
    }
}
