package com.lanvarix.powderdiffractionsimulator;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that holds one structure read from a file and writes it out in XYZ, Turbomole coord,
 * ORCA, CIF and Quantum ESPRESSO formats under CrysX folders on external storage. It also hosts
 * the navigation drawer that leads to the other tools.
 */
public class QeTools extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One lattice vector per array, with indices 0 to 2 as x, y and z in ångström. saveAsQEInput
     * writes each array as one CELL_PARAMETERS row, in the order A, B, C.
     */
    Double[] conventionalLatticeVectorA;
    Double[] conventionalLatticeVectorB;
    Double[] conventionalLatticeVectorC;

    String nameOfReadFile;

    /**
     * The four lists are parallel, so index i of each describes the same atom. Every save method
     * reads indices 0 to noOfAtoms-1, so noOfAtoms must be set and must be no larger than any
     * list.
     */
    Integer noOfAtoms;
    ArrayList<String> atomsList=new ArrayList<String>();
    ArrayList<String> xCoordList=new ArrayList<String>();
    ArrayList<String> yCoordList=new ArrayList<String>();
    ArrayList<String> zCoordList=new ArrayList<String>();

    /**
     * Bohr per ångström. Only saveAsTMCoord uses it.
     */
    Double facangs2bohr=1.889725989;

    Double latticeParameterA,latticeParameterB,latticeParameterC,latticeParameterAlpha,latticeParameterBeta,latticeParameterGamma;

    double[][] lattVectorMatrix;

    //Saves the read atoms in .xyz format
    @SuppressLint("SimpleDateFormat")
    public void saveAsXYZ(){
        String xyzFileContents;

        // XYZ layout: the atom count on line one, a free comment on line two, then one "label x y
        // z" line per atom.
        xyzFileContents=noOfAtoms.toString()+"\n";
        xyzFileContents=xyzFileContents+"XYZ File created using CrysX-Crystallographic Tools\n";
        for(int i=0;i<noOfAtoms;i++){
            xyzFileContents=xyzFileContents+ atomsList.get(i) +"    "+ xCoordList.get(i) +"    "+ yCoordList.get(i) +"    "+ zCoordList.get(i) +"\n";
        }

        // When permission is not granted, nothing is written and no message is shown. The built
        // contents are discarded.
        if(isStoragePermissionGranted()==true) {//Storage permission granted
            FileWriter writer = null;
            // The timestamp puts repeated saves of the same structure into separate files. Two
            // saves within the same second share a name, and FileWriter replaces the earlier file.
            String date = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            String fname = nameOfReadFile + date;
            // mkdirs creates CrysX and the subfolder together if either is missing.
            File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/XYZs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname + ".xyz");
            try {
                writer = new FileWriter(file);
                writer.append(xyzFileContents);
                Toast.makeText(getBaseContext(), "File created inside storage/CrysX/XYZs/" + fname + ".xyz", Toast.LENGTH_LONG).show();
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    //Saves the read files in .coord type format
    @SuppressLint("SimpleDateFormat")
    public void saveAsTMCoord(){
        String coordFileContents;

        coordFileContents="$coord\n";
        for(int i=0;i<noOfAtoms;i++){
            // Converts ångström to bohr, the length unit of a Turbomole $coord block. Example: 1.5
            // Å becomes 2.8345889835 bohr. parseDouble throws NumberFormatException on a
            // non-numeric coordinate.
            Double xNew=Double.parseDouble(xCoordList.get(i))*facangs2bohr;
            Double yNew=Double.parseDouble(yCoordList.get(i))*facangs2bohr;
            Double zNew=Double.parseDouble(zCoordList.get(i))*facangs2bohr;
            // Turbomole order is x y z followed by the element label, the reverse of the XYZ line
            // layout.
            coordFileContents=coordFileContents+"    "+xNew.toString()+"    "+yNew.toString()+"    "+zNew.toString()+"    "+atomsList.get(i)+"\n";
        }
        coordFileContents=coordFileContents+"$end";

        if(isStoragePermissionGranted()==true) {//Storage permission granted
            FileWriter writer = null;
            String date = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            String fname = nameOfReadFile + date;
            File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/COORDs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname);
            try {
                writer = new FileWriter(file);
                writer.append(coordFileContents);
                Toast.makeText(getBaseContext(), "File created inside storage/CrysX/COORDs/" + fname + "_coord", Toast.LENGTH_LONG).show();
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Saves the read files in orca.inp type format
    @SuppressLint("SimpleDateFormat")
    public void saveAsOrcaInput(){
        String orcaFileContents;

        // "* xyz 0 1" opens a Cartesian block with charge 0 and multiplicity 1. The lone "*"
        // appended after the loop closes it.
        orcaFileContents="# Orca Input File created using CrysX-Crystallographic Tools\n# Basic Mode\n# \n! RHF SP def2-SVP \n\n* xyz 0 1\n";
        for(int i=0;i<noOfAtoms;i++){
            orcaFileContents=orcaFileContents+ atomsList.get(i) +"    "+ xCoordList.get(i) +"    "+ yCoordList.get(i) +"    "+ zCoordList.get(i) +"\n";
        }
        orcaFileContents=orcaFileContents+"*";

        if(isStoragePermissionGranted()==true) {//Storage permission granted
            FileWriter writer = null;
            String date = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            String fname = nameOfReadFile + date;
            File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/Orca_Input_Files");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname + ".inp");
            try {
                writer = new FileWriter(file);
                writer.append(orcaFileContents);
                Toast.makeText(getBaseContext(), "File created inside storage/CrysX/Orca_Input_Files/" + fname + ".inp", Toast.LENGTH_LONG).show();
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Saves the read files in .cif type format
    @SuppressLint("SimpleDateFormat")
    public void saveAsCIF(){
        String contents;

        //Writes the heading data of the CIF into a string named contents
        contents="# generated using CrysX-Crystallographic Tools\n";
        contents=contents+"data_\n";
        contents=contents+"_symmetry_space_group_name_H-M   P1\n";
        contents=contents+"_cell_length_a   "+latticeParameterA+"\n";
        contents=contents+"_cell_length_b   "+latticeParameterB+"\n";
        contents=contents+"_cell_length_c   "+latticeParameterC+"\n";
        contents=contents+"_cell_angle_alpha   "+latticeParameterAlpha+"\n";
        contents=contents+"_cell_angle_beta   "+latticeParameterBeta+"\n";
        contents=contents+"_cell_angle_gamma   "+latticeParameterGamma+"\n";
        contents=contents+"_symmetry_Int_Tables_number   1\n";
        contents=contents+"loop_\n";
        contents=contents+" _symmetry_equiv_pos_site_id\n";
        contents=contents+" _symmetry_equiv_pos_as_xyz\n";
        contents=contents+"  1  'x, y, z'\n";
        contents=contents+"loop_\n";
        contents=contents+" _atom_site_label\n";
        contents=contents+" _atom_site_symmetry_multiplicity\n";
        contents=contents+" _atom_site_fract_x\n";
        contents=contents+" _atom_site_fract_y\n";
        contents=contents+" _atom_site_fract_z\n";
        contents=contents+" _atom_site_occupancy\n";

        //Calculate the fractional coordinates from the cartesian coordinates:
        Double[] xFrac= new Double[noOfAtoms];
        Double[] yFrac= new Double[noOfAtoms];
        Double[] zFrac= new Double[noOfAtoms];

        //change of basis matrix for changing from cartiesian coordinates to fractional coordinates
        double[][] COBmatrix_cart_frac=Math.inverse(lattVectorMatrix);

        //Algorithm to convert the Cartesian coordinates into fractional coordinates
        for(int i=0;i<noOfAtoms;i++){
            //Define a matrix for the Cartesian coordinates of the points
            double[][] initialCoordMatrix= new double[3][1];
            initialCoordMatrix[0][0]= Double.parseDouble(xCoordList.get(i));
            initialCoordMatrix[1][0]= Double.parseDouble(yCoordList.get(i));
            initialCoordMatrix[2][0]= Double.parseDouble(zCoordList.get(i));
            //Define a matrix for the fractional coordinates of the points
            double[][] finalCoordMatrix= new double[3][1];
            // Example: a cubic cell with 4 Å on the diagonal turns the point (2, 2, 2) into (0.5,
            // 0.5, 0.5).
            finalCoordMatrix=Math.multiplyMatrix(COBmatrix_cart_frac,initialCoordMatrix);
            xFrac[i]=finalCoordMatrix[0][0];
            yFrac[i]=finalCoordMatrix[1][0];
            zFrac[i]=finalCoordMatrix[2][0];
        }

        //Records all the fractional coordinates of the points of the unit cell into the string named contents.
        for(int i=0;i<noOfAtoms;i++){
            // Multiplicity and occupancy are both 1 because the header declares P1 with only the
            // identity operation, so every atom of the cell is listed on its own line.
            contents=contents+atomsList.get(i)+"    1    "+xFrac[i]+"    "+yFrac[i]+"    "+zFrac[i]+"    1\n";
        }
        if(isStoragePermissionGranted()==true) {//Storage permission granted
            FileWriter writer = null;
            String date = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            String fname = nameOfReadFile + date;
            File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/CIFs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname + ".cif");
            try {
                writer = new FileWriter(file);
                writer.append(contents);
                Toast.makeText(getBaseContext(), "File created inside storage/CrysX/CIFs/" + fname + ".cif", Toast.LENGTH_LONG).show();
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Saves the read files in Quantum Espresso type format
    @SuppressLint("SimpleDateFormat")
    public void saveAsQEInput(){
        String qeFileContents;

        // Collects the distinct element labels in first-seen order, because QE needs one
        // ATOMIC_SPECIES line per type and an ntyp equal to that count. The list is seeded with
        // atomsList.get(0), so an empty atom list throws IndexOutOfBoundsException here.
        ArrayList<String> atomsListNoRepeat = new ArrayList<String>();
        atomsListNoRepeat.add(this.atomsList.get(0));
        // Starts at 1 for the seeded label. At i=0 that label is already in the list, so it is not
        // counted twice. Example: Si, O, O, Si gives [Si, O] and ntyp 2.
        int ntyp=1;
        for(int i=0;i<noOfAtoms;i++){
            Boolean check=true;
            //Loop to check if a particular element appears more than once.
            for(int j=0;j<atomsListNoRepeat.size();j++){
                if(atomsListNoRepeat.get(j).equals(this.atomsList.get(i))){
                    check=false;
                    break;
                }
            }
            if(check==true){
                atomsListNoRepeat.add(this.atomsList.get(i));
                ntyp=ntyp+1;
            }
        }

        qeFileContents="!Generated by CrysX-Crystallographic Tools\n";

        qeFileContents=qeFileContents+"&CONTROL\n";

        qeFileContents=qeFileContents+"    pseudo_dir = \"/Users/admin/pseudopot\"\n";

        qeFileContents=qeFileContents+"/\n\n";

        qeFileContents=qeFileContents+"&SYSTEM\n";

        // ibrav 0 tells QE to take the cell from CELL_PARAMETERS instead of from lattice
        // constants.
        qeFileContents=qeFileContents+"    ibrav = 0\n";

        // nat must equal the number of ATOMIC_POSITIONS lines written below.
        qeFileContents=qeFileContents+"    nat   = "+noOfAtoms+"\n";

        qeFileContents=qeFileContents+"    ntyp  = "+ntyp+"\n";

        qeFileContents=qeFileContents+"/\n\n";

        qeFileContents=qeFileContents+"CELL_PARAMETERS {angstrom}\n";

        qeFileContents=qeFileContents+ conventionalLatticeVectorA[0] +"    "+ conventionalLatticeVectorA[1] +"   "+ conventionalLatticeVectorA[2] +"\n";

        qeFileContents=qeFileContents+ conventionalLatticeVectorB[0] +"    "+ conventionalLatticeVectorB[1] +"   "+ conventionalLatticeVectorB[2] +"\n";

        qeFileContents=qeFileContents+ conventionalLatticeVectorC[0] +"    "+ conventionalLatticeVectorC[1] +"   "+ conventionalLatticeVectorC[2] +"\n";

        qeFileContents=qeFileContents+"\n";

        qeFileContents=qeFileContents+"ATOMIC_SPECIES\n";

        // Writes one line per distinct label, in first-seen order, matching ntyp.
        for(int i=0;i<atomsListNoRepeat.size();i++){
            qeFileContents=qeFileContents+ atomsListNoRepeat.get(i) +"     unknown unknown\n";
        }

        qeFileContents=qeFileContents+"\n";

        // Positions are written as read, without conversion, so the coordinate lists must already
        // be in ångström to match the {angstrom} tag.
        qeFileContents=qeFileContents+"ATOMIC_POSITIONS {angstrom}\n";

        for(int i=0;i<noOfAtoms;i++){
            qeFileContents=qeFileContents+ this.atomsList.get(i) +"     "+ this.xCoordList.get(i) +"    "+ this.yCoordList.get(i) +"    "+ this.zCoordList.get(i) +"\n";
        }

        qeFileContents=qeFileContents+"\n";

        if(isStoragePermissionGranted()==true) {//Storage permission granted
            FileWriter writer = null;
            String date = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
            String fname = nameOfReadFile + date;
            File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/QE_Input_Files");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname + ".in");
            try {
                writer = new FileWriter(file);
                writer.append(qeFileContents);
                Toast.makeText(getBaseContext(), "File created inside storage/CrysX/QE_Input_Files/" + fname + ".in", Toast.LENGTH_LONG).show();
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void readTurbomoleCoord(String f){
    }

    private boolean detectOpenGLES30() {
        ActivityManager am =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x30000 is OpenGL ES 3.0.
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
    //When the back button is pressed
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a second press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);//load overflow options
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Built from the running package name so the share text and store links follow the
        // application id.
        String appPackageName = this.getApplicationContext().getPackageName(); //Get package name of the app dynamically.

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_shareapp:
                //Share the app
                String shouttext="https://play.google.com/store/apps/details?id="+appPackageName;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Loving this app. Download it from: " + shouttext);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share App"));
                return true;

            case R.id.action_about:
                //Display the about activity
                Intent i = new Intent(this, About.class);
                startActivity(i);
                return true;

            case R.id.action_rate:
            {
                //User can rate the app
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The market scheme throws ActivityNotFoundException when no store app handles it.
                // The same listing is then opened as a web page in the browser.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri anotheruri=Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, anotheruri));
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    //Navigation drawer items' onclick listeners:
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id==R.id.nav_formFactorCalculator) {
            Intent i = new Intent(this, AtomicFormFactor.class);
            startActivity(i);

        } else if (id == R.id.nav_crystalVisualizer) {
            // getLaunchIntentForPackage returns null when the package is not installed, and that
            // null routes the user to the download dialog.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.CrysXViewer");//The given package is the package of CrysX Viewer
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else {
                //Prompt the user to download the viewer
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-3D Viewer is not installed ")
                        .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.CrysXViewer");
                                Uri anotheruri=Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.CrysXViewer");
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, anotheruri);
                                    startActivity(i);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        } else if (id == R.id.nav_powSimulator) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);

        } else if (id == R.id.nav_eos_fitter) {
            Intent i = new Intent(this, eosDataEntry.class);
            startActivity(i);

        } else if (id == R.id.nav_eos_details) {
            Intent i = new Intent(this, EOSdetails.class);
            startActivity(i);

        } else if (id == R.id.nav_peridoc_table) {
            Intent i = new Intent(this, PeriodicTableGraphic.class);
            startActivity(i);

        } else if (id == R.id.nav_molar_mass) {
            Intent i = new Intent(this, MolarMassCalculator.class);
            startActivity(i);

        } else if (id == R.id.nav_cifCreator) {
            Intent i = new Intent(this, CIFCreator.class);
            startActivity(i);

        } else if (id == R.id.nav_spaceGroupDecoder) {
            Intent i = new Intent(this, SpaceGroupDecoder.class);
            startActivity(i);

        } else if (id == R.id.nav_crystalliteSizeCalculator) {
            Intent i = new Intent(this, CrystalliteSize.class);
            startActivity(i);

        } else if (id == R.id.nav_interplanarSpacingCalculator) {
            Intent i = new Intent(this, InterplanarSpacingCalculator.class);
            startActivity(i);

        } else if(id == R.id.nav_youtubeTutorials){
            String url = "https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ";
            Uri uri= Uri.parse(url);
            Intent iViewer=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(iViewer);

        } else if(id == R.id.nav_blogArticles){
            String url = "https://www.crysx-docs.example/crysx-documentation/";
            Uri uri= Uri.parse(url);
            Intent iViewer=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(iViewer);

        } else if(id == R.id.nav_qe_tools){
            // Starts a new instance of this activity on top of the current one.
            Intent i = new Intent(this, QeTools.class);
            startActivity(i);
        }  else if(id == R.id.nav_plotxrd){
            Intent i = new Intent(this, PlotXRDPattern.class);
            startActivity(i);
        } else if(id == R.id.nav_gifCreator){
            Intent i = new Intent(this, GIFCreator.class);
            startActivity(i);

        } else if(id == R.id.nav_crystalVisualizerAR){
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.crysxar");//The given package is the package of CrysX-AR
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else {
                //Prompt the user to download the AR app
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.crysxar");
                                Uri anotheruri=Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.crysxar");
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, anotheruri);
                                    startActivity(i);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        } else if (id == R.id.nav_mathtools) {

            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.themathapp");//The given package is the package of The Math App
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else {
                //Prompt the user to download The Math App
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.themathapp");
                                Uri anotheruri=Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.themathapp");
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, anotheruri);
                                    startActivity(i);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        }



        // The drawer is closed after every item, including ids not handled above, and returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
