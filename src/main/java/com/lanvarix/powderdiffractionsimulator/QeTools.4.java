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
 * This activity holds the structure parsed from a Quantum ESPRESSO input file: lattice vectors,
 * lattice parameters and atom positions, which are filled in by readQE.
 */
public class QeTools extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Each vector has three Cartesian components, x, y and z, and is written in place by readQE.
     */
    Double[] conventionalLatticeVectorA;
    Double[] conventionalLatticeVectorB;
    Double[] conventionalLatticeVectorC;
    Double[] primitiveLatticeVectorA;
    Double[] primitiveLatticeVectorB;
    Double[] primitiveLatticeVectorC;
    /**
     * This flag starts true and is only ever set to false, so a single failure stays in effect for
     * the rest of the read.
     */
    Boolean successinReadingFile = true;
    /**
     * These four lists are parallel. Index i in each of them describes the same atom.
     */
    ArrayList<String> atomsList = new ArrayList<String>();
    ArrayList<String> xCoordList = new ArrayList<String>();
    ArrayList<String> yCoordList = new ArrayList<String>();
    ArrayList<String> zCoordList = new ArrayList<String>();
    /**
     * Taken from nat=, then multiplied when centring copies are added.
     */
    Integer noOfAtoms;
    Double latticeParameterA;
    Double latticeParameterB;
    Double latticeParameterC;
    Integer ibrav;
    /**
     * The angles are in radians once parsed from cosbc, cosac or cosab, since Math.acos returns
     * radians. Some ibrav branches then assign degrees, and from the recomputation near the end of
     * readQE they always hold degrees.
     */
    Double latticeParameterAlpha;
    Double latticeParameterBeta;
    Double latticeParameterGamma;
    Boolean isAngstromQE;
    Boolean isBohrQE;
    Boolean isAlatQE;
    Boolean isCrystalQE;
    /**
     * Holds the conventional lattice vectors as columns.
     */
    double[][] lattVectorMatrix;

    /**
     * Parses a Quantum ESPRESSO style input file from the given path. It reads the &SYSTEM keys,
     * the ATOMIC_POSITIONS card and the CELL_PARAMETERS card, then builds lattice vectors and
     * Cartesian atom positions. The six lattice vector arrays and lattVectorMatrix must already be
     * allocated, because they are written here and not created. The atom lists are appended to and
     * not cleared here. On any problem successinReadingFile is set to false, and the method still
     * runs to the end.
     */
    public void readQE(String qeFileAddress) {
        File input = new File(qeFileAddress);
        Boolean isSystem = false;
        Boolean isAtomicPositionsCard = false;
        Boolean isCellParametersCard = false;
        Boolean isAngstromCellParametersQE = false;
        Boolean isBohrCellParametersQE = false;
        Boolean isAlatCellParametersQE = false;
        // Zeroing first means that a CELL_PARAMETERS card with fewer than three rows leaves zero
        // components, not values from an earlier call.
        conventionalLatticeVectorA[0]=0.0;
        conventionalLatticeVectorA[1]=0.0;
        conventionalLatticeVectorA[2]=0.0;
        conventionalLatticeVectorB[0]=0.0;
        conventionalLatticeVectorB[1]=0.0;
        conventionalLatticeVectorB[2]=0.0;
        conventionalLatticeVectorC[0]=0.0;
        conventionalLatticeVectorC[1]=0.0;
        conventionalLatticeVectorC[2]=0.0;
        primitiveLatticeVectorA[0]=0.0;
        primitiveLatticeVectorA[1]=0.0;
        primitiveLatticeVectorA[2]=0.0;
        primitiveLatticeVectorB[0]=0.0;
        primitiveLatticeVectorB[1]=0.0;
        primitiveLatticeVectorB[2]=0.0;
        primitiveLatticeVectorC[0]=0.0;
        primitiveLatticeVectorC[1]=0.0;
        primitiveLatticeVectorC[2]=0.0;

        try {
            int i = 0,j=0;
            String str;
            FileInputStream fis = new FileInputStream(input);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            while ((str = reader.readLine()) != null) {
                if (!(str.trim().length() > 0)) continue; // Checking if the string is not empty
                str = str.trim();
                // Commas are dropped so that "ibrav=2," parses as an integer and "0.5, 0.5, 0.0"
                // splits on whitespace alone.
                str=str.replaceAll(",","");
                if(str.contains("!")){
                    // Everything from the first '!' to the end of the line is treated as a
                    // comment. For example, "nat=2 ! two atoms" becomes "nat=2 ".
                    str=str.replace(str.substring(str.indexOf('!')),"");
                }
                // isSystem is never reset in this method, so every line after the &SYSTEM header,
                // including card rows, is also scanned for key=value pairs.
                if(str.contains("&SYSTEM") || str.contains("&System") || str.toLowerCase().contains("&system")){
                    isSystem=true;
                }
                // A header line carries its unit on the same line. The checks run in the order
                // angstrom, bohr, crystal, alat, and the first match wins. The continue keeps the
                // header from being read as a data row.
                if(str.toLowerCase().contains("atomic_positions")) {
                    if(str.toLowerCase().contains("angstrom")){
                        // These unit flags are fields that are only ever set to true here. A value
                        // left from an earlier call stays in effect.
                        isAngstromQE=true;
                    }
                    else if(str.toLowerCase().contains("bohr")){
                        isBohrQE=true;
                    }
                    else if(str.toLowerCase().contains("crystal")) {
                        isCrystalQE=true;
                    }
                    else if (str.toLowerCase().contains("alat")){
                        isAlatQE=true;
                    }
                    isAtomicPositionsCard=true;
                    continue;
                }
                // With no unit keyword, none of the three local flags is set and the vectors are
                // used as read.
                if(str.toLowerCase().contains("cell_parameters")){
                    if(str.toLowerCase().contains("angstrom")){
                        isAngstromCellParametersQE =true;
                    }
                    else if(str.toLowerCase().contains("bohr")){
                        isBohrCellParametersQE =true;
                    }
                    else if (str.toLowerCase().contains("alat")){
                        isAlatCellParametersQE =true;
                    }
                    isCellParametersCard=true;
                    continue;
                }
                if(isSystem){
                    // All whitespace is removed so that "ibrav = 2" becomes "ibrav=2", and the
                    // value is everything after the first '='.
                    String systemStr=str.replaceAll(" ","");
                    systemStr=systemStr.replaceAll("\t","");
                    systemStr=systemStr.replaceAll("\\s","");
                    try{
                        // Each key test is a substring match on the lower-cased line. A line with
                        // two assignments leaves text after the value, the parse throws, and
                        // reading stops.
                        if(systemStr.toLowerCase().contains("ibrav=")){
                            ibrav=Integer.parseInt(systemStr.substring(systemStr.indexOf('=')+1));
                        }
                        if(systemStr.toLowerCase().contains("a=")){
                            latticeParameterA=Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1));
                        }
                        if(systemStr.toLowerCase().contains("b=")){
                            latticeParameterB=Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1));
                        }
                        if(systemStr.toLowerCase().contains("c=")){
                            latticeParameterC=Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1));
                        }
                        if(systemStr.toLowerCase().contains("cosbc=")){
                            // Math.acos gives radians in [0, pi]. For example, cosab=-0.5 gives
                            // 2.094. A cosine outside [-1, 1] gives NaN rather than an exception.
                            latticeParameterAlpha=Math.acos(Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1)));
                        }
                        if(systemStr.toLowerCase().contains("cosac=")){
                            latticeParameterBeta=Math.acos(Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1)));
                        }
                        if(systemStr.toLowerCase().contains("cosab=")){
                            latticeParameterGamma=Math.acos(Double.parseDouble(systemStr.substring(systemStr.indexOf('=')+1)));
                        }
                        if(systemStr.toLowerCase().contains("nat=")){
                            noOfAtoms=Integer.parseInt(systemStr.substring(systemStr.indexOf('=')+1));
                        }
                    }catch (NumberFormatException e){
                        // The break ends the whole file loop, so no later line is read. The
                        // lattice and atom steps below still run with whatever was parsed so far.
                        successinReadingFile=false;
                        break;
                    }
                }
                if(isAtomicPositionsCard){
                    // nat must have been parsed before this card, because the row count is
                    // compared against noOfAtoms.
                    if(i<noOfAtoms) {
                        String strSplit[] = str.split("\\s+");
                        // Rows with fewer than four tokens are skipped without counting toward
                        // nat. Tokens after the fourth, such as per-atom flags, are ignored.
                        if (strSplit.length >= 4) {
                            String atom = strSplit[0];
                            String xCoord = strSplit[1];
                            String yCoord = strSplit[2];
                            String zCoord = strSplit[3];
                            if (atom.isEmpty() || xCoord.isEmpty() || yCoord.isEmpty() || zCoord.isEmpty()) {
                                successinReadingFile = false;
                                break;
                            }
                            try {
                                // parseDouble accepts "NaN" and "Infinity". Such rows are dropped
                                // without counting and without marking failure, while non-numeric
                                // text throws and aborts the whole read.
                                if (!Double.isNaN(Double.parseDouble(xCoord)) && !Double.isInfinite(Double.parseDouble(xCoord)) &&
                                        !Double.isNaN(Double.parseDouble(yCoord)) && !Double.isInfinite(Double.parseDouble(yCoord)) &&
                                        !Double.isNaN(Double.parseDouble(zCoord)) && !Double.isInfinite(Double.parseDouble(zCoord))) {
                                    atomsList.add(atom);
                                    xCoordList.add(xCoord);
                                    yCoordList.add(yCoord);
                                    zCoordList.add(zCoord);
                                    i++;
                                }
                            } catch (NumberFormatException e) {
                                successinReadingFile = false;
                                break;
                            }
                        }
                    }
                    else{
                        // The first line after nat rows only clears the flag and is not read as a
                        // position. A line that then starts the CELL_PARAMETERS card is still
                        // caught by the header check above, since that check runs first.
                        isAtomicPositionsCard=false;
                    }
                }
                if(isCellParametersCard) {
                    // Rows 0, 1 and 2 fill vectors A, B and C in order, in the units written in
                    // the file. They are scaled only in the ibrav=0 branch.
                    if(j<3) {
                        String strSplit[] = str.split("\\s+");
                        if (strSplit.length >= 3) {
                            String xCellParam = strSplit[0];
                            String yCellParam = strSplit[1];
                            String zCellParam = strSplit[2];
                            if (xCellParam.isEmpty() || yCellParam.isEmpty() || zCellParam.isEmpty()) {
                                successinReadingFile = false;
                                break;
                            }
                            try {
                                // All three components must parse and be finite before any of them
                                // is stored. A row with NaN or Infinity is skipped and j does not
                                // advance.
                                if (!Double.isNaN(Double.parseDouble(yCellParam)) && !Double.isInfinite(Double.parseDouble(yCellParam)) &&
                                        !Double.isNaN(Double.parseDouble(xCellParam)) && !Double.isInfinite(Double.parseDouble(xCellParam)) &&
                                        !Double.isNaN(Double.parseDouble(zCellParam)) && !Double.isInfinite(Double.parseDouble(zCellParam))) {
                                    if (j==0){
                                        primitiveLatticeVectorA[0]=Double.parseDouble(xCellParam);
                                        primitiveLatticeVectorA[1]=Double.parseDouble(yCellParam);
                                        primitiveLatticeVectorA[2]=Double.parseDouble(zCellParam);
                                    }
                                    if (j==1){
                                        primitiveLatticeVectorB[0]=Double.parseDouble(xCellParam);
                                        primitiveLatticeVectorB[1]=Double.parseDouble(yCellParam);
                                        primitiveLatticeVectorB[2]=Double.parseDouble(zCellParam);
                                    }
                                    if (j==2){
                                        primitiveLatticeVectorC[0]=Double.parseDouble(xCellParam);
                                        primitiveLatticeVectorC[1]=Double.parseDouble(yCellParam);
                                        primitiveLatticeVectorC[2]=Double.parseDouble(zCellParam);
                                    }
                                    j++;
                                }
                            } catch (NumberFormatException e) {
                                successinReadingFile = false;
                                break;
                            }
                        }
                    }
                    else{
                        isCellParametersCard=false;
                    }
                }
            }
            // Both the stream and the reader are closed here only when the loop ends without an
            // IOException.
            fis.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            successinReadingFile = false;
        } catch (IOException e) {
            e.printStackTrace();
            successinReadingFile = false;
        }

        // The four lists must each hold exactly nat entries. A shortfall, for example when the
        // positions card ended early, marks the read as failed.
        if (noOfAtoms==0){
            successinReadingFile = false;
        } else if (atomsList.size() == noOfAtoms && (xCoordList.size() == noOfAtoms) && (yCoordList.size() == noOfAtoms) && (zCoordList.size() == noOfAtoms)) {
            for (int i = 0; i < noOfAtoms; i++) {
                if (atomsList.get(i).contains("\\d+")) {
                    successinReadingFile = false;
                } else if (xCoordList.contains("[a-zA-Z]+") || yCoordList.contains("[a-zA-Z]+") || zCoordList.contains("[a-zA-Z]+")) {
                    successinReadingFile = false;
                }
            }
        } else {
            successinReadingFile = false;
        }

        //Checking for the lattice system
        if (ibrav==1){
            // A zero parameter only marks failure. The vectors below are still computed from it.
            if (latticeParameterA == 0) {
                successinReadingFile = false;
            }
            // A cubic lattice needs only a, so b and c are copied from it.
            latticeParameterB = latticeParameterC = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==2){
            if (latticeParameterA == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterC = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            // For the fcc primitive cell with a=4, the vectors are A=(-2,0,2), B=(0,2,2) and
            // C=(-2,2,0).
            primitiveLatticeVectorA[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=latticeParameterA/2.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=latticeParameterA/2.0;
            primitiveLatticeVectorC[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=latticeParameterA/2.0;
            primitiveLatticeVectorC[2]=0.0;
        }
        else if (ibrav==3){
            if (latticeParameterA == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterC = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=latticeParameterA/2.0;
            primitiveLatticeVectorA[2]=latticeParameterA/2.0;
            primitiveLatticeVectorB[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=latticeParameterA/2.0;
            primitiveLatticeVectorC[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[2]=latticeParameterA/2.0;

        }
        else if (ibrav==-3){
            if (latticeParameterA == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterC = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=latticeParameterA/2.0;
            primitiveLatticeVectorA[2]=latticeParameterA/2.0;
            primitiveLatticeVectorB[0]=latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=-latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=latticeParameterA/2.0;
            primitiveLatticeVectorC[0]=latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=latticeParameterA/2.0;
            primitiveLatticeVectorC[2]=-latticeParameterA/2.0;
        }
        else if (ibrav==4){
            // A hexagonal or trigonal lattice needs a and c. Gamma of 120 sets B to (-a/2,
            // a*sqrt(3)/2, 0). For a=2 that is (-1, 1.732, 0).
            if (latticeParameterA == 0 || latticeParameterC  == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 120.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=-latticeParameterA/2.0;
            conventionalLatticeVectorB[1]=Math.sqrt(3)*latticeParameterA/2.0;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=Math.sqrt(3)*latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==5){
            if (latticeParameterA == 0 || latticeParameterC  == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 120.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=-latticeParameterA/2.0;
            conventionalLatticeVectorB[1]=Math.sqrt(3)*latticeParameterA/2.0;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            // Gamma was set to 120 just above, so cos is -0.5. That makes sqrt((1-cos)/2)=0.866,
            // sqrt((1-cos)/6)=0.5 and sqrt((1+2cos)/3)=0, so A=(0.866a, -0.5a, 0).
            primitiveLatticeVectorA[0]=latticeParameterA*Math.sqrt((1-Math.cos(latticeParameterGamma*Math.PI/180))/2);
            primitiveLatticeVectorA[1]=-latticeParameterA*Math.sqrt((1-Math.cos(latticeParameterGamma*Math.PI/180))/6);
            primitiveLatticeVectorA[2]=latticeParameterA*Math.sqrt((1+2*Math.cos(latticeParameterGamma*Math.PI/180))/3);
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=2*Math.sqrt((1-latticeParameterC)/6)*latticeParameterA;
            primitiveLatticeVectorB[2]=latticeParameterA*Math.sqrt((1+2*Math.cos(latticeParameterGamma*Math.PI/180))/3);
            primitiveLatticeVectorC[0]=-latticeParameterA*Math.sqrt((1-Math.cos(latticeParameterGamma*Math.PI/180))/2);
            primitiveLatticeVectorC[1]=-latticeParameterA*Math.sqrt((1-Math.cos(latticeParameterGamma*Math.PI/180))/6);
            primitiveLatticeVectorC[2]=latticeParameterA*Math.sqrt((1+2*Math.cos(latticeParameterGamma*Math.PI/180))/3);
        }
        else if (ibrav==-5){
            if (latticeParameterA == 0 || latticeParameterC  == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 120.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=-latticeParameterA/2.0;
            conventionalLatticeVectorB[1]=Math.sqrt(3)*latticeParameterA/2.0;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==6){
            if (latticeParameterA == 0 || latticeParameterC  == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==7){
            if (latticeParameterA == 0 || latticeParameterC  == 0) {
                successinReadingFile = false;
            }
            latticeParameterB = latticeParameterA;
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=-latticeParameterA/2.0;
            primitiveLatticeVectorA[2]=latticeParameterC/2.0;
            primitiveLatticeVectorB[0]=latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=latticeParameterC/2.0;
            primitiveLatticeVectorC[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[2]=latticeParameterC/2.0;
        }
        else if (ibrav==8){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }

        else if (ibrav==9){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=latticeParameterB/2.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterB/2.0;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==-9){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=-latticeParameterB/2.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterA/2.0;
            primitiveLatticeVectorB[2]=latticeParameterB/2.0;

            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }
        else if (ibrav==91){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB/2.0;
            primitiveLatticeVectorB[2]=-latticeParameterC/2.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=latticeParameterB/2.0;
            primitiveLatticeVectorC[2]=latticeParameterC/2.0;
        }

        else if (ibrav==10){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=latticeParameterC/2.0;
            primitiveLatticeVectorB[0]=latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterB/2.0;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=latticeParameterB/2.0;
            primitiveLatticeVectorC[2]=latticeParameterC/2.0;
        }

        else if (ibrav==11){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=latticeParameterB/2.0;
            primitiveLatticeVectorA[2]=latticeParameterC/2.0;
            primitiveLatticeVectorB[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterB/2.0;
            primitiveLatticeVectorB[2]=latticeParameterC/2.0;
            primitiveLatticeVectorC[0]=-latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=-latticeParameterB/2.0;
            primitiveLatticeVectorC[2]=latticeParameterC/2.0;
        }
        
        else if (ibrav==12){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0 || latticeParameterGamma==0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            // Gamma is converted from degrees with PI/180 before cos and sin, so B lies in the xy
            // plane at angle gamma from A.
            conventionalLatticeVectorB[0]=latticeParameterB*Math.cos(latticeParameterGamma*Math.PI/180);
            conventionalLatticeVectorB[1]=latticeParameterB*Math.sin(latticeParameterGamma*Math.PI/180);
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=latticeParameterB*Math.cos(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[1]=latticeParameterB*Math.sin(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
        }

        else if (ibrav==-12){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0 || latticeParameterBeta==0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=latticeParameterC*Math.cos(latticeParameterBeta*Math.PI/180);
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC*Math.sin(latticeParameterBeta*Math.PI/180);
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=latticeParameterC*Math.cos(latticeParameterBeta*Math.PI/180);
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC*Math.sin(latticeParameterBeta*Math.PI/180);
        }

        else if (ibrav==13){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0 || latticeParameterGamma==0 ) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterBeta = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=latticeParameterB*Math.cos(latticeParameterGamma*Math.PI/180);
            conventionalLatticeVectorB[1]=latticeParameterB*Math.sin(latticeParameterGamma*Math.PI/180);
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=-latticeParameterC/2.0;
            primitiveLatticeVectorB[0]=latticeParameterB*Math.cos(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[1]=latticeParameterB*Math.sin(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=latticeParameterA/2.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC/2.0;

        }


        else if (ibrav==-13){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0 || latticeParameterBeta==0) {
                successinReadingFile = false;
            }
            latticeParameterAlpha = 90.0;
            latticeParameterGamma = 90.0;
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=latticeParameterC*Math.cos(latticeParameterBeta*Math.PI/180);
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC*Math.sin(latticeParameterBeta*Math.PI/180);
            primitiveLatticeVectorA[0]=latticeParameterA/2.0;
            primitiveLatticeVectorA[1]=-latticeParameterB/2.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=latticeParameterA/2.0;
            primitiveLatticeVectorB[1]=latticeParameterB/2.0;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=latticeParameterC*Math.cos(latticeParameterBeta*Math.PI/180);
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC*Math.sin(latticeParameterBeta*Math.PI/180);
        }

        else if (ibrav==14){
            if (latticeParameterA == 0 || latticeParameterB == 0 || latticeParameterC == 0 || latticeParameterGamma==0 ||latticeParameterBeta == 0 || latticeParameterAlpha == 0) {
                successinReadingFile = false;
            }
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=latticeParameterB*Math.cos(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[1]=latticeParameterB*Math.sin(latticeParameterGamma*Math.PI/180);
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=latticeParameterC*Math.cos(latticeParameterBeta*Math.PI/180);
            primitiveLatticeVectorC[1]=latticeParameterC*(Math.cos(latticeParameterAlpha)-Math.cos(latticeParameterBeta)*Math.cos(latticeParameterGamma))/Math.sin(latticeParameterGamma);
            primitiveLatticeVectorC[2]=latticeParameterC*Math.sqrt(1+2*Math.cos(latticeParameterAlpha)*Math.cos(latticeParameterBeta)*Math.cos(latticeParameterGamma)-Math.cos(latticeParameterAlpha)*Math.cos(latticeParameterAlpha)-Math.cos(latticeParameterBeta)*Math.cos(latticeParameterBeta)-Math.cos(latticeParameterGamma)*Math.cos(latticeParameterGamma))/Math.sin(latticeParameterGamma);
            // For this ibrav the conventional cell is taken to be the primitive cell.
            conventionalLatticeVectorA[0]=primitiveLatticeVectorA[0];
            conventionalLatticeVectorA[1]=primitiveLatticeVectorA[1];
            conventionalLatticeVectorA[2]=primitiveLatticeVectorA[2];
            conventionalLatticeVectorB[0]=primitiveLatticeVectorB[0];
            conventionalLatticeVectorB[1]=primitiveLatticeVectorB[1];
            conventionalLatticeVectorB[2]=primitiveLatticeVectorB[2];
            conventionalLatticeVectorC[0]=primitiveLatticeVectorC[0];
            conventionalLatticeVectorC[1]=primitiveLatticeVectorC[1];
            conventionalLatticeVectorC[2]=primitiveLatticeVectorC[2];
        }

        else if (ibrav==0){
            //Vectors come from the CELL_PARAMETERS card; convert them to Angstrom
            if (isBohrCellParametersQE ){
                // 0.529177 is the Bohr radius in Angstrom. For example, 10.2 bohr becomes 5.3976.
                primitiveLatticeVectorA[0]= primitiveLatticeVectorA[0]*0.529177;
                primitiveLatticeVectorA[1]= primitiveLatticeVectorA[1]*0.529177;
                primitiveLatticeVectorA[2]= primitiveLatticeVectorA[2]*0.529177;
                primitiveLatticeVectorB[0]= primitiveLatticeVectorB[0]*0.529177;
                primitiveLatticeVectorB[1]= primitiveLatticeVectorB[1]*0.529177;
                primitiveLatticeVectorB[2]= primitiveLatticeVectorB[2]*0.529177;
                primitiveLatticeVectorC[0]= primitiveLatticeVectorC[0]*0.529177;
                primitiveLatticeVectorC[1]= primitiveLatticeVectorC[1]*0.529177;
                primitiveLatticeVectorC[2]= primitiveLatticeVectorC[2]*0.529177;
            }
            else if( isAlatCellParametersQE) {
                // alat rows are multiples of the A= value as read from &SYSTEM, so they carry that
                // value's unit.
                if (latticeParameterA == 0) {
                    successinReadingFile = false;
                }
                primitiveLatticeVectorA[0]= primitiveLatticeVectorA[0]*latticeParameterA;
                primitiveLatticeVectorA[1]= primitiveLatticeVectorA[1]*latticeParameterA;
                primitiveLatticeVectorA[2]= primitiveLatticeVectorA[2]*latticeParameterA;
                primitiveLatticeVectorB[0]= primitiveLatticeVectorB[0]*latticeParameterA;
                primitiveLatticeVectorB[1]= primitiveLatticeVectorB[1]*latticeParameterA;
                primitiveLatticeVectorB[2]= primitiveLatticeVectorB[2]*latticeParameterA;
                primitiveLatticeVectorC[0]= primitiveLatticeVectorC[0]*latticeParameterA;
                primitiveLatticeVectorC[1]= primitiveLatticeVectorC[1]*latticeParameterA;
                primitiveLatticeVectorC[2]= primitiveLatticeVectorC[2]*latticeParameterA;
            }
            // For ibrav=0 the conventional vectors are copies of the primitive vectors after unit
            // scaling.
            conventionalLatticeVectorA[0]=primitiveLatticeVectorA[0];
            conventionalLatticeVectorA[1]=primitiveLatticeVectorA[1];
            conventionalLatticeVectorA[2]=primitiveLatticeVectorA[2];
            conventionalLatticeVectorB[0]=primitiveLatticeVectorB[0];
            conventionalLatticeVectorB[1]=primitiveLatticeVectorB[1];
            conventionalLatticeVectorB[2]=primitiveLatticeVectorB[2];
            conventionalLatticeVectorC[0]=primitiveLatticeVectorC[0];
            conventionalLatticeVectorC[1]=primitiveLatticeVectorC[1];
            conventionalLatticeVectorC[2]=primitiveLatticeVectorC[2];
        }
        else{
            // An unsupported ibrav, or one that was never set, marks failure. The vectors then
            // stay as zeroed or as read from the card.
            successinReadingFile=false;
        }
        // From here on A, B and C hold the lengths of the primitive vectors, and the angles hold
        // degrees, replacing whatever the branch above set. For ibrav=2 with a=4, the primitive
        // A=(-2,0,2) gives length 2.828, and B·C=4 over 2.828*2.828=8 gives acos(0.5)=60. Later
        // steps use these values, including alat scaling and the centring offsets. A zero vector
        // makes the angle 0/0, so it comes out NaN.
        latticeParameterA=Math.sqrt(primitiveLatticeVectorA[0]*primitiveLatticeVectorA[0]+primitiveLatticeVectorA[1]*primitiveLatticeVectorA[1]+primitiveLatticeVectorA[2]*primitiveLatticeVectorA[2]);
        latticeParameterB=Math.sqrt(primitiveLatticeVectorB[0]*primitiveLatticeVectorB[0]+primitiveLatticeVectorB[1]*primitiveLatticeVectorB[1]+primitiveLatticeVectorB[2]*primitiveLatticeVectorB[2]);
        latticeParameterC=Math.sqrt(primitiveLatticeVectorC[0]*primitiveLatticeVectorC[0]+primitiveLatticeVectorC[1]*primitiveLatticeVectorC[1]+primitiveLatticeVectorC[2]*primitiveLatticeVectorC[2]);
        latticeParameterAlpha=(Math.acos(((primitiveLatticeVectorB[0]*primitiveLatticeVectorC[0]) + (primitiveLatticeVectorB[1]*primitiveLatticeVectorC[1]) + (primitiveLatticeVectorB[2]*primitiveLatticeVectorC[2]))/latticeParameterB/latticeParameterC))*(180/Math.PI);
        latticeParameterBeta=(Math.acos(((primitiveLatticeVectorA[0]*primitiveLatticeVectorC[0]) + (primitiveLatticeVectorA[1]*primitiveLatticeVectorC[1]) + (primitiveLatticeVectorA[2]*primitiveLatticeVectorC[2]))/latticeParameterA/latticeParameterC))*(180/Math.PI);
        latticeParameterGamma=(Math.acos(((primitiveLatticeVectorA[0]*primitiveLatticeVectorB[0]) + (primitiveLatticeVectorA[1]*primitiveLatticeVectorB[1]) + (primitiveLatticeVectorA[2]*primitiveLatticeVectorB[2]))/latticeParameterA/latticeParameterB))*(180/Math.PI);


        // Column k of the matrix is conventional vector A, B or C, and row i is the x, y or z
        // component. The matrix must be at least 3x3.
        for(int i=0;i<3;i++){
            lattVectorMatrix[i][0]=conventionalLatticeVectorA[i];
            lattVectorMatrix[i][1]=conventionalLatticeVectorB[i];
            lattVectorMatrix[i][2]=conventionalLatticeVectorC[i];
        }


        // Positions are converted to Cartesian and centring copies are added only when nothing has
        // failed so far.
        if (successinReadingFile){
            Double temp1;
            Double temp2;
            Double temp3;
            // Angstrom positions are kept as read. A card with no recognised unit is also left
            // unconverted.
            if(!isAngstromQE){
                if(isBohrQE){
                    for (int i=0;i<noOfAtoms;i++){
                        temp1=Double.parseDouble(xCoordList.get(i))*0.529177;
                        temp2=Double.parseDouble(yCoordList.get(i))*0.529177;
                        temp3=Double.parseDouble(zCoordList.get(i))*0.529177;
                        // The lists keep coordinates as strings, so each converted value is
                        // written back with Double.toString.
                        xCoordList.set(i,temp1.toString());
                        yCoordList.set(i,temp2.toString());
                        zCoordList.set(i,temp3.toString());
                    }
                }
                else if(isAlatQE){
                    for (int i=0;i<noOfAtoms;i++){
                        // latticeParameterA here is the length of primitive vector A, recomputed
                        // above, and not the value read from the file.
                        temp1=Double.parseDouble(xCoordList.get(i))*latticeParameterA;
                        temp2=Double.parseDouble(yCoordList.get(i))*latticeParameterA;
                        temp3=Double.parseDouble(zCoordList.get(i))*latticeParameterA;
                        xCoordList.set(i,temp1.toString());
                        yCoordList.set(i,temp2.toString());
                        zCoordList.set(i,temp3.toString());
                    }
                }
                else if(isCrystalQE){
                    for (int i=0;i<noOfAtoms;i++){
                        // Crystal coordinates become Cartesian as r = x*A + y*B + z*C using the
                        // primitive vectors. With ibrav=1 and a=4, (0.5, 0.5, 0) becomes (2, 2,
                        // 0).
                        temp1=(Double.parseDouble(xCoordList.get(i))*primitiveLatticeVectorA[0])+(Double.parseDouble(yCoordList.get(i))*primitiveLatticeVectorB[0])+(Double.parseDouble(zCoordList.get(i))*primitiveLatticeVectorC[0]);
                        temp2=(Double.parseDouble(xCoordList.get(i))*primitiveLatticeVectorA[1])+(Double.parseDouble(yCoordList.get(i))*primitiveLatticeVectorB[1])+(Double.parseDouble(zCoordList.get(i))*primitiveLatticeVectorC[1]);
                        temp3=(Double.parseDouble(xCoordList.get(i))*primitiveLatticeVectorA[2])+(Double.parseDouble(yCoordList.get(i))*primitiveLatticeVectorB[2])+(Double.parseDouble(zCoordList.get(i))*primitiveLatticeVectorC[2]);
                        xCoordList.set(i,temp1.toString());
                        yCoordList.set(i,temp2.toString());
                        zCoordList.set(i,temp3.toString());
                    }
                }
            }
            double[] vectorA = new double[3];
            double[] vectorB = new double[3];
            double[] vectorC = new double[3];
            //FCC
            if (ibrav == 2) {
                // Copies are appended at the end of the lists, so indices below the original
                // noOfAtoms still refer to the atoms read from the file. noOfAtoms is not changed
                // inside the loop.
                for (int i = 0; i < noOfAtoms; i++) {
                    // These offsets use latticeParameterA, which by now is the primitive vector
                    // length recomputed above.
                    temp1 = Double.parseDouble(xCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp2 = Double.parseDouble(yCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp3 = Double.parseDouble(zCoordList.get(i));
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));

                    temp1 = Double.parseDouble(xCoordList.get(i));
                    temp2 = Double.parseDouble(yCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp3 = Double.parseDouble(zCoordList.get(i)) + (latticeParameterA * 0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));

                    temp1 = Double.parseDouble(xCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp2 = Double.parseDouble(yCoordList.get(i));
                    temp3 = Double.parseDouble(zCoordList.get(i)) + (latticeParameterA * 0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                // Each atom gains three copies, so 2 atoms become 8.
                noOfAtoms = noOfAtoms + noOfAtoms * 3;
            }

            //BCC
            else if (ibrav == 3) {
                for (int i = 0; i < noOfAtoms; i++) {
                    temp1 = Double.parseDouble(xCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp2 = Double.parseDouble(yCoordList.get(i)) + (latticeParameterA * 0.5);
                    temp3 = Double.parseDouble(zCoordList.get(i)) + (latticeParameterA * 0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                // One body-centre copy per atom, so the count doubles.
                noOfAtoms = noOfAtoms + noOfAtoms * 1;
            }

            //Trigonal
            else if (ibrav == 5) {
                //Real-space lattice vectors used for the extra atom positions
                vectorA[0]=latticeParameterA;
                vectorA[1]=0;
                vectorA[2]=0;
                vectorB[0]=-latticeParameterA*0.5;
                vectorB[1]=latticeParameterA*Math.sqrt(3)*0.5;
                vectorB[2]=0;
                vectorC[0]=0;
                vectorC[1]=0;
                vectorC[2]=latticeParameterC;

                for (int i = 0; i < noOfAtoms; i++) {
                    // The 0/3.0 terms add zero, so only x moves, by 2/3 and then 1/3 of a. For a=3
                    // the shifts are 2.0 and 1.0.
                    temp1 = Double.parseDouble(xCoordList.get(i)) + vectorA[0]*(2/3.0) + vectorB[0]*(0/3.0);
                    temp2 = Double.parseDouble(yCoordList.get(i)) + vectorB[1]*(0/3.0);
                    temp3 = Double.parseDouble(zCoordList.get(i)) + vectorC[2]*(0/3.0);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));

                    temp1 = Double.parseDouble(xCoordList.get(i)) + vectorA[0]*(1/3.0) + vectorB[0]*(0/3.0);
                    temp2 = Double.parseDouble(yCoordList.get(i)) + vectorB[1]*(0/3.0);
                    temp3 = Double.parseDouble(zCoordList.get(i)) + vectorC[2]*(0/3.0);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                // Two copies per atom, so the count triples.
                noOfAtoms = noOfAtoms + noOfAtoms * 2;

            }

            //Base-centered orthorhombic
            else if (ibrav == 9||ibrav == -9) {
                for (int i = 0; i < noOfAtoms; i++) {
                    // One copy per atom shifted by half of a and half of b, so the count doubles.
                    temp1=Double.parseDouble(xCoordList.get(i))+(latticeParameterA *0.5);
                    temp2=Double.parseDouble(yCoordList.get(i))+(latticeParameterB *0.5);
                    temp3=Double.parseDouble(zCoordList.get(i));
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                noOfAtoms = noOfAtoms + noOfAtoms * 1;
            }

            //Face-centered orthorhombic
            else if (ibrav == 10) {
                for (int i = 0; i < noOfAtoms; i++) {
                    // Three copies per atom, at (a/2,b/2,0), (0,b/2,c/2) and (a/2,0,c/2), so the
                    // count becomes four times the original.
                    temp1=Double.parseDouble(xCoordList.get(i))+(latticeParameterA *0.5);
                    temp2=Double.parseDouble(yCoordList.get(i))+(latticeParameterB *0.5);
                    temp3=Double.parseDouble(zCoordList.get(i));
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));

                    temp1=Double.parseDouble(xCoordList.get(i));
                    temp2=Double.parseDouble(yCoordList.get(i))+(latticeParameterB *0.5);
                    temp3=Double.parseDouble(zCoordList.get(i))+(latticeParameterC *0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));

                    temp1=Double.parseDouble(xCoordList.get(i))+(latticeParameterA *0.5);
                    temp2=Double.parseDouble(yCoordList.get(i));
                    temp3=Double.parseDouble(zCoordList.get(i))+(latticeParameterC *0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                noOfAtoms = noOfAtoms + noOfAtoms * 3;
            }

            //Body-centered orthorhombic
            else if (ibrav == 11) {
                for (int i = 0; i < noOfAtoms; i++) {
                    // One copy per atom at (a/2,b/2,c/2), so the count doubles.
                    temp1=Double.parseDouble(xCoordList.get(i))+(latticeParameterA * 0.5);
                    temp2=Double.parseDouble(yCoordList.get(i))+(latticeParameterB * 0.5);
                    temp3=Double.parseDouble(zCoordList.get(i))+(latticeParameterC * 0.5);
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                noOfAtoms = noOfAtoms + noOfAtoms * 1;
            }
            //Base Centered Monoclinic
            else if (ibrav == 13) {
                //Real-space lattice vectors used for the extra atom positions
                vectorA[0]=latticeParameterA;
                vectorA[1]=0;
                vectorA[2]=0;
                vectorB[0]=latticeParameterB* Math.cos(latticeParameterGamma*Math.PI/180);
                vectorB[1]=latticeParameterB* Math.sin(latticeParameterGamma*Math.PI/180);
                vectorB[2]=0;
                vectorC[0]=0;
                vectorC[1]=0;
                vectorC[2]=latticeParameterC;

                for (int i = 0; i < noOfAtoms; i++) {
                    // The shift is half of A plus half of the in-plane B, both Cartesian, and z is
                    // unchanged.
                    temp1=Double.parseDouble(xCoordList.get(i))+vectorA[0]*0.5+vectorB[0]*0.5;
                    temp2=Double.parseDouble(yCoordList.get(i))+vectorB[1]*0.5;
                    temp3=Double.parseDouble(zCoordList.get(i));
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                noOfAtoms = noOfAtoms + noOfAtoms * 1;
            }
            //Base Centered Monoclinic, unique axis b
            else if (ibrav == -13) {
                //Real-space lattice vectors used for the extra atom positions
                vectorA[0]=latticeParameterA;
                vectorA[1]=0;
                vectorA[2]=0;
                vectorB[0]=0;
                vectorB[1]=latticeParameterB;
                vectorB[2]=0;
                vectorC[0]=latticeParameterC* Math.cos(latticeParameterBeta*Math.PI/180);
                vectorC[1]=0;
                vectorC[2]=latticeParameterC* Math.sin(latticeParameterBeta*Math.PI/180);

                for (int i = 0; i < noOfAtoms; i++) {
                    // The shift is a/2 along x and b/2 along y, and z is unchanged.
                    temp1=Double.parseDouble(xCoordList.get(i))+vectorA[0]*0.5;
                    temp2=Double.parseDouble(yCoordList.get(i))+vectorB[1]*0.5;
                    temp3=Double.parseDouble(zCoordList.get(i));
                    xCoordList.add(temp1.toString());
                    yCoordList.add(temp2.toString());
                    zCoordList.add(temp3.toString());
                    atomsList.add(atomsList.get(i));
                }

                noOfAtoms = noOfAtoms + noOfAtoms * 1;
            }
        }
        // These run whether or not successinReadingFile is still true.
        displayOutput();
        visualizeCrystal();
    }

}
