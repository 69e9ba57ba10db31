package com.lanvarix.powderdiffractionsimulator;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nbsp.materialfilepicker.MaterialFilePicker;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class QeTools extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static Mol mol;
    public static myGlSurfaceView mGLView;
    ArrayList<String> atomsList = new ArrayList<>();
    ArrayList<String> xCoordList = new ArrayList<>();
    ArrayList<String> yCoordList = new ArrayList<>();
    ArrayList<String> zCoordList = new ArrayList<>();
    Double latticeParameterA,latticeParameterB,latticeParameterC,latticeParameterAlpha,latticeParameterBeta,latticeParameterGamma;
    Integer noOfAtoms;
    Double[] primitiveLatticeVectorA, primitiveLatticeVectorB, primitiveLatticeVectorC,conventionalLatticeVectorA,conventionalLatticeVectorB,conventionalLatticeVectorC;
    TextView readOutputTV;
    String nameOfReadFile;
    Boolean successinReadingFile = true;

    /**
     * Builds the summary from the last read. The counts, lattice parameters and all six vectors
     * must be non-null, or the unboxing and indexing below throw.
     */
    public void displayOutput() {
        String msg;
        if (successinReadingFile) {
            msg = "File was read successfully!\n";
        } else {
            msg = "File reading FAILED!!\n";
        }
        msg = msg + "Read data:\n";
        msg = msg + "No of atoms:    " + noOfAtoms.toString() + "\n";
        msg = msg + "_____________________\n";
        msg = msg + "\nLattice Parameters:\n";
        // Lattice values are shown rounded to 4 decimal places. Vector components are printed
        // unrounded.
        double latticeA=MainActivity.round(latticeParameterA.doubleValue(),4);
        double latticeB=MainActivity.round(latticeParameterB.doubleValue(),4);
        double latticeC=MainActivity.round(latticeParameterC.doubleValue(),4);                msg=msg+"\na     \tb    \tc\n";
        msg=msg+latticeA+"\t\t"+latticeB+"\t\t"+latticeC+"\n";
        double alpha=MainActivity.round(latticeParameterAlpha.doubleValue(),4);
        double beta=MainActivity.round(latticeParameterBeta.doubleValue(),4);
        double gamma=MainActivity.round(latticeParameterGamma.doubleValue(),4);
        msg=msg+"\nalpha\tbeta\tgamma\n";
        msg=msg+alpha+"\t\t"+beta+"\t\t"+gamma+"\n";
        msg = msg + "______________________\n";
        msg = msg + "Conventional Lattice Vectors:\n";
        msg=msg+conventionalLatticeVectorA[0]+"    "+conventionalLatticeVectorA[1]+"    "+conventionalLatticeVectorA[2]+"\n";
        msg=msg+conventionalLatticeVectorB[0]+"    "+conventionalLatticeVectorB[1]+"    "+conventionalLatticeVectorB[2]+"\n";
        msg=msg+conventionalLatticeVectorC[0]+"    "+conventionalLatticeVectorC[1]+"    "+conventionalLatticeVectorC[2]+"\n";
        msg = msg + "______________________\n";

        msg = msg + "Primitive Lattice Vectors:\n";
        msg=msg+primitiveLatticeVectorA[0]+"    "+primitiveLatticeVectorA[1]+"    "+primitiveLatticeVectorA[2]+"\n";
        msg=msg+primitiveLatticeVectorB[0]+"    "+primitiveLatticeVectorB[1]+"    "+primitiveLatticeVectorB[2]+"\n";
        msg=msg+primitiveLatticeVectorC[0]+"    "+primitiveLatticeVectorC[1]+"    "+primitiveLatticeVectorC[2]+"\n";
        msg = msg + "______________________\n";

        msg = msg + "\nAtomic Coordinates (Angstrom)\n\n";

        for (int i = 0; i < atomsList.size(); i++) {
            try {
                // A row is printed only when every list has data. An index error from a shorter
                // coordinate list is swallowed, so that row is skipped and the loop goes on.
                if (!atomsList.isEmpty() && !xCoordList.isEmpty() && !yCoordList.isEmpty() && !zCoordList.isEmpty())
                    msg = msg + atomsList.get(i) + "\t\t" + xCoordList.get(i) + "\t\t" + yCoordList.get(i) + "\t\t" + zCoordList.get(i) + "\n";
            } catch (IndexOutOfBoundsException e) {
            }
        }

        readOutputTV.setText(msg);
    }

    public void visualizeCrystal() {
        // Posting to the UI thread lets this be called from a worker thread while the view lookup
        // and renderer handoff still run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh Mol for each call makes the bond count and center sums start anew
                // instead of adding to a previous file's totals.
                mol = new Mol();
                mol.natoms = atomsList.size();
                mol.atomicSpecies = new String[mol.natoms];
                mol.coords = new double[mol.natoms][3];
                mol.Zcharges = new int[mol.natoms];
                Log.v("QeTools", "Num atoms " + mol.natoms);

                // Values are copied element by element into the Mol's own arrays, so Mol must
                // already hold three-element arrays. A null component here fails on unboxing.
                mol.conventionalLatticeVectorA[0] = conventionalLatticeVectorA[0];
                mol.conventionalLatticeVectorA[1] = conventionalLatticeVectorA[1];
                mol.conventionalLatticeVectorA[2] = conventionalLatticeVectorA[2];
                mol.conventionalLatticeVectorB[0] = conventionalLatticeVectorB[0];
                mol.conventionalLatticeVectorB[1] = conventionalLatticeVectorB[1];
                mol.conventionalLatticeVectorB[2] = conventionalLatticeVectorB[2];
                mol.conventionalLatticeVectorC[0] = conventionalLatticeVectorC[0];
                mol.conventionalLatticeVectorC[1] = conventionalLatticeVectorC[1];
                mol.conventionalLatticeVectorC[2] = conventionalLatticeVectorC[2];

                Log.v("QeTools", "Latt Vec A " + mol.conventionalLatticeVectorA[0] + " " + mol.conventionalLatticeVectorA[1] + " " + mol.conventionalLatticeVectorA[2]);
                Log.v("QeTools", "Latt Vec B " + mol.conventionalLatticeVectorB[0] + " " + mol.conventionalLatticeVectorB[1] + " " + mol.conventionalLatticeVectorB[2]);
                Log.v("QeTools", "Latt Vec C " + mol.conventionalLatticeVectorC[0] + " " + mol.conventionalLatticeVectorC[1] + " " + mol.conventionalLatticeVectorC[2]);
                for (int i = 0; i < mol.natoms; i++) {
                    mol.atomicSpecies[i] = atomsList.get(i);
                    Log.v("QeTools", "Atom  " + mol.atomicSpecies[i]);
                    // Every coordinate list must be at least as long as atomsList. Each entry must
                    // parse as a number, or parseDouble throws NumberFormatException.
                    mol.coords[i][0] = Double.parseDouble(xCoordList.get(i));
                    mol.coords[i][1] = Double.parseDouble(yCoordList.get(i));
                    mol.coords[i][2] = Double.parseDouble(zCoordList.get(i));
                    Log.v("QeTools", "Coords  " + mol.coords[i][0] + " " + mol.coords[i][1] + " " + mol.coords[i][2]);
                    // The atomic number is the index of the matching symbol in elementSymbols.
                    // Matching ignores case and surrounding spaces. There is no break, so the last
                    // match wins, and an unmatched symbol leaves the default value. That value
                    // indexes covalentRadius below, so both tables must share the same order.
                    for (int j = 0; j < DataVisual.elementSymbols.length; j++) {
                        if (mol.atomicSpecies[i].toLowerCase().trim().equalsIgnoreCase(DataVisual.elementSymbols[j])) {
                            mol.Zcharges[i] = j;
                            Log.v("QeTools", "Atomic Number  " + mol.Zcharges[i]);
                        }
                    }
                }
                // Count pairs closer than the sum of their covalent radii plus the bond tolerance
                for (int i = 0; i < mol.natoms; i++) {
                    for (int j = i + 1; j < mol.natoms; j++) {
                        // A pair counts as bonded when its distance is under r_i + r_j +
                        // bondParam. Each unordered pair is tested once because j starts at i + 1.
                        // For example, radii 0.76 and 0.31 sum to 1.07, so atoms 1.09 apart count
                        // only if bondParam exceeds 0.02.
                        if ((Math.sqrt(Math.pow(mol.coords[i][0] - mol.coords[j][0], 2) + Math.pow(mol.coords[i][1] - mol.coords[j][1], 2) + Math.pow(mol.coords[i][2] - mol.coords[j][2], 2))) < (Double.parseDouble(DataVisual.covalentRadius[mol.Zcharges[i]]) + Double.parseDouble(DataVisual.covalentRadius[mol.Zcharges[j]]) + mol.bondParam)) {
                            mol.numBonds++;
                        }
                    }
                }
                //Calculate C.O.M
                for (int j = 0; j < mol.natoms; j++) {
                    mol.com_2[0] = mol.com_2[0] + mol.coords[j][0];
                    mol.com_2[1] = mol.com_2[1] + mol.coords[j][1];
                    mol.com_2[2] = mol.com_2[2] + mol.coords[j][2];
                }
                mol.com_2[0] = mol.com_2[0] / mol.natoms;
                mol.com_2[1] = mol.com_2[1] / mol.natoms;
                mol.com_2[2] = mol.com_2[2] / mol.natoms;

                // Center on the middle of the unit cell
                mol.com_2[0] = (mol.conventionalLatticeVectorA[0] + mol.conventionalLatticeVectorB[0] + mol.conventionalLatticeVectorC[0]) / 2;
                mol.com_2[1] = (mol.conventionalLatticeVectorA[1] + mol.conventionalLatticeVectorB[1] + mol.conventionalLatticeVectorC[1]) / 2;
                mol.com_2[2] = (mol.conventionalLatticeVectorA[2] + mol.conventionalLatticeVectorB[2] + mol.conventionalLatticeVectorC[2]) / 2;

                mGLView = null;
                mGLView = (myGlSurfaceView) findViewById(R.id.glsurfaceview);
                // The view's static field and the renderer get the same Mol instance.
                myGlSurfaceView.mol = mol;
                myGlSurfaceView.myRender.setMol(mol);

                Log.v("QeTools", "Here");
            }
        });

    }

    public boolean isStoragePermissionGranted() {
        // Runtime permission checks exist from API 23. When permission is missing, this starts the
        // request and returns false, so the caller has to be invoked again after the user grants
        // it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * All four openers use request code 1, so onActivityResult cannot tell which one started the
     * picker. The format is decided from the chosen path alone.
     */
    public void openXYZ() {
        if (isStoragePermissionGranted()) {
            // Reset before a new read so an earlier failure does not mark this read as failed.
            successinReadingFile=true;
            new MaterialFilePicker()
                    .withActivity(this)

                    // Pass request code. On this method value will be returned in onActivityResult() method
                    .withRequestCode(1)

                    .withFilter(Pattern.compile(".*\\.xyz"))

                    // Set ability to choose directories (if false, only files available to choose)
                    .withFilterDirectories(false)

                    // Set ability to show or hide hidden files
                    .withHiddenFiles(false)

                    .withRootPath(Environment.getExternalStorageDirectory().toString())

                    // Start
                    .start();
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                Toast.makeText(getBaseContext(), "Please enable storage permission from settings", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void openTMCoord() {
        if (isStoragePermissionGranted()) {
            successinReadingFile=true;
            new MaterialFilePicker()
                    .withActivity(this)

                    // Pass request code. On this method value will be returned in onActivityResult() method
                    .withRequestCode(1)

                    // Set ability to choose directories (if false, only files available to choose)
                    .withFilterDirectories(false)

                    // Set ability to show or hide hidden files
                    .withHiddenFiles(false)

                    .withRootPath(Environment.getExternalStorageDirectory().toString())

                    // Start
                    .start();
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                Toast.makeText(getBaseContext(), "Please enable storage permission from settings", Toast.LENGTH_LONG).show();
            }
        }
    }


    public void openCIF() {
        if (isStoragePermissionGranted()) {
            successinReadingFile=true;
            new MaterialFilePicker()
                    .withActivity(this)

                    // Pass request code. On this method value will be returned in onActivityResult() method
                    .withRequestCode(1)

                    .withFilter(Pattern.compile(".*\\.cif"))

                    // Set ability to choose directories (if false, only files available to choose)
                    .withFilterDirectories(false)

                    // Set ability to show or hide hidden files
                    .withHiddenFiles(false)

                    .withRootPath(Environment.getExternalStorageDirectory().toString())

                    // Start
                    .start();
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                Toast.makeText(getBaseContext(), "Please enable storage permission from settings", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void openOrcaOrQE() {
        if (isStoragePermissionGranted()) {
            successinReadingFile=true;
            new MaterialFilePicker()
                    .withActivity(this)

                    // Pass request code. On this method value will be returned in onActivityResult() method
                    .withRequestCode(1)

                    // Set ability to choose directories (if false, only files available to choose)
                    .withFilterDirectories(false)

                    // Set ability to show or hide hidden files
                    .withHiddenFiles(false)

                    .withRootPath(Environment.getExternalStorageDirectory().toString())

                    // Start
                    .start();
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                Toast.makeText(getBaseContext(), "Please enable storage permission from settings", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a code other than RESULT_OK and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // "result_file_path" is the extra key under which MaterialFilePicker returns the
            // chosen path.
            String filePath = data.getStringExtra("result_file_path");
            // Keeps the text after the last '/'. With no slash, lastIndexOf gives -1, so the whole
            // path is kept.
            nameOfReadFile = filePath.substring(filePath.lastIndexOf("/") + 1);
            figureOutFileType(filePath);
        }
    }
}
