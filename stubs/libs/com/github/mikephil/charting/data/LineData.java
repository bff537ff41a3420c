// Replaces MPAndroidChart's LineData: the lines of a chart
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(ILineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public void removeDataSet(int index) {
        mDataSets.remove(index);
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void addEntry(Entry e, int dataSetIndex) {
        mDataSets.get(dataSetIndex).addEntry(e);
    }

    // the chart takes its ranges from the entries each time it draws: nothing is cached here
    public void notifyDataChanged() {
    }
}
