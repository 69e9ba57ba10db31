/*
 * Robolectric tests that load CIF text through MainActivity and CIFReader. They judge the result
 * by MainActivity's static outputs: parseGood, speciesFinal and the Cartesian positions in
 * xPosFinalAng, yPosFinalAng and zPosFinalAng, which share their indexes. Test files come from
 * Picker.write and are either chosen through the open button with Picker.pick or passed straight
 * to cifReadSDcard. Expected positions are fractional coordinates times the cell edges, which is
 * valid because every cell used has all angles at 90. evalRules checks Math.eval, the expression
 * evaluator used on symmetry operators, on its own.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen reads a crystal from a bundled or a picked CIF; Math.eval's rules. */
@RunWith(RobolectricTestRunner.class)
public class CIFReaderTest {

    /**
     * An orthogonal 3 x 4 x 5 cell, so fractional (x, y, z) lands at Cartesian (3x, 4y, 5z). Tests
     * alter it with String.replace, so each replaced text must occur in it.
     */
    static final String HEADER = "data_test\n_cell_length_a 3.0\n_cell_length_b 4.0\n_cell_length_c 5.0\n"
            + "_cell_angle_alpha 90\n_cell_angle_beta 90\n_cell_angle_gamma 90\n"
            + "_symmetry_space_group_name_H-M 'P -1'\n";
    /**
     * Two quoted operators, the identity and the inversion, each after a site id.
     */
    static final String SYMMETRY = "loop_\n_symmetry_equiv_pos_site_id\n_symmetry_equiv_pos_as_xyz\n1 'x, y, z'\n2 '-x, -y, -z'\n";
    /**
     * C sits on a general position; N at 1/2,1/2,1/2 is mapped onto itself by the inversion once
     * -1/2 is wrapped back to 1/2.
     */
    static final String ATOMS = "loop_\n_atom_site_label\n_atom_site_type_symbol\n_atom_site_fract_x\n"
            + "_atom_site_fract_y\n_atom_site_fract_z\nC1 C 0.1 0.2 0.3\nN1 N 0.5 0.5 0.5\n";

    @Test
    public void bundledSampleShowsCellAndUnitCellAtoms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner samples = main.findViewById(R.id.cifSampleSpinner);
        // Two bundled samples are offered.
        assertEquals(2, samples.getCount());
        // The first sample, CsCl (P m -3 m, 48 operators), is read at the start: one Cs, one Cl.
        assertEquals(java.util.Arrays.asList("Cs", "Cl"), MainActivity.speciesFinal);
        assertTrue(hasAtom(2.0615, 2.0615, 2.0615));
        samples.setSelection(1);
        String text = ((TextView) main.findViewById(R.id.cifOutputTV)).getText().toString();
        // Selecting the second sample reloads the output at once, with the space group first and
        // the a length next.
        assertTrue(text.startsWith("Space Group: P 42/m n m\na: 4.5937\n"));
        assertTrue(text.contains("Bravais Lattice: 4\n"));
        // Rutile: Ti at 0,0,0 and 1/2,1/2,1/2; O at (x,x,0), (1-x,1-x,0), (1/2+x,1/2-x,1/2), (1/2-x,1/2+x,1/2).
        assertEquals(6, MainActivity.speciesFinal.size());
        // Rutile positions in fractions; below, x and y are scaled by a = b = 4.5937 and z by c =
        // 2.9587.
        double[][] expected = {{0, 0, 0}, {0.5, 0.5, 0.5}, {0.3049, 0.3049, 0}, {0.6951, 0.6951, 0}, {0.8049, 0.1951, 0.5}, {0.1951, 0.8049, 0.5}};
        for (double[] e : expected) {
            assertTrue(hasAtom(e[0] * 4.5937, e[1] * 4.5937, e[2] * 2.9587));
        }
        // With six atoms and two Ti, the other four are the O images.
        assertEquals(2, java.util.Collections.frequency(MainActivity.speciesFinal, "Ti"));
    }

    @Test
    public void pickedFileWithInversionGivesBothImages() throws Exception {
        File cif = Picker.write("crystals/test.cif", HEADER + SYMMETRY + ATOMS);
        // A non-CIF file sits in the same folder, and picking test.cif must still work beside it.
        Picker.write("crystals/notes.txt", "not a cif");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openCifButton).performClick();
        Picker.pick(main, cif);
        String text = ((TextView) main.findViewById(R.id.cifOutputTV)).getText().toString();
        assertTrue(text.contains("Space Group: P -1\n"));
        assertTrue(text.contains("Bravais Lattice: 5\n"));
        // C at (0.1,0.2,0.3) and its inverse (0.9,0.8,0.7); N at 1/2,1/2,1/2 is its own image.
        assertEquals(3, MainActivity.speciesFinal.size());
        // C (0.1,0.2,0.3) x (3,4,5) = (0.3,0.8,1.5); its inverse (0.9,0.8,0.7) gives
        // (2.7,3.2,3.5); N gives (1.5,2.0,2.5).
        assertTrue(hasAtom(0.3, 0.8, 1.5));
        assertTrue(hasAtom(2.7, 3.2, 3.5));
        assertTrue(hasAtom(1.5, 2.0, 2.5));
    }

    @Test
    public void atomLoopBeforeSymmetryLoopIsRead() throws Exception {
        // The atom loop comes before the symmetry loop here, so the reader must not depend on loop
        // order.
        File cif = Picker.write("first.cif", HEADER + ATOMS + SYMMETRY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView out = main.findViewById(R.id.cifOutputTV);
        // Called directly, with no picker, so parseGood and the static lists reflect this file
        // alone.
        CIFReader.cifReadSDcard(cif.getPath(), out, main);
        assertTrue(MainActivity.parseGood);
        assertEquals(3, MainActivity.speciesFinal.size());
        // A next file with no space group shows none, not the last file's.
        CIFReader.cifReadSDcard(Picker.write("nosg.cif", HEADER.replace("_symmetry_space_group_name_H-M 'P -1'\n", "") + ATOMS).getPath(), out, main);
        // The failure message carries the actual output text.
        assertTrue(out.getText().toString(), out.getText().toString().startsWith("Space Group: \n"));
    }

    /** Standard uncertainties in parentheses, and an id column before unquoted operators. */
    @Test
    public void uncertaintiesAndUnquotedOperators() throws Exception {
        // The (12) and (3) uncertainties must be stripped before parsing. The operators lose their
        // quotes and their spaces after commas, so each becomes one bare token such as "x,y,z"
        // after the id column.
        File cif = Picker.write("esd.cif", HEADER.replace("3.0", "3.0(12)").replace("alpha 90", "alpha 90.00(3)")
                + SYMMETRY.replace("'", "").replace(", ", ",") + ATOMS.replace("0.1 0.2", "0.1(2) 0.2(3)"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openCifButton).performClick();
        Picker.pick(main, cif);
        String text = ((TextView) main.findViewById(R.id.cifOutputTV)).getText().toString();
        assertTrue(text, text.contains("a: 3.0\n"));
        assertEquals(3, MainActivity.speciesFinal.size());
        assertTrue(hasAtom(0.3, 0.8, 1.5));
        assertTrue(hasAtom(2.7, 3.2, 3.5));
    }

    @Test
    public void badCellLengthSaysBadData() throws Exception {
        // A cell length of "three" does not parse, so the read fails as a whole: parseGood is
        // false and only "Bad data" is shown.
        File cif = Picker.write("bad.cif", HEADER.replace("3.0", "three") + SYMMETRY + ATOMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView out = main.findViewById(R.id.cifOutputTV);
        CIFReader.cifReadSDcard(cif.getPath(), out, main);
        assertFalse(MainActivity.parseGood);
        assertEquals("Bad data", out.getText().toString());
    }

    @Test
    public void evalRules() {
        assertEquals(0.25, Math.eval("-0.25+1/2"), 1e-12);
        assertEquals(7.0, Math.eval("1+2*3"), 1e-12);
        assertEquals(0.75, Math.eval("(1+2)/4"), 1e-12);
        assertEquals(-0.5, Math.eval("-(1-1/2)"), 1e-12);
        assertEquals(0.5, Math.eval(" --0.5 "), 1e-12);
        assertEquals(1.0 / 6, Math.eval("1/2/3"), 1e-12);
        try {
            // A trailing operator must raise NumberFormatException; reaching fail() means it
            // returned instead.
            Math.eval("1+");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    /**
     * Order-free lookup with 1e-6 tolerance over the index-aligned static lists, since the order
     * of the generated images is not asserted.
     */
    static boolean hasAtom(double x, double y, double z) {
        for (int i = 0; i < MainActivity.speciesFinal.size(); i++) {
            if (java.lang.Math.abs(MainActivity.xPosFinalAng.get(i) - x) < 1e-6 && java.lang.Math.abs(MainActivity.yPosFinalAng.get(i) - y) < 1e-6
                    && java.lang.Math.abs(MainActivity.zPosFinalAng.get(i) - z) < 1e-6) return true;
        }
        return false;
    }
}
