// Replaces MPAndroidChart's Highlight: the touched value (x, y) and the index of its data set
package com.github.mikephil.charting.highlight;

/**
 * No getters here, unlike MPAndroidChart's getX, getY and getDataSetIndex.
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }
}
