/*
 * Robolectric tests that fill the EditTexts of the crystallite-size, interplanar-spacing and
 * CIF-creator screens, click their buttons and read the answer back. Numeric answers are read from
 * the text after " is " in the result view. The empty-field and invalid-number paths are checked
 * by the latest toast, by a shake on the offending field, and by a result view left empty. The CIF
 * test grants the storage write permission and then inspects the file written under the external
 * storage directory.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CIF creator, crystallite size and interplanar spacing, with their empty-field checks. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Sets the text directly, with no key events, so whatever the screen reads on click is exactly
     * this string.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the first number after the first " is ": for "... is 16.449 nm" it returns 16.449. The
     * pattern allows a minus, a decimal part and an E exponent but needs a digit first, so ".5"
     * would match only as 5. If " is " is missing, indexOf gives -1 and the search starts at index
     * 3.
     */
    static double number(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString();
        Matcher m = Pattern.compile("-?[0-9]+\\.?[0-9]*(E-?[0-9]+)?").matcher(text.substring(text.indexOf(" is ") + 4));
        assertTrue(m.find());
        return Double.parseDouble(m.group());
    }

    /** The code's empty-field answer: its toast, and a shake of the field. */
    static void assertShaken(View field) {
        // Both checks are needed: the toast shows the empty-field branch ran, and the pivot shows
        // which field it shook.
        assertEquals("Input Field is Empty", ShadowToast.getTextOfLatestToast());
        // The shake sets the field's pivot to its centre before it animates.
        assertTrue(field.isPivotSet());
    }

    @Test
    public void scherrerSize() {
        CrystalliteSize screen = Robolectric.buildActivity(CrystalliteSize.class).setup().get();
        // Scherrer inputs: shape factor K, wavelength, peak width beta in degrees, and the peak
        // position theta.
        type(screen, R.id.kscherrer, "0.9");
        type(screen, R.id.lambdaScherrer, "1.5406");
        type(screen, R.id.betaScherrer, "0.5");
        type(screen, R.id.thetaScherrer, "30");
        screen.findViewById(R.id.calculateScherrerButton).performClick();
        // 0.9 * 1.5406 / (0.5 pi/180) / cos 15 deg = 164.49 A = 16.449 nm
        assertEquals(16.4494, number(screen, R.id.resultScherrer), 1e-3);
        // The wavelength keeps its earlier 1.5406, and only K, beta and theta change for the
        // second case.
        type(screen, R.id.kscherrer, "1");
        type(screen, R.id.betaScherrer, "0.25");
        type(screen, R.id.thetaScherrer, "60");
        screen.findViewById(R.id.calculateScherrerButton).performClick();
        // 1.5406 / (0.25 pi/180) / cos 30 deg = 407.70 A
        assertEquals(40.7701, number(screen, R.id.resultScherrer), 1e-3);
    }

    @Test
    public void scherrerEmptyFieldComputesNothing() {
        CrystalliteSize screen = Robolectric.buildActivity(CrystalliteSize.class).setup().get();
        type(screen, R.id.kscherrer, "0.9");
        // Spaces only, which counts as empty.
        type(screen, R.id.betaScherrer, "  ");
        screen.findViewById(R.id.calculateScherrerButton).performClick();
        assertShaken(screen.findViewById(R.id.betaScherrer));
        // The empty check stops the calculation, so the result view stays blank.
        assertEquals("", ((TextView) screen.findViewById(R.id.resultScherrer)).getText().toString());
        // Filled but no number: a lone "." or "-".
        type(screen, R.id.betaScherrer, ".");
        // The wavelength is now valid, so only "." in beta and "-" in theta lack a number, and
        // they must give the invalid-input toast instead.
        type(screen, R.id.lambdaScherrer, "1.5406");
        type(screen, R.id.thetaScherrer, "-");
        screen.findViewById(R.id.calculateScherrerButton).performClick();
        assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.resultScherrer)).getText().toString());
    }

    @Test
    public void interplanarSpacing() {
        InterplanarSpacingCalculator screen = Robolectric.buildActivity(InterplanarSpacingCalculator.class).setup().get();
        // The Bragg's-law view holds its LaTeX source as text.
        assertTrue(((TextView) screen.findViewById(R.id.braggsLawMathView)).getText().toString().contains("2d\\sin{\\theta}=n\\lambda"));
        String[] hkl = {"1", "1", "1"};
        // The nine fields in the order h, k, l, a, b, c, alpha, beta, gamma, matched by index with
        // each value array below.
        int[] ids = {R.id.h_indexEditText, R.id.k_indexEditText, R.id.l_indexEditText, R.id.lattA_EditText, R.id.lattB_EditText,
                R.id.lattC_EditText, R.id.lattAlpha_EditText, R.id.lattBeta_EditText, R.id.lattGamma_EditText};
        String[] cubic = {"1", "1", "1", "4", "4", "4", "90", "90", "90"};
        for (int i = 0; i < ids.length; i++) type(screen, ids[i], cubic[i]);
        screen.findViewById(R.id.submitInterplanarSpacingCalculator).performClick();
        // Cubic a = 4, (111): d = a / sqrt(h^2 + k^2 + l^2) = 4 / sqrt 3, about 2.3094.
        assertEquals(4 / java.lang.Math.sqrt(3), number(screen, R.id.resultInterplanarSpacingFromHKL), 1e-9);
        // Hexagonal a = 3, c = 5, (100): 1/d^2 = 4/(3 a^2), d = 2.598076
        String[] hexagonal = {"1", "0", "0", "3", "3", "5", "90", "90", "120"};
        for (int i = 0; i < ids.length; i++) type(screen, ids[i], hexagonal[i]);
        screen.findViewById(R.id.submitInterplanarSpacingCalculator).performClick();
        assertEquals(2.598076211, number(screen, R.id.resultInterplanarSpacingFromHKL), 1e-8);

        // The 30 entered is a 2-theta value; the expected d below uses sin 15 deg.
        type(screen, R.id.peakPositionInterplanarSpacing_EditText, "30");
        type(screen, R.id.lambdaIP_EditText, "1.5406");
        screen.findViewById(R.id.submitPeakPositionInterplanarSpacingButton).performClick();
        // d = 1.5406 / (2 sin 15 deg)
        assertEquals(2.976211, number(screen, R.id.resultInterplanarSpacingFromAngle), 1e-6);

        // The reverse calculation: the d just obtained must give back 2-theta = 30 within 1e-4.
        type(screen, R.id.interplanarSpacing_EditText, "2.9762107");
        type(screen, R.id.lambdaAngle_EditText, "1.5406");
        screen.findViewById(R.id.submitInterplanarSpacingButton).performClick();
        assertEquals(30.0, number(screen, R.id.resultAngleFromInterplanarSpacing), 1e-4);
    }

    @Test
    public void interplanarSpacingEmptyFields() {
        InterplanarSpacingCalculator screen = Robolectric.buildActivity(InterplanarSpacingCalculator.class).setup().get();
        // With only h filled, the shake falls on k, so the fields are checked in order and the
        // first empty one is reported.
        type(screen, R.id.h_indexEditText, "1");
        screen.findViewById(R.id.submitInterplanarSpacingCalculator).performClick();
        assertShaken(screen.findViewById(R.id.k_indexEditText));
        type(screen, R.id.peakPositionInterplanarSpacing_EditText, "30");
        screen.findViewById(R.id.submitPeakPositionInterplanarSpacingButton).performClick();
        assertShaken(screen.findViewById(R.id.lambdaIP_EditText));
        // The d field is still empty at this point, so the angle-from-d button shakes it.
        screen.findViewById(R.id.submitInterplanarSpacingButton).performClick();
        assertShaken(screen.findViewById(R.id.interplanarSpacing_EditText));
        assertEquals("", ((TextView) screen.findViewById(R.id.resultInterplanarSpacingFromHKL)).getText().toString());

        // Filled fields that hold no number: a fractional index, a lone "." or "-".
        int[] ids = {R.id.h_indexEditText, R.id.k_indexEditText, R.id.l_indexEditText, R.id.lattA_EditText, R.id.lattB_EditText,
                R.id.lattC_EditText, R.id.lattAlpha_EditText, R.id.lattBeta_EditText, R.id.lattGamma_EditText};
        // h = 1.5 is a fractional Miller index, which must be refused as invalid.
        String[] values = {"1.5", "0", "0", "4", "4", "4", "90", "90", "90"};
        for (int i = 0; i < ids.length; i++) type(screen, ids[i], values[i]);
        type(screen, R.id.lambdaIP_EditText, ".");
        type(screen, R.id.interplanarSpacing_EditText, "-");
        // This field is valid, so the angle-from-d button fails only on the "-" in the d field.
        type(screen, R.id.lambdaAngle_EditText, "1.5406");
        int[] buttons = {R.id.submitInterplanarSpacingCalculator, R.id.submitPeakPositionInterplanarSpacingButton, R.id.submitInterplanarSpacingButton};
        for (int button : buttons) {
            // Resetting before each click keeps a toast left from the previous button from passing
            // the check.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", ((TextView) screen.findViewById(R.id.resultAngleFromInterplanarSpacing)).getText().toString());
    }

    @Test
    public void cifCreatorWritesTheTypedCrystal() throws Exception {
        // Granted first so the creator gets as far as writing the file instead of failing on
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CIFCreator screen = Robolectric.buildActivity(CIFCreator.class).setup().get();
        String[][] cell = {{"5.64", "5.64", "5.64", "90", "90", "90"}};
        int[] ids = {R.id.latt_a, R.id.latt_b, R.id.latt_c, R.id.latt_alpha, R.id.latt_beta, R.id.latt_gamma};
        for (int i = 0; i < ids.length; i++) type(screen, ids[i], cell[0][i]);
        // The quotes are typed as part of the text and appear unchanged in the written file.
        type(screen, R.id.spaceGroupCIF, "'F m -3 m'");
        // A count that is no whole number builds no rows.
        type(screen, R.id.noAtomsCifCreator, "2.5");
        screen.findViewById(R.id.cifCreatorAtomNoSubmit).performClick();
        assertEquals("Please enter a valid input", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.noAtomsCifCreator, "2");
        // Submitting the count 2 builds two rows of atom fields.
        screen.findViewById(R.id.cifCreatorAtomNoSubmit).performClick();
        String[][] atoms = {{"Na", "0", "0", "0"}, {"Cl", "0.5", "0.5", "0.5"}};
        // Row fields have ids made of the row digit followed by the column digit. Row 1, column 3
        // becomes "13", so id 13 is the z of Cl; the columns are species, x, y, z.
        for (int row = 0; row < 2; row++)
            for (int column = 0; column < 4; column++) type(screen, Integer.parseInt(row + "" + column), atoms[row][column]);

        // One blank atom field: shaken, nothing written.
        type(screen, 13, "");
        screen.findViewById(R.id.createCIFButton).performClick();
        assertShaken(screen.findViewById(13));
        File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/CIFs");
        // Passes when the folder was never made or holds no files.
        assertFalse(dir.exists() && dir.list().length > 0);

        type(screen, 13, "0.5");
        // A blank space group is shaken too.
        type(screen, R.id.spaceGroupCIF, " ");
        screen.findViewById(R.id.createCIFButton).performClick();
        assertShaken(screen.findViewById(R.id.spaceGroupCIF));
        type(screen, R.id.spaceGroupCIF, "'F m -3 m'");
        // A file where the folder should be: the write fails and says so.
        File blocker = Picker.write("CrysX", "");
        screen.findViewById(R.id.createCIFButton).performClick();
        assertEquals("File could not be created", ShadowToast.getTextOfLatestToast());
        // With the blocking file gone, the next click can create the folder and write.
        blocker.delete();
        screen.findViewById(R.id.createCIFButton).performClick();
        File[] written = dir.listFiles();
        // Exactly one file, so neither refused attempt left a partial file behind.
        assertEquals(1, written.length);
        String cif = new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8);
        // Keys and values are separated by three spaces, and values are written as typed.
        assertTrue(cif.contains("_symmetry_space_group_name_H-M   'F m -3 m'\n_cell_length_a   5.64\n"));
        assertTrue(cif.contains("_cell_angle_gamma   90\n"));
        // Each atom line is label, 1, x, y, z, 1, joined by two spaces, in the order the rows were
        // filled.
        assertTrue(cif.endsWith("Na  1  0  0  0  1\nCl  1  0.5  0.5  0.5  1\n"));
    }
}
