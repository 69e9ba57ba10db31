package com.lanvarix.powderdiffractionsimulator;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class QeTools extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Written in place by readPOSCAR, so each array must already hold three elements.
     */
    Double[] conventionalLatticeVectorA;
    Double[] conventionalLatticeVectorB;
    Double[] conventionalLatticeVectorC;
    Double[] primitiveLatticeVectorA;
    Double[] primitiveLatticeVectorB;
    Double[] primitiveLatticeVectorC;
    /**
     * Starts true. readPOSCAR only ever sets it to false.
     */
    Boolean successinReadingFile = true;
    Boolean isCIF;
    Boolean isXYZ;
    Boolean isPOSCAR;
    Boolean isQE;
    Boolean isOrca;
    Boolean isTM;
    Double latticeParameterA;
    Double latticeParameterB;
    Double latticeParameterC;
    Double latticeParameterAlpha;
    Double latticeParameterBeta;
    Double latticeParameterGamma;
    double lattVectorMatrix[][];
    ArrayList<String> atomsList = new ArrayList<>();
    ArrayList<String> xCoordList = new ArrayList<>();
    ArrayList<String> yCoordList = new ArrayList<>();
    ArrayList<String> zCoordList = new ArrayList<>();
    /**
     * Sum of the per-species counts. Coordinate reading stops after this many lines.
     */
    Integer noOfAtoms;
    /**
     * Has no initializer, so it must be set before readPOSCAR adds species names to it.
     */
    ArrayList<String> uniqueAtomsListPOSCAR;
    Boolean selectiveDynamics;

    /**
     * Reads a POSCAR file in this order: title, scaling factor, three lattice vectors, an optional
     * species line, counts, an optional Selective dynamics line, the Cartesian/Direct line, then
     * coordinates. Failures set successinReadingFile to false, and the display and visualization
     * calls still run.
     */
    public void readPOSCAR(String fileName) {

        File poscarFile = new File(fileName);
        FileInputStream inputStream = null;
        Boolean isPrimitiveCell=false;
        Boolean isCartesianCoordinates=false;
        Integer coordinatesMarker=0;
        try {
            inputStream = new FileInputStream(poscarFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String currentLine = "";
            // Starts at 1 for the title line. It is advanced only for counted lines.
            int iteratorPOSCAR = 1;
            while ((currentLine = reader.readLine()) != null) {

                // Lines starting with # are not counted. Blank lines in the header and coordinate
                // sections also "continue" past the increment, so iteratorPOSCAR counts only
                // meaningful lines.
                if(!(currentLine.trim().startsWith("#"))) {
                    //iteratorPOSCAR = 1 meaning that we reached line no. 1 of the POSCAR file
                    if (iteratorPOSCAR == 1) {
                        // the title line is skipped
                    }
                    // iteratorPOSCAR = 2 meaning that we reached line no. 2 of the POSCAR file
                    else if (iteratorPOSCAR == 2) {

                        if (currentLine.trim().length() > 0) {

                            String[] inputPOSCAR = currentLine.trim().split("\\s+");
                            try {
                                // Only the first token is used, as the universal scaling factor
                                // that multiplies the vectors and Cartesian coordinates below.
                                latticeParameterA = Double.parseDouble(inputPOSCAR[0]);
                            } catch (NumberFormatException e) {
                                // then set the flag 'successinReadingFile' to false and break out of the loop
                                successinReadingFile = false;
                                break;
                            }

                        } else {
                            continue;
                        }
                    }

                    //iteratorPOSCAR = 3,4,5 representing the lines 3,4,5 representing the lattice vectors
                    else if (iteratorPOSCAR >= 3 && iteratorPOSCAR <= 5) {

                        if (currentLine.trim().length() > 0) {

                            String[] inputPOSCAR = currentLine.trim().split("\\s+");

                            //first we need to be sure that the current line is not empty
                            // then we need to make sure that any of the following lines
                            // must contain three numeric values
                            // if the entry is not numeric then catch the exception and break from the loop
                            if (inputPOSCAR.length >= 3) {
                                if (!inputPOSCAR[0].isEmpty() && !inputPOSCAR[1].isEmpty() && !inputPOSCAR[2].isEmpty()) {
                                    try {
                                        // Non-finite values leave the preset vector components as
                                        // they were. The three vector arrays must hold three
                                        // elements before the call, since they are written in
                                        // place.
                                        if (Double.isNaN(Double.parseDouble(inputPOSCAR[0]))
                                                || Double.isInfinite(Double.parseDouble(inputPOSCAR[0]))
                                                || Double.isNaN(Double.parseDouble(inputPOSCAR[1]))
                                                || Double.isInfinite(Double.parseDouble(inputPOSCAR[1]))
                                                ||
                                                Double.isNaN(Double.parseDouble(inputPOSCAR[2]))
                                                || Double.isInfinite(Double.parseDouble(inputPOSCAR[2]))
                                        ) {
                                            // non-finite values leave the lattice vector unchanged
                                        } else if (iteratorPOSCAR == 3) {
                                            conventionalLatticeVectorA[0] = Double.parseDouble(inputPOSCAR[0]);
                                            conventionalLatticeVectorA[1] = Double.parseDouble(inputPOSCAR[1]);
                                            conventionalLatticeVectorA[2] = Double.parseDouble(inputPOSCAR[2]);
                                        } else if (iteratorPOSCAR == 4) {
                                            conventionalLatticeVectorB[0] = Double.parseDouble(inputPOSCAR[0]);
                                            conventionalLatticeVectorB[1] = Double.parseDouble(inputPOSCAR[1]);
                                            conventionalLatticeVectorB[2] = Double.parseDouble(inputPOSCAR[2]);

                                        } else if (iteratorPOSCAR == 5) {
                                            conventionalLatticeVectorC[0] = Double.parseDouble(inputPOSCAR[0]);
                                            conventionalLatticeVectorC[1] = Double.parseDouble(inputPOSCAR[1]);
                                            conventionalLatticeVectorC[2] = Double.parseDouble(inputPOSCAR[2]);

                                        }
                                    } catch (NumberFormatException e) {
                                        // then set the flag 'successinReadingFile' to false and break out of the loop
                                        successinReadingFile = false;
                                        break;
                                    }
                                } else {
                                    // then set the flag 'successinReadingFile' to false and break out of the loop
                                    successinReadingFile = false;
                                    break;
                                }
                            } else {
                                // then set the flag 'successinReadingFile' to false and break out of the loop
                                successinReadingFile = false;
                                break;
                            }
                        } else {
                            continue;
                        }

                    }
                    //when program reaches line no.6 it checks whether it holds the atomic symbols
                    // and stores them, otherwise it reads the number of atoms of each type from it
                    else if (iteratorPOSCAR == 6) {
                        //read a line and split the line based on whitespace
                        if (currentLine.trim().length() >= 1) {
                            String[] inputPOSCAR = currentLine.trim().split("\\s+");
                            Log.d("no. of elements", Integer.valueOf(inputPOSCAR.length).toString());
                            if (Character.isLetter(inputPOSCAR[0].charAt(0))) {
                                for (int i = 0; i < inputPOSCAR.length; i++) {
                                    if (inputPOSCAR[i].startsWith("#")) {
                                        break;
                                    }
                                    // A non-letter token marks failure and stops reading this
                                    // line, but later lines are still read.
                                    if (Character.isLetter(inputPOSCAR[i].charAt(0))) {
                                    } else {
                                        successinReadingFile = false;
                                        break;
                                    }
                                    uniqueAtomsListPOSCAR.add(inputPOSCAR[i]);
                                }
                            } else if (Character.isDigit(inputPOSCAR[0].charAt(0))) {
                                noOfAtoms = 0;
                                for (int i = 0; i < inputPOSCAR.length; i++) {
                                    if (inputPOSCAR[i].startsWith("#")) {
                                        break;
                                    }
                                    // Tokens that are not all digits are skipped rather than
                                    // failing the read.
                                    if (inputPOSCAR[i].matches("[0-9]+")) {
                                    } else {
                                        continue;
                                    }
                                    try {
                                        for (int j = 0; j < Integer.parseInt(inputPOSCAR[i]); j++) {
                                            atomsList.add("X");
                                        }
                                        noOfAtoms += Integer.parseInt(inputPOSCAR[i]);
                                    } catch (NumberFormatException e) {
                                        // then set the flag 'successinReadingFile' to false and break out of the loop
                                        successinReadingFile = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            continue;
                        }

                    }

                    // the below part will figure out the coordinates
                    else {
                        if (currentLine.trim().length() <= 0) {
                            continue;
                        }
                        String[] inputPOSCAR = currentLine.trim().split("\\s+");
                        if (!uniqueAtomsListPOSCAR.isEmpty() && uniqueAtomsListPOSCAR.size() != 0 && iteratorPOSCAR == 7) {
                            if (inputPOSCAR.length >= 1) {
                                if (Character.isDigit(inputPOSCAR[0].charAt(0))) {
                                    noOfAtoms = 0;
                                    // then we need to set the corresponding value in the array atomsList
                                    for (int i = 0; i < inputPOSCAR.length; i++) {
                                        if (inputPOSCAR[i].startsWith("#")) {
                                            break;
                                        }
                                        if (inputPOSCAR[i].matches("[0-9]+")) {
                                        } else {
                                            continue;
                                        }
                                        try {
                                            for (int j = 0; j < Integer.parseInt(inputPOSCAR[i]); j++) {
                                                atomsList.add(uniqueAtomsListPOSCAR.get(i));
                                            }
                                            noOfAtoms += Integer.parseInt(inputPOSCAR[i]);
                                        } catch (NumberFormatException e) {
                                            // then set the flag 'successinReadingFile' to false and break out of the loop
                                            successinReadingFile = false;
                                            break;
                                        }
                                    }

                                } else {
                                    successinReadingFile = false;
                                }
                            }


                        } else if (uniqueAtomsListPOSCAR.isEmpty() && uniqueAtomsListPOSCAR.size() == 0 && iteratorPOSCAR == 7) {
                            if (inputPOSCAR[0].startsWith("S")) {
                                iteratorPOSCAR++;
                                selectiveDynamics = true;
                                continue;
                            }
                            // The mode is decided by the first character only. C, c, K and k
                            // select Cartesian; D and d select Direct. Both set
                            // isCartesianCoordinates, which here gates coordinate reading.
                            // isPrimitiveCell marks the Direct case.
                            if (inputPOSCAR[0].startsWith("C") || inputPOSCAR[0].startsWith("c") || inputPOSCAR[0].startsWith("K") || inputPOSCAR[0].startsWith("k")) {
                                isCartesianCoordinates = true;
                                iteratorPOSCAR++;
                                coordinatesMarker = iteratorPOSCAR;
                                continue;
                            }
                            if (inputPOSCAR[0].startsWith("d") || inputPOSCAR[0].startsWith("D")) {
                                isCartesianCoordinates = true;
                                isPrimitiveCell = true;
                                iteratorPOSCAR++;
                                coordinatesMarker = iteratorPOSCAR;
                                continue;
                            }
                        } else if (!uniqueAtomsListPOSCAR.isEmpty() && uniqueAtomsListPOSCAR.size() != 0 && iteratorPOSCAR == 8) {
                            if (inputPOSCAR[0].startsWith("S")) {
                                iteratorPOSCAR++;
                                selectiveDynamics = true;
                                continue;
                            }
                            if (inputPOSCAR[0].startsWith("C") || inputPOSCAR[0].startsWith("c") || inputPOSCAR[0].startsWith("K") || inputPOSCAR[0].startsWith("k")) {
                                isCartesianCoordinates = true;
                                iteratorPOSCAR++;
                                coordinatesMarker = iteratorPOSCAR;
                                continue;
                            }
                            if (inputPOSCAR[0].startsWith("d") || inputPOSCAR[0].startsWith("D")) {
                                isCartesianCoordinates = true;
                                isPrimitiveCell = true;
                                iteratorPOSCAR++;
                                coordinatesMarker = iteratorPOSCAR;
                                continue;
                            }
                        }

                        if (isCartesianCoordinates) {
                            // Only noOfAtoms lines after coordinatesMarker are stored, and only
                            // their first three tokens. Extra columns and any later lines are
                            // ignored once the flag is cleared.
                            if (iteratorPOSCAR - coordinatesMarker < noOfAtoms) {
                                if (inputPOSCAR.length >= 3) {
                                    xCoordList.add(inputPOSCAR[0]);
                                    yCoordList.add(inputPOSCAR[1]);
                                    zCoordList.add(inputPOSCAR[2]);
                                } else {
                                    successinReadingFile = false;
                                    break;
                                }
                            } else {
                                Log.d("myTag", "iii");
                                // Reached once noOfAtoms coordinate lines have been stored, so
                                // later lines are not read as coordinates.
                                isCartesianCoordinates = false;
                            }
                        }
                    }

                } else {
                    // comment lines are not counted as POSCAR lines
                    continue;
                }
                iteratorPOSCAR++;
            }
            inputStream.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            successinReadingFile = false;

        } catch (IOException e) {
            e.printStackTrace();
            successinReadingFile = false;

        }

        // The read counts as valid only with a nonzero atom count, a scaling factor, and one
        // species and three coordinates per atom.
        if(noOfAtoms==0) {
            successinReadingFile = false;
        }
        else if (latticeParameterA==null) {
            successinReadingFile = false;
        }
        else if ( (atomsList.size() != noOfAtoms) || (xCoordList.size() != noOfAtoms) || (yCoordList.size() != noOfAtoms) || (zCoordList.size() != noOfAtoms)) {
            successinReadingFile = false;
        } else {
            for(int i=0; i<noOfAtoms; i++) {
                // if atomsList, xCoordList, yCoordList, zCoordList contain random values (not valid forms)
                if(atomsList.get(i).contains("\\d+")) {
                    successinReadingFile = false;
                }
                else if(xCoordList.contains("[a-zA-Z]+")||yCoordList.contains("[a-zA-Z]+")||zCoordList.contains("[a-zA-Z]+")) {
                    successinReadingFile = false;
                }

            }
        }

        for(int i=0;i<3;i++) {
            conventionalLatticeVectorA[i] *= latticeParameterA;
            conventionalLatticeVectorB[i] *= latticeParameterA;
            conventionalLatticeVectorC[i] *= latticeParameterA;
        }

        for(int i=0; i<3; i++) {
            primitiveLatticeVectorA[i] = conventionalLatticeVectorA[i];
            primitiveLatticeVectorB[i] = conventionalLatticeVectorB[i];
            primitiveLatticeVectorC[i] = conventionalLatticeVectorC[i];

        }

        for(int i=0; i<3; i++) {
            // Each column of lattVectorMatrix holds one vector: column 0 is A, column 1 is B,
            // column 2 is C. The matrix must already be 3x3.
            lattVectorMatrix[i][0] = conventionalLatticeVectorA[i];
            lattVectorMatrix[i][1] = conventionalLatticeVectorB[i];
            lattVectorMatrix[i][2] = conventionalLatticeVectorC[i];

        }

        if(successinReadingFile) {
            if (!isPrimitiveCell) {
                for (int i = 0; i < noOfAtoms; i++) {
                    // Cartesian coordinates are only multiplied by the scaling factor. With a
                    // factor of 2.0, x = 0.5 becomes 1.0.
                    Double x = Double.parseDouble(xCoordList.get(i)) * latticeParameterA;
                    Double y = Double.parseDouble(yCoordList.get(i)) * latticeParameterA;
                    Double z = Double.parseDouble(zCoordList.get(i)) * latticeParameterA;
                    xCoordList.set(i, x.toString());
                    yCoordList.set(i, y.toString());
                    zCoordList.set(i, z.toString());
                }
            } else if (isPrimitiveCell) {
                for (int i = 0; i < noOfAtoms; i++) {
                    // Direct coordinates are fractions of the already scaled lattice vectors, r =
                    // x*A + y*B + z*C. With A=(4,0,0), B=(0,4,0), C=(0,0,4) and fractions (0.5,
                    // 0.5, 0), the result is (2, 2, 0).
                    Double x = Double.parseDouble(xCoordList.get(i)) * primitiveLatticeVectorA[0] + Double.parseDouble(yCoordList.get(i)) * primitiveLatticeVectorB[0] + Double.parseDouble(zCoordList.get(i)) * primitiveLatticeVectorC[0];
                    Double y = Double.parseDouble(xCoordList.get(i)) * primitiveLatticeVectorA[1] + Double.parseDouble(yCoordList.get(i)) * primitiveLatticeVectorB[1] + Double.parseDouble(zCoordList.get(i)) * primitiveLatticeVectorC[1];
                    Double z = Double.parseDouble(xCoordList.get(i)) * primitiveLatticeVectorA[2] + Double.parseDouble(yCoordList.get(i)) * primitiveLatticeVectorB[2] + Double.parseDouble(zCoordList.get(i)) * primitiveLatticeVectorC[2];
                    xCoordList.set(i, x.toString());
                    yCoordList.set(i, y.toString());
                    zCoordList.set(i, z.toString());
                }
            }
            //now compute the lattice parameters correctly
            // a
            latticeParameterA = java.lang.Math.sqrt(primitiveLatticeVectorA[0]*primitiveLatticeVectorA[0]+primitiveLatticeVectorA[1]*primitiveLatticeVectorA[1]+primitiveLatticeVectorA[2]*primitiveLatticeVectorA[2]);
            // b
            latticeParameterB = java.lang.Math.sqrt(primitiveLatticeVectorB[0]*primitiveLatticeVectorB[0]+primitiveLatticeVectorB[1]*primitiveLatticeVectorB[1]+primitiveLatticeVectorB[2]*primitiveLatticeVectorB[2]);
            // c
            latticeParameterC = java.lang.Math.sqrt(primitiveLatticeVectorC[0]*primitiveLatticeVectorC[0]+primitiveLatticeVectorC[1]*primitiveLatticeVectorC[1]+primitiveLatticeVectorC[2]*primitiveLatticeVectorC[2]);
            // alpha
            latticeParameterAlpha = java.lang.Math.acos((primitiveLatticeVectorB[0]*primitiveLatticeVectorC[0]+primitiveLatticeVectorB[1]*primitiveLatticeVectorC[1]+primitiveLatticeVectorB[2]*primitiveLatticeVectorC[2])/latticeParameterB/latticeParameterC)*180/java.lang.Math.PI;
            // beta
            latticeParameterBeta = java.lang.Math.acos((primitiveLatticeVectorA[0]*primitiveLatticeVectorC[0]+primitiveLatticeVectorA[1]*primitiveLatticeVectorC[1]+primitiveLatticeVectorA[2]*primitiveLatticeVectorC[2])/latticeParameterA/latticeParameterC)*180/java.lang.Math.PI;
            // gamma
            latticeParameterGamma = java.lang.Math.acos((primitiveLatticeVectorA[0]*primitiveLatticeVectorB[0]+primitiveLatticeVectorA[1]*primitiveLatticeVectorB[1]+primitiveLatticeVectorA[2]*primitiveLatticeVectorB[2])/latticeParameterA/latticeParameterB)*180/java.lang.Math.PI;

        }
        // Called whether or not the read succeeded.
        displayOutput();
        visualizeCrystal();

    }

    /**
     * Dispatches to the first reader whose flag is true, checked in the order XYZ, CIF, TM, Orca,
     * QE, POSCAR. Every flag tested before that one must be non-null, since unboxing a null
     * Boolean throws NullPointerException. If no flag is true, nothing is read.
     */
    public void figureOutFileType(String inputfilePath) {
        Log.v("QeTools","Inside figureOutFileType");
        if(isXYZ) {
            readXYZ(inputfilePath);
        }
        else if(isCIF) {
            readCIF(inputfilePath);
        }
        else if(isTM) {
            readTMCoord(inputfilePath);
        }
        else if(isOrca) {
            Log.v("QeTools","Reading ORCA input file");
            readOrca(inputfilePath);
        }
        else if(isQE) {
            readQE(inputfilePath);
        }
        else if(isPOSCAR) {
            readPOSCAR(inputfilePath);
        }
    }

}
