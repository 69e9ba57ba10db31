package com.lanvarix.powderdiffractionsimulator;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a molecule from an XYZ file or from a coord file with a $coord block. It keeps symbols and
 * x, y, z as parallel string lists with the same index for the same atom, and builds an orthogonal
 * box around them. successinReadingFile is only ever set to false in these methods.
 */
public class QeTools extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //Boolean to check whether the coord file is read successfully
    Boolean successinReadingFile = true;
    //ArrayList to hold the atom symbols, x, y, z of the crystal
    ArrayList<String> atomsList = new ArrayList<String>();
    ArrayList<String> xCoordList = new ArrayList<String>();
    ArrayList<String> yCoordList = new ArrayList<String>();
    ArrayList<String> zCoordList = new ArrayList<String>();
    Integer noOfAtoms;
    /**
     * Angstroms per bohr. For example, 2.0 bohr times this factor gives 1.058354498 angstrom.
     */
    Double facbohr2angs=0.529177249;//conversion factor from bohr to angstroms
    //Crystal parameters
    Double latticeParameterA, latticeParameterB, latticeParameterC;
    Double latticeParameterAlpha, latticeParameterBeta, latticeParameterGamma;
    Double primitiveLatticeVectorA[];
    Double primitiveLatticeVectorB[];
    Double primitiveLatticeVectorC[];
    Double conventionalLatticeVectorA[];
    Double conventionalLatticeVectorB[];
    Double conventionalLatticeVectorC[];
    /**
     * Must be at least 3x3 before a read. Each column holds one lattice vector and each row one
     * Cartesian component.
     */
    double lattVectorMatrix[][];


    public void readXYZ(String fileName) {
        String line;
        String[] strings;

        File file = new File(fileName);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // Counts every physical line, including blank ones, so a blank line shifts which lines
            // are taken as atoms.
            int lineCount = 1;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    line = line.trim();
                    strings = line.split("\\s+");
                    if (lineCount == 1) {
                        try {
                            noOfAtoms = Integer.parseInt(strings[0]);
                        }
                        catch (NumberFormatException n) {
                            successinReadingFile = false;
                            break;
                        }
                    } else if (lineCount >= 3 && lineCount <= (noOfAtoms + 2))  {
                        // Only the first four tokens are used, so any extra columns after z are
                        // ignored.
                        if (strings[0].isEmpty() || strings[1].isEmpty() || strings[2].isEmpty() || strings[3].isEmpty()) {
                            //One or more of the entries is empty
                            successinReadingFile = false;
                            break;
                        }
                        else {
                            try {
                                // A NaN or infinite coordinate drops the atom without setting the
                                // flag. The count check after reading then fails because the lists
                                // are shorter than noOfAtoms.
                                if(!Double.isNaN(Double.parseDouble(strings[1])) && !Double.isInfinite(Double.parseDouble(strings[1]))) {
                                    if(!Double.isNaN(Double.parseDouble(strings[2])) && !Double.isInfinite(Double.parseDouble(strings[2]))) {
                                        if(!Double.isNaN(Double.parseDouble(strings[3])) && !Double.isInfinite(Double.parseDouble(strings[3]))) {
                                            atomsList.add(strings[0]);
                                            xCoordList.add(strings[1]);
                                            yCoordList.add(strings[2]);
                                            zCoordList.add(strings[3]);
                                        }
                                    }
                                }
                            }
                            catch (NumberFormatException n) {
                                successinReadingFile = false;
                                break;
                            }
                        }
                    }
                }
                lineCount++;
            }
            fileInputStream.close();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            successinReadingFile = false;
        } catch (IOException e) {
            e.printStackTrace();
            successinReadingFile = false;
        }
        //Now check whether it is parsed sucessfully
        if(noOfAtoms==null||noOfAtoms==0)
        {
            // An empty file, or a first line of 0, ends here. This also keeps the later division
            // by noOfAtoms from running with zero.
            successinReadingFile=false;
        }
        else if(atomsList.size()!=noOfAtoms||xCoordList.size()!=noOfAtoms||yCoordList.size()!=noOfAtoms||zCoordList.size()!=noOfAtoms)
        {
            successinReadingFile=false;
        }
        else
        {
            for(int i=0;i<noOfAtoms;i++)
            {
                if(atomsList.get(i).contains("\\d+"))
                {
                    successinReadingFile=false;
                }
                else if(xCoordList.contains("[a-zA-Z]+")|| yCoordList.contains("[a-zA-Z]+")||zCoordList.contains("[a-zA-Z]+"))
                {
                    successinReadingFile=false;
                }
            }
        }

        //Compute the lattice parameters taking difference between
        //coordinates in all the three directions
        Double maxDiffX=0.0;
        Double maxDiffY=0.0;
        Double maxDiffZ=0.0;
        Double padding = 0.0;
        Double diff=0.0;
        if(successinReadingFile) {
            // Both orders (i, j) and (j, i) are visited, so each maximum equals max minus min
            // along that axis. Starting at 0.0 gives a spread of 0 for a single atom. For x = 1.0,
            // 4.0 and 2.5 the spread is 3.0.
            for (int i = 0; i < noOfAtoms; i++) {
                for (int j = 0; j < noOfAtoms; j++) {
                    if (j != i) {
                        diff = Double.parseDouble(xCoordList.get(i)) - Double.parseDouble(xCoordList.get(j));
                        if (diff > maxDiffX)
                            maxDiffX = diff;
                        diff = Double.parseDouble(yCoordList.get(i)) - Double.parseDouble(yCoordList.get(j));
                        if (diff > maxDiffY)
                            maxDiffY = diff;
                        diff = Double.parseDouble(zCoordList.get(i)) - Double.parseDouble(zCoordList.get(j));
                        if (diff > maxDiffZ)
                            maxDiffZ = diff;
                    }
                }
            }
            //Apply padding
            padding = 10.0;
            // The 10.0 padding is in the same units as the coordinates. Angstroms for coord files,
            // as stored in the file for XYZ. For a spread of 3.0 this gives A = 13.0.
            latticeParameterA = maxDiffX + padding;
            latticeParameterB = maxDiffY + padding;
            latticeParameterC = maxDiffZ + padding;
            //Since no way to find these, take them to be the default right angels
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;

            //Lattice vectors
            //Since these are for molecules, we assume that all the three lattice vectors are orthogonal
            primitiveLatticeVectorA[0] = latticeParameterA;
            primitiveLatticeVectorA[1] = 0.0;
            primitiveLatticeVectorA[2] = 0.0;
            primitiveLatticeVectorB[0] = 0.0;
            primitiveLatticeVectorB[1] = latticeParameterB;
            primitiveLatticeVectorB[2] = 0.0;
            primitiveLatticeVectorC[0] = 0.0;
            primitiveLatticeVectorC[1] = 0.0;
            primitiveLatticeVectorC[2] = latticeParameterC;

            //Since we are already taking the crystal to be Primitive, taking Conventional var to be equal to Primitive
            conventionalLatticeVectorA[0] = latticeParameterA;
            conventionalLatticeVectorA[1] = 0.0;
            conventionalLatticeVectorA[2] = 0.0;
            conventionalLatticeVectorB[0] = 0.0;
            conventionalLatticeVectorB[1] = latticeParameterB;
            conventionalLatticeVectorB[2] =0.0;
            conventionalLatticeVectorC[0] = 0.0;
            conventionalLatticeVectorC[1] = 0.0;
            conventionalLatticeVectorC[2] = latticeParameterC;

            //The lattice vector matrix
            for(int i=0;i<3;i++){
                // Column 0 is vector A, column 1 is B and column 2 is C.
                lattVectorMatrix[i][0]=conventionalLatticeVectorA[i];
                lattVectorMatrix[i][1]=conventionalLatticeVectorB[i];
                lattVectorMatrix[i][2]=conventionalLatticeVectorC[i];
            }

            //Now transform the positions to center them
            Double meanPos[] = {0.0, 0.0, 0.0};
            for (int i = 0; i < noOfAtoms; i++) {
                meanPos[0] = meanPos[0] + Double.parseDouble(xCoordList.get(i));
                meanPos[1] = meanPos[1] + Double.parseDouble(yCoordList.get(i));
                meanPos[2] = meanPos[2] + Double.parseDouble(zCoordList.get(i));
            }
            meanPos[0] = meanPos[0] / noOfAtoms;
            meanPos[1] = meanPos[1] / noOfAtoms;
            meanPos[2] = meanPos[2] / noOfAtoms;
            Double refPoint[]={0.0,0.0,0.0};
            // Subtracting this offset moves the mean of the atoms to the box centre (A/2, B/2,
            // C/2). For x = 1.0, 4.0, 2.5 with A = 13.0: the mean is 2.5 and the offset is -4.0,
            // so the atoms move to 5.0, 8.0, 6.5, with mean 6.5.
            refPoint[0]=meanPos[0]-latticeParameterA/2.0;
            refPoint[1]=meanPos[1]-latticeParameterB/2.0;
            refPoint[2]=meanPos[2]-latticeParameterC/2.0;

            //shift all the atoms by the offset
            if(Math.abs(refPoint[0])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(xCoordList.get(i));
                    tempPos = tempPos - refPoint[0];
                    // After this the lists hold the shifted values, not the file text.
                    xCoordList.set(i, tempPos.toString());
                }
            }
            if(Math.abs(refPoint[1])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(yCoordList.get(i));
                    tempPos = tempPos - refPoint[1];
                    yCoordList.set(i, tempPos.toString());
                }
            }
            if(Math.abs(refPoint[2])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(zCoordList.get(i));
                    tempPos = tempPos - refPoint[2];
                    zCoordList.set(i, tempPos.toString());
                }
            }
        }

        //Now that input file reading is complete, show the results
        displayOutput();
        //call function to visualize the crystal
        visualizeCrystal();
    }

    /**
     * Reads rows of "x y z symbol" in bohr that follow a line containing $coord. Reading stops at
     * the first line containing $end. Lines before $coord are ignored.
     */
    public void readTMCoord(String fileName) {
        String line;
        String string[];

        File file = new File(fileName);
        Boolean dataCoord=false;//flag for $coord
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while ((line = bufferedReader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    line = line.trim();
                    string = line.split("\\s+");
                    // The marker test comes before the data branch, so the $coord line itself is
                    // never parsed as a coordinate row.
                    if (line.contains("$coord")) {
                        dataCoord = true;
                    } else if (line.contains("$end")){
                        break;
                    } else {
                        if(dataCoord) {
                            if (string[0].isEmpty() || string[1].isEmpty() || string[2].isEmpty() || string[3].isEmpty()) {
                                //One or more of the entries is empty
                                successinReadingFile = false;
                                break;
                            } else {
                                try {
                                    // Rows with a NaN or infinite coordinate are skipped without
                                    // setting the flag. Since the atom count is taken from the
                                    // parsed rows here, such atoms are simply left out.
                                    if (!Double.isNaN(Double.parseDouble(string[0])) && !Double.isInfinite(Double.parseDouble(string[0]))) {
                                        if (!Double.isNaN(Double.parseDouble(string[1])) && !Double.isInfinite(Double.parseDouble(string[1]))) {
                                            if (!Double.isNaN(Double.parseDouble(string[2])) && !Double.isInfinite(Double.parseDouble(string[2]))) {
                                                //Converting the units from bohr to angstroms
                                                Double xpos_angs = Double.parseDouble(string[0]) * facbohr2angs;
                                                Double ypos_angs = Double.parseDouble(string[1]) * facbohr2angs;
                                                Double zpos_angs = Double.parseDouble(string[2]) * facbohr2angs;
                                                //Converting back to string
                                                xCoordList.add(xpos_angs.toString());
                                                yCoordList.add(ypos_angs.toString());
                                                zCoordList.add(zpos_angs.toString());
                                                //Capitalise the element symbol
                                                try {
                                                    // "fe" becomes "Fe" and "C" stays "C". At this point
                                                    // x, y and z have already been added for this row,
                                                    // so a failure here leaves atomsList one shorter,
                                                    // with the flag set to false.
                                                    string[3] = string[3].substring(0, 1).toUpperCase() + string[3].substring(1).toLowerCase();
                                                } catch (StringIndexOutOfBoundsException e) {
                                                    successinReadingFile = false;
                                                    break;
                                                }
                                                atomsList.add(string[3]);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException n) {
                                    successinReadingFile = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            fileInputStream.close();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            successinReadingFile = false;
        } catch (IOException e) {
            e.printStackTrace();
            successinReadingFile = false;
        }
        // This format has no count header, so the number of atoms is the number of coordinate rows
        // kept. Zero rows, for example with no $coord line, fails the read.
        noOfAtoms=xCoordList.size();       //Now check whether it is parsed sucessfully
        if (noOfAtoms == 0) {
            successinReadingFile = false;
        } else if (atomsList.size() != noOfAtoms || xCoordList.size() != noOfAtoms || yCoordList.size() != noOfAtoms || zCoordList.size() != noOfAtoms) {
            successinReadingFile = false;
        } else {
            for (int i = 0; i < noOfAtoms; i++) {
                if (atomsList.get(i).contains("\\d+")) {
                    successinReadingFile = false;
                } else if (xCoordList.contains("[a-zA-Z]+") || yCoordList.contains("[a-zA-Z]+") || zCoordList.contains("[a-zA-Z]+")) {
                    successinReadingFile = false;
                }
            }
        }

        //Compute the lattice parameters taking difference between
        //coordinates in all the three directions
        Double maxDiffX=0.0;
        Double maxDiffY=0.0;
        Double maxDiffZ=0.0;
        Double padding = 0.0;
        Double diff=0.0;
        if(successinReadingFile) {
            for (int i = 0; i < noOfAtoms; i++) {
                for (int j = 0; j < noOfAtoms; j++) {
                    if (j != i) {
                        diff = Double.parseDouble(xCoordList.get(i)) - Double.parseDouble(xCoordList.get(j));
                        if (diff > maxDiffX)
                            maxDiffX = diff;
                        diff = Double.parseDouble(yCoordList.get(i)) - Double.parseDouble(yCoordList.get(j));
                        if (diff > maxDiffY)
                            maxDiffY = diff;
                        diff = Double.parseDouble(zCoordList.get(i)) - Double.parseDouble(zCoordList.get(j));
                        if (diff > maxDiffZ)
                            maxDiffZ = diff;
                    }
                }
            }
            //Apply padding
            padding = 10.0;
            latticeParameterA = maxDiffX + padding;
            latticeParameterB = maxDiffY + padding;
            latticeParameterC = maxDiffZ + padding;
            //Since no way to find these, take them to be the default right angels
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;

            //Lattice vectors
            //Since these are for molecules, we assume that all the three lattice vectors are orthogonal
            primitiveLatticeVectorA[0] = latticeParameterA;
            primitiveLatticeVectorA[1] = 0.0;
            primitiveLatticeVectorA[2] = 0.0;
            primitiveLatticeVectorB[0] = 0.0;
            primitiveLatticeVectorB[1] = latticeParameterB;
            primitiveLatticeVectorB[2] = 0.0;
            primitiveLatticeVectorC[0] = 0.0;
            primitiveLatticeVectorC[1] = 0.0;
            primitiveLatticeVectorC[2] = latticeParameterC;

            //Since we are already taking the crystal to be Primitive, taking Conventional var to be equal to Primitive
            conventionalLatticeVectorA[0] = latticeParameterA;
            conventionalLatticeVectorA[1] = 0.0;
            conventionalLatticeVectorA[2] = 0.0;
            conventionalLatticeVectorB[0] = 0.0;
            conventionalLatticeVectorB[1] = latticeParameterB;
            conventionalLatticeVectorB[2] =0.0;
            conventionalLatticeVectorC[0] = 0.0;
            conventionalLatticeVectorC[1] = 0.0;
            conventionalLatticeVectorC[2] = latticeParameterC;

            //The lattice vector matrix
            for(int i=0;i<3;i++){
                lattVectorMatrix[i][0]=conventionalLatticeVectorA[i];
                lattVectorMatrix[i][1]=conventionalLatticeVectorB[i];
                lattVectorMatrix[i][2]=conventionalLatticeVectorC[i];
            }

            //Now transform the positions to center them
            Double meanPos[] = {0.0, 0.0, 0.0};
            for (int i = 0; i < noOfAtoms; i++) {
                meanPos[0] = meanPos[0] + Double.parseDouble(xCoordList.get(i));
                meanPos[1] = meanPos[1] + Double.parseDouble(yCoordList.get(i));
                meanPos[2] = meanPos[2] + Double.parseDouble(zCoordList.get(i));
            }
            meanPos[0] = meanPos[0] / noOfAtoms;
            meanPos[1] = meanPos[1] / noOfAtoms;
            meanPos[2] = meanPos[2] / noOfAtoms;
            Double refPoint[]={0.0,0.0,0.0};
            refPoint[0]=meanPos[0]-latticeParameterA/2.0;
            refPoint[1]=meanPos[1]-latticeParameterB/2.0;
            refPoint[2]=meanPos[2]-latticeParameterC/2.0;
            //shift all the atoms by the offset
            if(Math.abs(refPoint[0])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(xCoordList.get(i));
                    tempPos = tempPos - refPoint[0];
                    xCoordList.set(i, tempPos.toString());
                }
            }
            if(Math.abs(refPoint[1])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(yCoordList.get(i));
                    tempPos = tempPos - refPoint[1];
                    yCoordList.set(i, tempPos.toString());
                }
            }
            if(Math.abs(refPoint[2])>0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    Double tempPos = Double.parseDouble(zCoordList.get(i));
                    tempPos = tempPos - refPoint[2];
                    zCoordList.set(i, tempPos.toString());
                }
            }
        }

        //Now that input file reading is complete, show the results
        displayOutput();
        //call function to visualize the crystal
        visualizeCrystal();
    }
}
