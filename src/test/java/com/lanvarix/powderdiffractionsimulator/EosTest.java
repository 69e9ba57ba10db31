/*
 * Robolectric tests that type volume/energy pairs into eosDataEntry, press Fit, and build
 * eosResult from the Intent that was started. The results are compared with the parameters the
 * sample curves were made from. The fit helper runs a fresh entry screen each time; its onCreate
 * clears the static point lists, so one data set cannot leak into the next. The graphs are laid
 * out and drawn on a bitmap before their bounds are read. A content provider registered under the
 * media authority receives the snapshot when a graph is shared.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Volume/energy points entered, three equations of state fitted and drawn. */
@RunWith(RobolectricTestRunner.class)
public class EosTest {

    /** Points of a Birch-Murnaghan curve with E0 = -10 Ry, V0 = 40 A^3, B0 = 0.05 Ry/A^3 (108.99 GPa), B0' = 4.5. */
    static final double[][] FIRST = {{43, -9.9950736068}, {35, -9.9800424337}, {37, -9.9935108957}, {39, -9.9993453081},
            {41, -9.9994026645}, {45, -9.9874104776}, {47, -9.9772169045}};
    /** E0 = -5 Ry, V0 = 20 A^3, B0 = 0.02 Ry/A^3 (43.6 GPa), B0' = 4. */
    static final double[][] SECOND = {{17, -4.9941072671}, {18, -4.9976173003}, {19, -4.9994554416}, {20.5, -4.9998800433},
            {22, -4.9982944692}, {23, -4.9964383044}, {24, -4.9941054161}};

    /** Test stand-in for the device's MediaStore: keeps one picture in a file. */
    public static class PictureStore extends ContentProvider {
        /**
         * Static so the test can read it after the share; each openFile call replaces it, so it
         * points at the latest snapshot.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with "/1" appended, giving the caller a non-null row to open.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // A new temporary file on every open, created empty.
                file = File.createTempFile("snapshot", ".jpg");
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            // Opened read-write so the caller can write the snapshot into it.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed for any update.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * Finds the label, a tab and a number: in "K (Bulk Modulus):\t108.99" it returns 108.99. The
     * class [0-9.E-] admits signed exponents such as 1.2E-4.
     */
    static double value(TextView result, String label) {
        Matcher m = Pattern.compile(Pattern.quote(label) + "\\t(-?[0-9.E-]+)").matcher(result.getText());
        assertTrue(result.getText().toString(), m.find());
        return Double.parseDouble(m.group(1));
    }

    /**
     * Double.toString turns each point into text such as "43.0". Fit then needs at least four
     * points, or no Intent is started.
     */
    static eosResult fit(double[][] points) {
        eosDataEntry entry = Robolectric.buildActivity(eosDataEntry.class).setup().get();
        for (double[] p : points) {
            ((EditText) entry.findViewById(R.id.eosVolumeEditText)).setText(Double.toString(p[0]));
            ((EditText) entry.findViewById(R.id.eosEnergyEditText)).setText(Double.toString(p[1]));
            entry.findViewById(R.id.eosAddPointButton).performClick();
        }
        entry.findViewById(R.id.eosFitButton).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        return Robolectric.buildActivity(eosResult.class, next).setup().get();
    }

    /**
     * Tolerances are relative. V0 may be off by v0 * tolerance and the bulk modulus by ten times
     * its relative share. Example: 108.99 GPa with 5e-3 allows about 5.45 GPa.
     */
    static void assertFits(eosResult result, double v0, double gpa, double bmTolerance, double otherTolerance) {
        int[] ids = {R.id.birchMurnaghanEOS_Result, R.id.murnaghanEOS_Result, R.id.vinetEOS_Result};
        for (int i = 0; i < ids.length; i++) {
            TextView text = result.findViewById(ids[i]);
            // Index 0 is Birch-Murnaghan, which generated the data, so it gets the tight
            // tolerance; the Murnaghan and Vinet fits only approximate the curve.
            double tolerance = i == 0 ? bmTolerance : otherTolerance;
            assertEquals(v0, value(text, "Vo (Eqbm. Volume (A)):"), v0 * tolerance);
            assertEquals(gpa, value(text, "K (Bulk Modulus):"), gpa * tolerance * 10);
        }
    }

    @Test
    public void fitsRecoverTheCurves() {
        eosResult result = fit(FIRST);
        assertFits(result, 40, 108.99362, 1e-6, 5e-3);
        assertEquals(4.5, result.BirchMurnaghanBprime, 1e-4);
        // The points are entered out of order and kept sorted by volume.
        assertEquals(35.0, eosDataEntry.xArrayList.get(0), 0);
        // Each graph, once drawn, keeps its x bounds, and its curve reaches the last volume.
        for (int id : new int[]{R.id.graphMEOS, R.id.graphBMEOS, R.id.graphVEOS}) {
            GraphView graph = result.findViewById(id);
            // Each graph holds two series.
            assertEquals(2, graph.getSeries().size());
            // Layout first gives the view a size, so drawing runs on a real 600 x 400 area.
            graph.layout(0, 0, 600, 400);
            graph.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
            // 47.1 is 0.1 past the largest volume, 47.
            assertEquals(47.1, graph.getViewport().getMaxX(false), 1e-9);
            assertEquals(47.0, graph.getSeries().get(0).getHighestValueX(), 1e-9);
        }
        // The device's picture store, which the graph's snapshot goes into.
        Robolectric.setupContentProvider(PictureStore.class, "media");
        result.findViewById(R.id.mEOSGraphShareButton).performClick();
        Intent shared = shadowOf(result).getNextStartedActivity();
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A non-empty file shows the snapshot bytes were actually written.
        assertTrue(PictureStore.file.length() > 0);

        // A second, independent data set with its own expected V0 and bulk modulus.
        assertFits(fit(SECOND), 20, 43.59745, 1e-6, 5e-3);
    }

    @Test
    public void entryNeedsBothFieldsAndFourPoints() {
        eosDataEntry entry = Robolectric.buildActivity(eosDataEntry.class).setup().get();
        ((EditText) entry.findViewById(R.id.eosVolumeEditText)).setText("40");
        entry.findViewById(R.id.eosAddPointButton).performClick();
        assertEquals("Input Field is Empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(entry.findViewById(R.id.eosEnergyEditText).isPivotSet());
        // The rejected click added nothing to the lists.
        assertEquals(0, eosDataEntry.xArrayList.size());
        entry.findViewById(R.id.eosFitButton).performClick();
        // With zero points, Fit starts nothing.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
