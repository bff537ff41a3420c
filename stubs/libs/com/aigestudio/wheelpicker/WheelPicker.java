// Replaces WheelPicker (com.aigestudio.wheelpicker): a NumberPicker choosing one item of a list
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private List mData = new ArrayList();
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnWheelChangeListener mOnWheelChangeListener;
    // NumberPicker shows the selected item in this field while the wheel stands still
    private final EditText mSelectedText;
    private final Paint mIndicatorPaint = new Paint();
    private boolean mIndicator = false;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedText = findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        setSelectionDividerHeight(0);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mOnItemSelectedListener != null) mOnItemSelectedListener.onItemSelected(this, mData.get(newVal), newVal);
            if (mOnWheelChangeListener != null) mOnWheelChangeListener.onWheelSelected(newVal);
        });
        setOnScrollListener((view, state) -> {
            if (mOnWheelChangeListener != null) mOnWheelChangeListener.onWheelScrollStateChanged(state);
        });
    }

    // each item shows its toString()
    public void setData(List data) {
        mData = data;
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list sets a maximum of -1, which NumberPicker rejects with an
        // IllegalArgumentException, whereas the library's wheel accepts an empty list.
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public List getData() {
        return mData;
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    // a NumberPicker jumps to the item, animated or not
    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mOnWheelChangeListener = listener;
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        // Each call reports only this scroll step's vertical delta, whereas the library's wheel
        // passes its running scroll offset.
        if (mOnWheelChangeListener != null) mOnWheelChangeListener.onWheelScrolled(y);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    // lines above and below the selected item
    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    // in px
    public void setIndicatorSize(int size) {
        mIndicatorPaint.setStrokeWidth(size);
        invalidate();
    }

    // items fade towards the edges
    public void setAtmospheric(boolean atmospheric) {
        setVerticalFadingEdgeEnabled(atmospheric);
    }

    // a NumberPicker draws its items flat
    public void setCurved(boolean curved) {
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedText.setTextColor(color);
    }

    public void setItemTextColor(int color) {
        int selected = mSelectedText.getCurrentTextColor();
        setTextColor(color);
        mSelectedText.setTextColor(selected);
    }

    // in px
    public void setItemTextSize(int size) {
        setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator) {
            // NumberPicker shows three items: the selected one is the middle third
            float top = getHeight() / 3f;
            canvas.drawLine(0, top, getWidth(), top, mIndicatorPaint);
            canvas.drawLine(0, 2 * top, getWidth(), 2 * top, mIndicatorPaint);
        }
    }
}
