// Stand-in for the chart library com.github.mikephil.charting, which no registry here serves:
// only the members this app calls. Draws the line of its data set in the set's colour, scaled to
// the view, with the y range starting at zero when either axis is told to.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    private final YAxis axisLeft = new YAxis(redraw);
    private final YAxis axisRight = new YAxis(redraw);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This stand-in has no touch gestures (no zoom or drag), so there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), pad = 16f;
        paint.setStrokeWidth(2f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(pad, pad, pad, h - pad, paint);
        canvas.drawLine(pad, h - pad, w - pad, h - pad, paint);
        if (data == null || data.getDataSet().getEntries().size() < 2) return;
        List<Entry> entries = data.getDataSet().getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (axisLeft.isStartAtZero() || axisRight.isStartAtZero()) {
            minY = Math.min(0f, minY);
            maxY = Math.max(0f, maxY);
        }
        float spanX = maxX > minX ? maxX - minX : 1f, spanY = maxY > minY ? maxY - minY : 1f;
        paint.setColor(data.getDataSet().getColor());
        paint.setStrokeWidth(4f);
        for (int i = 1; i < entries.size(); i++) {
            Entry a = entries.get(i - 1), b = entries.get(i);
            canvas.drawLine(pad + (a.getX() - minX) / spanX * (w - 2 * pad), h - pad - (a.getY() - minY) / spanY * (h - 2 * pad),
                    pad + (b.getX() - minX) / spanX * (w - 2 * pad), h - pad - (b.getY() - minY) / spanY * (h - 2 * pad), paint);
        }
    }
}
