/*
 * Robolectric tests that drive the periodic-table screens and the molar-mass calculator only
 * through their views, with native graphics so tile bitmaps can be read pixel by pixel. Grid tiles
 * are found by view id equal to atomic number. A tapped tile or list row starts an intent carrying
 * that number under "intVariableName", and the same intent is then used to build Properties, whose
 * rows the row helper reads. Each getNextStartedActivity call consumes one recorded start, so
 * checks must follow clicks in the same order.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Molar mass, the periodic table grid and list, and the properties of one element. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodicTableTest {

    /**
     * Samples the pixel at (3, 3) of the tile's bitmap, which the tests treat as the family fill
     * colour; the cast fails if the tile's drawable is not a BitmapDrawable.
     */
    static int tileColour(PeriodicTableGraphic table, int atomicNumber) {
        ImageView tile = table.findViewById(atomicNumber);
        return ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(3, 3);
    }

    /** The value Properties shows beside a row header. */
    static String row(Properties screen, String header) {
        RelativeLayout rows = screen.findViewById(R.id.relativeLayout);
        // Headers sit at ids 51 to 80 and their values at ids 91 to 120, paired by the same
        // offset: a header with id 53 has its value at id 93.
        for (int i = 1; i <= 30; i++) {
            if (((TextView) rows.findViewById(i + 50)).getText().toString().equals(header)) {
                return ((TextView) rows.findViewById(i + 90)).getText().toString();
            }
        }
        // Thrown so that a missing row fails the test with the header text as its message.
        throw new AssertionError(header);
    }

    @Test
    public void gridInFamilyColoursOpensProperties() {
        PeriodicTableGraphic table = Robolectric.buildActivity(PeriodicTableGraphic.class).setup().get();
        // Checks that all 118 tiles exist and carry a drawable before sampling any colour.
        for (int z = 1; z <= 118; z++) assertNotNull(((ImageView) table.findViewById(z)).getDrawable());
        // Sodium 11, iron 26, iodine 53 and neodymium 60 each sample a different family colour.
        assertEquals(ContextCompat.getColor(table, R.color.alkaliMetals), tileColour(table, 11));
        assertEquals(ContextCompat.getColor(table, R.color.transitionElements), tileColour(table, 26));
        assertEquals(ContextCompat.getColor(table, R.color.halogens), tileColour(table, 53));
        assertEquals(ContextCompat.getColor(table, R.color.lanthanides), tileColour(table, 60));

        table.findViewById(26).performClick();
        // The shadow records the start instead of launching it, and this call removes it from the
        // queue.
        Intent intent = shadowOf(table).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(26, intent.getIntExtra("intVariableName", 0));
        Properties iron = Robolectric.buildActivity(Properties.class, intent).setup().get();
        assertEquals("26", row(iron, "Atomic Number"));
        assertEquals("55.845", row(iron, "Atomic Mass"));
        assertEquals("2, 8, 14, 2", row(iron, "Electrons per Shell"));
        assertEquals("8", row(iron, "Group"));
        assertEquals("[Ar] 3d6 4s2", row(iron, "Electronic Configuration"));
        // getCreatedFromResId shows which drawable resource the shell image was loaded from, here
        // the one for element 26.
        assertEquals(R.drawable.shell26, shadowOf(((ImageView) iron.findViewById(R.id.electronicShell)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) iron.findViewById(R.id.elementDesc)).getText().toString().startsWith("Iron (Fe) is element 26"));

        // A tile from the layout (rows 1 to 3): oxygen.
        table.findViewById(8).performClick();
        // Iron's start was already consumed above, so this returns oxygen's intent.
        Properties oxygen = Robolectric.buildActivity(Properties.class, shadowOf(table).getNextStartedActivity()).setup().get();
        assertEquals("15.9994", row(oxygen, "Atomic Mass"));
        assertEquals("16", row(oxygen, "Group"));
    }

    @Test
    public void searchIconListFilterAndBack() {
        PeriodicTableGraphic table = Robolectric.buildActivity(PeriodicTableGraphic.class).setup().get();
        // The toggle lives in the action bar's custom view, not in the content layout, so it is
        // looked up there.
        table.getSupportActionBar().getCustomView().findViewById(R.id.toggleList).performClick();
        Intent toList = shadowOf(table).getNextStartedActivity();
        assertEquals(PeriodicTableList.class.getName(), toList.getComponent().getClassName());

        PeriodicTableList list = Robolectric.buildActivity(PeriodicTableList.class, toList).setup().get();
        ListView elements = list.findViewById(R.id.listElements);
        assertEquals(118, elements.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.inputSearch)).setText("ca");
        // Scandium contains "ca" but is not counted, so only names starting with it match. The
        // four are Carbon, Calcium, Cadmium and Californium, kept in atomic-number order.
        assertEquals(4, elements.getAdapter().getCount());
        assertEquals("Carbon", elements.getAdapter().getItem(0));
        assertEquals("Californium", elements.getAdapter().getItem(3));
        // Filtered position 1 is Calcium, and the started intent carries 20, not Helium's 2. The
        // click therefore maps through the filtered list, not the full one.
        elements.performItemClick(null, 1, 1);
        assertEquals(20, shadowOf(list).getNextStartedActivity().getIntExtra("intVariableName", 0));
        ((EditText) list.findViewById(R.id.inputSearch)).setText("xq");
        assertEquals(0, elements.getAdapter().getCount());

        // The same toggle id on the list screen leads back to the grid.
        list.getSupportActionBar().getCustomView().findViewById(R.id.toggleList).performClick();
        assertEquals(PeriodicTableGraphic.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void molarMass() {
        MolarMassCalculator screen = Robolectric.buildActivity(MolarMassCalculator.class).setup().get();
        EditText formula = screen.findViewById(R.id.formula);
        TextView result = screen.findViewById(R.id.resultMass);
        formula.setText("H2O");
        screen.findViewById(R.id.submit).performClick();
        // 2 x 1.00794 + 15.9994
        assertEquals("Total Mass: 18.0153", result.getText().toString());
        formula.setText("CH3COOH");
        screen.findViewById(R.id.submit).performClick();
        // C 2 x 12.0107, H 4 x 1.00794, O 2 x 15.9994 = 60.05196; a header row and three element rows
        assertEquals("Total Mass: 60.052", result.getText().toString());
        // Twenty children over four rows means five cells per row.
        assertEquals(20, ((GridLayout) screen.findViewById(R.id.gridMolar)).getChildCount());

        formula.setText("Xx2O");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please check your Input!", result.getText().toString());
        // The unknown symbol clears the grid, so the acetic-acid rows from the previous submit do
        // not linger.
        assertEquals(0, ((GridLayout) screen.findViewById(R.id.gridMolar)).getChildCount());
        formula.setText("h2o");
        screen.findViewById(R.id.submit).performClick();
        // Lower-case symbols and, below, an unclosed bracket are rejected by a toast, while the
        // result text keeps its last value.
        assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        formula.setText("H2O(");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        formula.setText(" ");
        screen.findViewById(R.id.submit).performClick();
        // A single space counts as empty, so the input is trimmed before the emptiness check.
        assertEquals("Input Field is Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
