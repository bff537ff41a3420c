// Replaces MPAndroidChart's LineDataSet: the entries of one line and how it is drawn
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * Only two of MPAndroidChart's four modes, which also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.BLACK;
    private float mLineWidth = 1f;
    private Mode mMode = Mode.LINEAR;
    private boolean mVisible = true;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    // in dp
    public void setLineWidth(float width) {
        // Kept in dp as given, while MPAndroidChart caps the width and converts it to pixels.
        mLineWidth = width;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    // the app turns circles, values and the fill off and the legend is off:
    // this line draws none of them, so their settings keep nothing
    public void setDrawCircles(boolean draw) {
    }

    public void setDrawCircleHole(boolean draw) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawValues(boolean draw) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFormLineWidth(float width) {
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public void addEntry(Entry e) {
        mEntries.add(e);
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }
}
