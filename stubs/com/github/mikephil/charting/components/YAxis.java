// Stand-in for the chart library com.github.mikephil.charting, which no registry here serves:
// only the members this app calls. A y axis that can be told to start at zero.
package com.github.mikephil.charting.components;

public class YAxis {
    private final Runnable onChange;
    private boolean startAtZero;

    public YAxis(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
        onChange.run();
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
