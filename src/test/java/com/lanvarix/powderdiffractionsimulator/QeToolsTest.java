/*
 * Robolectric tests of the QeTools screen: each write a structure file through Picker, open it
 * with one select button, then check the report text, the screen's coordinate lists and lattice
 * parameters, and the Mol shared with the 3D view. Before each test the device reports OpenGL ES 3
 * and storage permission is granted, so the screen sets up normally. The formats covered are XYZ,
 * Turbomole coord, ORCA input, Quantum ESPRESSO input under several ibrav values, CIF and POSCAR.
 * Further tests cover saves read back by the matching reader, failed reads, a cancelled pick, a
 * device without ES 3 and a denied permission.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Structure files read in six formats, shown, handed to the 3D view and saved in five. */
@RunWith(RobolectricTestRunner.class)
public class QeToolsTest {
    /**
     * Count line, comment line, then three atoms in angstroms.
     */
    static final String WATER_XYZ = "3\nwater\nO 0.0 0.0 0.0\nH 0.757 0.586 0.0\nH -0.757 0.586 0.0\n";
    /**
     * The Bohr radius in angstroms; coord coordinates are divided by it, so reading them back in
     * bohr must restore the XYZ values.
     */
    static final double BOHR = 0.529177249;

    /**
     * Built afresh before every test.
     */
    QeTools screen;

    /**
     * ConfigurationInfo keeps the major version in the upper 16 bits, so 0x30000 reports 3.0 and
     * 0x20000 reports 2.0.
     */
    static void deviceGlEsVersion(int version) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf(am).setDeviceConfigurationInfo(info);
    }

    @Before
    public void openScreen() {
        deviceGlEsVersion(0x30000);
        // Granted before the build, so select buttons open the picker instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(QeTools.class).setup().get();
    }

    void open(int selectButton, File file) {
        screen.findViewById(selectButton).performClick();
        Picker.pick(screen, file);
    }

    String shown() {
        return ((TextView) screen.findViewById(R.id.readOutputTV)).getText().toString();
    }

    /** The structure read, and the Mol the 3D view and its renderer were given. */
    void assertRead(String[] species, double[][] xyz, int bonds) {
        assertTrue(shown(), shown().startsWith("File was read successfully!\n"));
        // The count line is matched with its exact spacing of four blanks.
        assertTrue(shown().contains("No of atoms:    " + species.length + "\n"));
        assertEquals(Arrays.asList(species), screen.atomsList);
        for (int i = 0; i < species.length; i++) {
            // Coordinates are held as strings and parsed here, compared within 1e-6.
            assertEquals(xyz[i][0], Double.parseDouble(screen.xCoordList.get(i)), 1e-6);
            assertEquals(xyz[i][1], Double.parseDouble(screen.yCoordList.get(i)), 1e-6);
            assertEquals(xyz[i][2], Double.parseDouble(screen.zCoordList.get(i)), 1e-6);
        }
        Mol mol = myGlSurfaceView.mol;
        // The view's Mol is static, and the screen's and the renderer's fields must be the very
        // same object, not a copy.
        assertSame(QeTools.mol, mol);
        assertSame(mol, myGlSurfaceView.myRender.molecule);
        assertEquals(species.length, mol.natoms);
        assertEquals(bonds, mol.numBonds);
        assertEquals(species[0], mol.atomicSpecies[0]);
        assertEquals(xyz[0][0], mol.coords[0][0], 1e-6);
        // The closest zoom comes from this Mol alone, not summed over every file read.
        assertEquals(-0.8f + (float) mol.com_2[2], myGlSurfaceView.myRender.minCamEyeZ, 1e-6f);
    }

    /**
     * Only gamma is compared among the angles; alpha and beta are read directly where they matter.
     */
    void assertCell(double a, double b, double c, double gamma) {
        assertEquals(a, screen.latticeParameterA, 1e-6);
        assertEquals(b, screen.latticeParameterB, 1e-6);
        assertEquals(c, screen.latticeParameterC, 1e-6);
        assertEquals(gamma, screen.latticeParameterGamma, 1e-6);
    }

    /** Water centred in its box: spreads 1.514, 0.586, 0 plus 10 of padding. */
    static final double[][] WATER_CENTRED = {{5.757, 5.293 - 0.586 * 2 / 3, 5.0}, {6.514, 5.293 + 0.586 / 3, 5.0}, {5.0, 5.293 + 0.586 / 3, 5.0}};

    @Test
    public void readsXyz() throws Exception {
        open(R.id.selectXYZFileButton, Picker.write("mol/water.xyz", WATER_XYZ));
        // The atoms' mean goes to the box centre. Mean x is 0, so oxygen lands at 11.514 / 2 =
        // 5.757. Mean y is 0.586 × 2/3 ≈ 0.391, so oxygen lands at 10.586 / 2 − 0.391.
        assertRead(new String[]{"O", "H", "H"}, WATER_CENTRED, 2);
        // Each length is the spread plus the padding: 1.514 + 10, 0.586 + 10 and 0 + 10.
        assertCell(11.514, 10.586, 10.0, 90.0);
        // The renderer builds its shapes from that Mol (GL calls do nothing here).
        myRenderer renderer = myGlSurfaceView.myRender;
        // Called by hand in the order the GL thread would use: created, size changed, then a
        // frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 600);
        renderer.onDrawFrame(null);
        // One sphere per atom and one cylinder per bond.
        assertEquals(3, renderer.atoms.length);
        for (Sphere atom : renderer.atoms) assertNotNull(atom);
        assertEquals(2, renderer.bonds.length);
        for (Cylinder bond : renderer.bonds) assertNotNull(bond);
        // Unit-cell edges reach out to the cell lengths a = 11.514 and b = 10.586.
        assertEquals(11.514f, renderer.unitCellLines[0].lineCoords[3], 1e-4f);
        assertEquals(10.586f, renderer.unitCellLines[11].lineCoords[4], 1e-4f);
        // The layout's view keeps its id, and setting its renderer again does not throw.
        assertSame(screen.findViewById(R.id.glsurfaceview), screen.mGLView);
        screen.mGLView.setMyRender();
    }

    @Test
    public void readsTurbomoleCoord() throws Exception {
        // Coordinates are in bohr and element letters are lower case; the reader must report them
        // as "O" and "H".
        open(R.id.selectTurbomoleInputFileButton, Picker.write("mol/coord",
                "$coord\n0.0 0.0 0.0 o\n" + 0.757 / BOHR + " " + 0.586 / BOHR + " 0.0 h\n" + -0.757 / BOHR + " " + 0.586 / BOHR + " 0.0 h\n"
                        + "$user-defined bonds\n1-2, 1-3\n$end\n"));
        assertRead(new String[]{"O", "H", "H"}, WATER_CENTRED, 2);
    }

    @Test
    public void readsOrcaInput() throws Exception {
        // The atoms sit between "* xyz charge multiplicity" and a closing asterisk.
        open(R.id.selectOrcaFileButton, Picker.write("mol/water.inp", "! RHF SP def2-SVP\n\n* xyz 0 1\nO 0.0 0.0 0.0\nH 0.757 0.586 0.0\nH -0.757 0.586 0.0\n*\n"));
        assertRead(new String[]{"O", "H", "H"}, WATER_CENTRED, 2);
    }

    @Test
    public void readsQuantumEspressoCubicAndGeneralCell() throws Exception {
        // ibrav 1 is simple cubic with A in angstroms, so crystal 0.5 becomes 0.5 × 4.123 = 2.0615
        // on each axis.
        open(R.id.selectQEinputFileButton, Picker.write("qe/cscl.in",
                "&CONTROL\n  calculation='scf'\n/\n&SYSTEM\n  ibrav = 1\n  nat = 2\n  ntyp = 2\n  A = 4.123\n/\n"
                        + "ATOMIC_SPECIES\nCs 132.9 Cs.UPF\nCl 35.45 Cl.UPF\nATOMIC_POSITIONS crystal\nCs 0.0 0.0 0.0\nCl 0.5 0.5 0.5\n"));
        // Cs-Cl 3.571 A is under 2.25 + 0.99 + 0.5, so one bond.
        assertRead(new String[]{"Cs", "Cl"}, new double[][]{{0, 0, 0}, {2.0615, 2.0615, 2.0615}}, 1);
        assertCell(4.123, 4.123, 4.123, 90.0);

        open(R.id.selectQEinputFileButton, Picker.write("qe/co.in",
                "&SYSTEM\n  ibrav = 0\n  nat = 2\n  ntyp = 2\n/\nCELL_PARAMETERS angstrom\n3.0 0.0 0.0\n2.0 3.4641016 0.0\n0.0 0.0 5.0\n"
                        + "ATOMIC_SPECIES\nC 12.0 C.UPF\nO 16.0 O.UPF\nATOMIC_POSITIONS angstrom\nC 1.0 1.0 1.0\nO 2.13 1.0 1.0\n"));
        assertRead(new String[]{"C", "O"}, new double[][]{{1, 1, 1}, {2.13, 1, 1}}, 1);
        // The second vector (2, 3.4641016, 0) has length √(4 + 12) = 4, and its cosine with (3, 0,
        // 0) is 6 / (3 × 4) = 0.5, which gives 60 degrees.
        assertCell(3.0, 4.0, 5.0, 60.0);
    }

    void openQe(String system, String positions) throws Exception {
        // Commas become line breaks because the reader takes one key per line. Each call
        // overwrites the same file, so every pick walks the same path.
        open(R.id.selectQEinputFileButton, Picker.write("qe/cell.in", "&SYSTEM\n" + system.replace(",", "\n") + "\n/\nATOMIC_POSITIONS " + positions));
    }

    /** Centred cells get their copies at the conventional cell's fractions; cosines give angles. */
    @Test
    public void readsQuantumEspressoCellTypes() throws Exception {
        // fcc a = 4 in alat units; ecutwfc= and mixing_beta= are no cell lengths.
        open(R.id.selectQEinputFileButton, Picker.write("qe/he.in", "&SYSTEM\n ibrav = 2\n nat = 1\n A = 4.0\n ecutwfc = 30\n/\n"
                + "&ELECTRONS\n mixing_beta = 0.7\n/\nATOMIC_POSITIONS alat\nHe 0.25 0.25 0.25\n"));
        // Alat units are fractions of a: 0.25 × 4 = 1. Face shifts (2,2,0), (0,2,2) and (2,0,2)
        // then give the three copies.
        assertRead(new String[]{"He", "He", "He", "He"}, new double[][]{{1, 1, 1}, {3, 3, 1}, {1, 3, 3}, {3, 1, 3}}, 0);
        assertCell(4, 4, 4, 90);
        // Crystal (0,1,0) is the second primitive vector: (a/2, b/2, 0) for ibrav -9.
        openQe("ibrav=-9,nat=1,A=2,B=4,C=6", "crystal\nHe 0 1 0\n");
        // The C-centring shift (a/2, b/2, 0) = (1, 2, 0) adds the second atom at (2, 4, 0).
        assertRead(new String[]{"He", "He"}, new double[][]{{1, 2, 0}, {2, 4, 0}}, 0);
        // Crystal (1,0,0) is the first primitive vector: (a/2, 0, c/2) for ibrav 10.
        openQe("ibrav=10,nat=1,A=2,B=4,C=6", "crystal\nHe 1 0 0\n");
        // Face shifts (1,2,0), (0,2,3) and (1,0,3) added to (1, 0, 3) give the other three.
        assertRead(new String[]{"He", "He", "He", "He"}, new double[][]{{1, 0, 3}, {2, 2, 3}, {1, 2, 6}, {2, 0, 6}}, 0);
        // Trigonal: copies at (2/3,1/3,1/3) and (1/3,2/3,2/3) of the hexagonal cell a = 3, c = 10.
        openQe("ibrav=5,nat=1,A=3,C=10", "crystal\nHe 0 1 0\n");
        double h = 3 * java.lang.Math.sqrt(3) / 2;
        // With hexagonal vectors (3, 0, 0), (−1.5, h, 0) and (0, 0, 10), the shift (2/3, 1/3, 1/3)
        // adds (1.5, h/3, 10/3) to (0, 3, 0).
        assertRead(new String[]{"He", "He", "He"}, new double[][]{{0, 3, 0}, {1.5, 3 + h / 3, 10 / 3.0}, {0, 3 + 2 * h / 3, 20 / 3.0}}, 0);
        openQe("ibrav=12,nat=1,A=3,B=4,C=5,cosAB=0.5", "crystal\nHe 0 0 0\n");
        // cosAB 0.5 is gamma 60.
        assertCell(3, 4, 5, 60);
        openQe("ibrav=14,nat=1,A=3,B=4,C=5,cosBC=0.5,cosAC=0,cosAB=0", "crystal\nHe 0 0 0\n");
        assertCell(3, 4, 5, 90);
        // cosBC 0.5 is alpha 60, and cosAC 0 is beta 90.
        assertEquals(60, screen.latticeParameterAlpha, 1e-6);
        assertEquals(90, screen.latticeParameterBeta, 1e-6);
    }

    @Test
    public void readsCif() throws Exception {
        // The file is assembled from the header, symmetry and atom blocks of CIFReaderTest.
        open(R.id.selectCIFFileButton, Picker.write("cif/test.cif", CIFReaderTest.HEADER + CIFReaderTest.SYMMETRY + CIFReaderTest.ATOMS));
        // C-N 1.970 A is under 0.77 + 0.75 + 0.5 for both carbons.
        assertRead(new String[]{"C", "C", "N"}, new double[][]{{0.3, 0.8, 1.5}, {2.7, 3.2, 3.5}, {1.5, 2.0, 2.5}}, 2);
        assertCell(3.0, 4.0, 5.0, 90.0);
    }

    @Test
    public void readsPoscar() throws Exception {
        open(R.id.selectPoscarFileButton, Picker.write("vasp/POSCAR",
                "NaCl\n5.64\n1.0 0.0 0.0\n0.0 1.0 0.0\n0.0 0.0 1.0\nNa Cl\n1 1\nDirect\n0.0 0.0 0.0\n0.5 0.5 0.5\n"));
        // Scale 5.64 times unit vectors makes direct 0.5 land at 2.82.
        assertRead(new String[]{"Na", "Cl"}, new double[][]{{0, 0, 0}, {2.82, 2.82, 2.82}}, 0);
        assertCell(5.64, 5.64, 5.64, 90.0);
        // A selective dynamics line before the mode line, written in lower case.
        open(R.id.selectPoscarFileButton, Picker.write("vasp/CONTCAR",
                "NaCl\n5.64\n1.0 0.0 0.0\n0.0 1.0 0.0\n0.0 0.0 1.0\nNa Cl\n1 1\nselective dynamics\nDirect\n0.0 0.0 0.0 F F F\n0.5 0.5 0.5 T T T\n"));
        // The T and F flags after each coordinate leave the positions unchanged.
        assertRead(new String[]{"Na", "Cl"}, new double[][]{{0, 0, 0}, {2.82, 2.82, 2.82}}, 0);
    }

    /** Each save button writes a file that the matching reader reads back as the same atoms. */
    @Test
    public void savedFilesReadBack() throws Exception {
        open(R.id.selectXYZFileButton, Picker.write("mol/water.xyz", WATER_XYZ));
        // Copied before any save or reread, so every comparison uses the species of the first XYZ
        // read.
        List<String> species = new ArrayList<>(screen.atomsList);
        int[][] saveAndOpen = {{R.id.saveAsXYZFileButton, R.id.selectXYZFileButton}, {R.id.saveAsTMCoordFileButton, R.id.selectTurbomoleInputFileButton},
                {R.id.saveAsOrcaInputFileButton, R.id.selectOrcaFileButton}, {R.id.saveAsQEInputFileButton, R.id.selectQEinputFileButton},
                {R.id.saveAsCIFFileButton, R.id.selectCIFFileButton}};
        // Folders are listed in the same order as the rows of saveAndOpen.
        String[] folders = {"CrysX/XYZs", "CrysX/COORDs", "CrysX/Orca_Input_Files", "CrysX/QE_Input_Files", "CrysX/CIFs"};
        // A file where the folder should be: the save says it failed.
        File blocker = Picker.write("CrysX", "");
        screen.findViewById(R.id.saveAsXYZFileButton).performClick();
        assertEquals("File could not be created", ShadowToast.getTextOfLatestToast());
        // Removed so the saves in the loop can create their folders.
        blocker.delete();
        for (int i = 0; i < saveAndOpen.length; i++) {
            screen.findViewById(saveAndOpen[i][0]).performClick();
            File[] written = new File(Environment.getExternalStorageDirectory(), folders[i]).listFiles();
            // Each folder receives exactly one save, so it must hold exactly one file.
            assertEquals(folders[i], 1, written.length);
            open(saveAndOpen[i][1], written[0]);
            // The saved structure is already centred, and reading it again gives the same centred
            // numbers.
            assertRead(species.toArray(new String[0]), WATER_CENTRED, 2);
        }
    }

    void assertFails(int selectButton, String path, String contents) throws Exception {
        open(selectButton, Picker.write(path, contents));
        assertTrue(shown(), shown().startsWith("File reading FAILED!!\n"));
    }

    @Test
    public void failedReadsAreShownNotUsed() throws Exception {
        // The count is not a number; next, the count of 3 has only two atom lines.
        assertFails(R.id.selectXYZFileButton, "bad/count.xyz", "three\nwater\nO 0 0 0\n");
        assertFails(R.id.selectXYZFileButton, "bad/short.xyz", "3\nwater\nO 0.0 0.0 0.0\nH 0.757 0.586 0.0\n");
        // nat says 3 but only two positions follow.
        assertFails(R.id.selectQEinputFileButton, "bad/nat.in", "&SYSTEM\nibrav = 1\nnat = 3\nA = 4.0\n/\nATOMIC_POSITIONS crystal\nCs 0 0 0\nCl 0.5 0.5 0.5\n");
        // The scale line is not a number; after it, the ORCA block is empty.
        assertFails(R.id.selectPoscarFileButton, "bad/POSCAR", "NaCl\nscale\n1 0 0\n0 1 0\n0 0 1\nNa\n1\nDirect\n0 0 0\n");
        assertFails(R.id.selectOrcaFileButton, "bad/none.inp", "! RHF SP\n* xyz 0 1\n*\n");
        // Rows short of a column, and a coordinate that is no number.
        assertFails(R.id.selectXYZFileButton, "bad/columns.xyz", "2\nwater\nO 0.0 0.0\nH 0.757 0.586 0.0\n");
        assertFails(R.id.selectTurbomoleInputFileButton, "bad/coord", "$coord\n0.0 0.0 o\n$end\n");
        assertFails(R.id.selectPoscarFileButton, "bad/CONTCAR", "Na\n1.0\n1 0 0\n0 1 0\n0 0 1\nNa\n1\nDirect\n0.0 0.0 zero\n");
        // The Mol constructor alone reports the failure through its flag, without the screen.
        assertFalse(new Mol(Picker.write("bad/mol.xyz", "1\nwater\nO 0.0 0.0\n").getPath(), 0, "").successinReadingFile);
        // Symbols with digits, and more counts than species.
        assertFalse(new Mol(Picker.write("bad/label.xyz", "1\nx\nN2 0 0 0\n").getPath(), 0, "").successinReadingFile);
        assertFails(R.id.selectXYZFileButton, "bad/label.xyz", "1\nx\nN2 0 0 0\n");
        assertFails(R.id.selectOrcaFileButton, "bad/label.inp", "! HF\n* xyz 0 1\nN2 0 0 0\n*\n");
        assertFails(R.id.selectPoscarFileButton, "bad/counts/POSCAR", "NaCl\n5.64\n1 0 0\n0 1 0\n0 0 1\nNa\n1 1\nDirect\n0 0 0\n0.5 0.5 0.5\n");
        // &SYSTEM keys on one line are not read; the zero cell's NaN angles are shown, not thrown.
        assertFails(R.id.selectQEinputFileButton, "bad/oneline.in", "&system\n ibrav=0, nat=2, ntyp=1\n/\nCELL_PARAMETERS angstrom\n"
                + " 0.0 2.715 2.715\n 2.715 0.0 2.715\n 2.715 2.715 0.0\nATOMIC_POSITIONS angstrom\nSi 0.0 0.0 0.0\nSi 1.3575 1.3575 1.3575\n");
        // Nothing is saved from a failed read.
        screen.findViewById(R.id.saveAsXYZFileButton).performClick();
        // No folder is created, so the save wrote nothing after the failed reads.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CrysX/XYZs").exists());
        open(R.id.selectXYZFileButton, Picker.write("mol/water.xyz", WATER_XYZ));
        // A good read after the failures still works and replaces the shared Mol.
        assertRead(new String[]{"O", "H", "H"}, WATER_CENTRED, 2);
    }

    @Test
    public void withoutOpenGlEs3TheScreenClosesUnset() {
        deviceGlEsVersion(0x20000);
        QeTools closing = Robolectric.buildActivity(QeTools.class).setup().get();
        // With ES 2.0 the screen finishes during setup and never sets its button listeners.
        assertTrue(closing.isFinishing());
        assertFalse(closing.findViewById(R.id.selectXYZFileButton).hasOnClickListeners());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        open(R.id.selectXYZFileButton, Picker.write("mol/water.xyz", WATER_XYZ));
        String before = shown();
        screen.findViewById(R.id.selectPoscarFileButton).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cancelled with no data intent; the report and the three-atom Mol from before must stay
        // as they were.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(before, shown());
        assertEquals(3, myGlSurfaceView.mol.natoms);
    }

    @Test
    public void withoutStoragePermissionNothingIsOpenedOrWritten() throws Exception {
        // Denied after the screen was built in the setup step, so the check happens at click time.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.selectXYZFileButton).performClick();
        // The permission is asked for instead of opening the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // No second start is recorded, so the picker was not opened.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // Set by hand so the save has a file name to work with, as after a read.
        screen.nameOfReadFile = "water.xyz";
        screen.noOfAtoms = 0;
        screen.findViewById(R.id.saveAsXYZFileButton).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CrysX").exists());
    }
}
