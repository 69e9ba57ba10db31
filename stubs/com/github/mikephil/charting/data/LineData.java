// Stand-in for the chart library com.github.mikephil.charting, which no registry here serves:
// only the members this app calls. The data a LineChart draws: one data set.
package com.github.mikephil.charting.data;

public class LineData {
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
