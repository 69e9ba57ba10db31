package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking a species plots its curve; typing q gives f(q). */
@RunWith(RobolectricTestRunner.class)
public class AtomicFormFactorTest {

    @Test
    public void speciesCurveAndValue() {
        AtomicFormFactor screen = Robolectric.buildActivity(AtomicFormFactor.class).setup().get();
        Spinner spinner = screen.findViewById(R.id.spinner_search_atomic_species);
        LineChart chart = screen.findViewById(R.id.lineChartFormFactor);
        List<Entry> hydrogen = chart.getData().getDataSet().getEntries();
        assertEquals(0.999872, hydrogen.get(0).getY(), 1e-6);

        spinner.setSelection(51);
        assertEquals("Fe", spinner.getSelectedItem());
        List<Entry> iron = chart.getData().getDataSet().getEntries();
        // At q = 0 the form factor is the sum a1+a2+a3+a4+c, close to the electron count.
        assertEquals(25.9904, iron.get(0).getY(), 1e-4);

        spinner.setSelection(8);
        ((EditText) screen.findViewById(R.id.inputQFormFactor)).setText("2");
        screen.findViewById(R.id.calculateFormFactorButton).performClick();
        // Carbon: sum of a_i exp(-b_i (2/4pi)^2) + c = 4.16529...
        assertEquals(4.165292394, Double.parseDouble(((TextView) screen.findViewById(R.id.resultFormFactor)).getText().toString()), 1e-8);
        // A lone "." or an empty field is no number: a toast, and the last value stays.
        for (String notANumber : new String[]{".", ""}) {
            ((EditText) screen.findViewById(R.id.inputQFormFactor)).setText(notANumber);
            screen.findViewById(R.id.calculateFormFactorButton).performClick();
            assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("4.165292394", ((TextView) screen.findViewById(R.id.resultFormFactor)).getText().toString().substring(0, 11));
    }
}
