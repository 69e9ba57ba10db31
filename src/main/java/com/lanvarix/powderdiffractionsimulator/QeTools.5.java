package com.lanvarix.powderdiffractionsimulator;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds one parsed structure as parallel lists of species and coordinate strings, together with
 * its lattice parameters and vectors.
 */
public class QeTools extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Double[] conventionalLatticeVectorA;
    Double[] conventionalLatticeVectorB;
    Double[] conventionalLatticeVectorC;
    Integer noOfAtoms;
    Double[] primitiveLatticeVectorA;
    Double[] primitiveLatticeVectorB;
    Double[] primitiveLatticeVectorC;
    TextView readOutputTV;
    Boolean successinReadingFile = true;
    ArrayList<String> atomsList = new ArrayList<>();
    ArrayList<String> xCoordList = new ArrayList<>();
    ArrayList<String> yCoordList = new ArrayList<>();
    ArrayList<String> zCoordList = new ArrayList<>();
    Double latticeParameterA;
    Double latticeParameterB;
    Double latticeParameterC;
    Double latticeParameterAlpha;
    Double latticeParameterBeta;
    Double latticeParameterGamma;
    double[][] lattVectorMatrix;

    /**
     * Lets CIFReader fill MainActivity's static fields, then copies them into this activity. An
     * empty species list counts as a failed read.
     */
    public void readCIF(String path){
        CIFReader.cifReadSDcard(path,readOutputTV,QeTools.this);
        noOfAtoms=MainActivity.speciesFinal.size();
        if(noOfAtoms!=0){
            latticeParameterA=MainActivity.lat_a;
            latticeParameterB=MainActivity.lat_b;
            latticeParameterC=MainActivity.lat_c;
            latticeParameterAlpha=MainActivity.alpha;
            latticeParameterBeta=MainActivity.beta;
            latticeParameterGamma=MainActivity.gamma;
            //Transferring the lattice vector values
            for(int i=0;i<3;i++){
                // The vector arrays must already hold three entries each before this copy.
                conventionalLatticeVectorA[i]=MainActivity.latticeVectorA[i];
                conventionalLatticeVectorB[i]=MainActivity.latticeVectorB[i];
                conventionalLatticeVectorC[i]=MainActivity.latticeVectorC[i];
            }
            //Transferring the lattice parameters to a matrix format
            for(int i=0;i<3;i++){
                lattVectorMatrix[i][0]=conventionalLatticeVectorA[i];
                lattVectorMatrix[i][1]=conventionalLatticeVectorB[i];
                lattVectorMatrix[i][2]=conventionalLatticeVectorC[i];
            }
            for(int i=0;i<noOfAtoms;i++){
                //Copying the species and coordinates as strings
                atomsList.add(MainActivity.speciesFinal.get(i));
                // Coordinates are kept as strings, the same form the ORCA path stores.
                xCoordList.add(MainActivity.xPosFinalAng.get(i).toString());
                yCoordList.add(MainActivity.yPosFinalAng.get(i).toString());
                zCoordList.add(MainActivity.zPosFinalAng.get(i).toString());
            }
        }
        else{
            successinReadingFile=false;
        }

        //After reading the CIF file...

        //Display the output
        displayOutput();

        //Display the structure
        visualizeCrystal();
    }

    /**
     * Reads atoms from the block that opens with a line containing "xyz" or "XYZ" and closes with
     * "*". It then builds an orthogonal cell around them and moves their centroid to the cell
     * centre before displaying them.
     */
    public void readOrca(String path) {
        Integer atomsCount=0;
        //Read the ORCA file from the given path
        File targetFile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(targetFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String currentLine;
            Boolean xyzBlockBegins = false, xyzBlockEnds = false;
            atomsCount=0;
            while ((currentLine = bufferedReader.readLine()) != null) {
                if (currentLine.trim().length() > 0) {
                    currentLine = currentLine.trim();
                    // The "*" check runs before the parse step, so the closing line is not split
                    // as coordinates. A "*" seen before the block starts is ignored.
                    if (currentLine.equals("*") && xyzBlockBegins){
                        xyzBlockEnds = true;
                    }
                    if (xyzBlockBegins && !xyzBlockEnds) {
                        String[] coordLine = currentLine.split("\\s+");
                        if (coordLine.length >= 4) {
                            if (!xyzBlockEnds) {
                                if (coordLine[0].isEmpty() || coordLine[1].isEmpty() || coordLine[2].isEmpty() || coordLine[3].isEmpty()) {
                                    successinReadingFile = false;
                                    break;
                                } else {
                                    try {
                                        // "NaN" and "Infinity" parse without an exception, so such
                                        // rows are dropped without failing the read. Non-numeric
                                        // text throws instead and stops reading.
                                        if (!Double.isNaN(
                                                Double.parseDouble(coordLine[1])) &&
                                                !Double.isInfinite(Double.parseDouble(coordLine[1])) &&
                                                !Double.isNaN(Double.parseDouble(coordLine[2])) &&
                                                !Double.isInfinite(Double.parseDouble(coordLine[2])) &&
                                                !Double.isNaN(Double.parseDouble(coordLine[3])) &&
                                                !Double.isInfinite(Double.parseDouble(coordLine[3]))) {
                                            atomsList.add(coordLine[0]);
                                            xCoordList.add(coordLine[1]);
                                            yCoordList.add(coordLine[2]);
                                            zCoordList.add(coordLine[3]);
                                            atomsCount = atomsCount + 1;
                                        }
                                    } catch (NumberFormatException e) {
                                        successinReadingFile = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A short row inside the block marks the read as failed but does not
                            // stop the loop.
                            successinReadingFile = false;
                        }
                    }
                    // The start marker is checked after the parse step, so the line that carries
                    // "xyz" is never read as an atom.
                    if(currentLine.contains("xyz")||currentLine.contains("XYZ")){
                        xyzBlockBegins=true;
                    }
                }
            }
            fis.close();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            successinReadingFile=false;
        } catch (IOException e) {
            e.printStackTrace();
            successinReadingFile=false;
        }
        // The count is stored even when reading failed part way.
        noOfAtoms=atomsCount;
        //Checking if the atomList, atom count, etc. lengths are same
        if(noOfAtoms==0){
            successinReadingFile=false;
        }
        else if(!(atomsList.size()==noOfAtoms && xCoordList.size()==noOfAtoms && yCoordList.size()==noOfAtoms && zCoordList.size()==noOfAtoms)){
            successinReadingFile=false;
        }
        else {
            //Check that the atom symbols have no digits and the co-ordinates no letters
            for (int i = 0; i < noOfAtoms; i++) {
                if (atomsList.get(i).contains("\\d+")) {
                    successinReadingFile = false;
                } else if (xCoordList.contains("[a-zA-Z]+") || yCoordList.contains("[a-zA-Z]+") || zCoordList.contains("[a-zA-Z]+")) {
                    successinReadingFile = false;
                }
            }
        }
        // The maxima start at 0, so a spread is never negative. A single atom gives a spread of 0
        // and a 10 by 10 by 10 cell.
        Double tempX=0.0,tempY=0.0,tempZ=0.0;
        if(successinReadingFile){
            //simple statistics
            for(int i=0;i<noOfAtoms;i++){
                for(int j=0;j<noOfAtoms;j++){
                    if(j!=i) {
                        // Every ordered pair is compared, so the largest difference found is max
                        // minus min along the axis.
                        if (tempX < (Double.parseDouble(xCoordList.get(i)) - Double.parseDouble(xCoordList.get(j))))
                            tempX = (Double.parseDouble(xCoordList.get(i)) - Double.parseDouble(xCoordList.get(j)));
                        if (tempY < (Double.parseDouble(yCoordList.get(i)) - Double.parseDouble(yCoordList.get(j))))
                            tempY = (Double.parseDouble(yCoordList.get(i)) - Double.parseDouble(yCoordList.get(j)));
                        if (tempZ < (Double.parseDouble(zCoordList.get(i)) - Double.parseDouble(zCoordList.get(j))))
                            tempZ = (Double.parseDouble(zCoordList.get(i)) - Double.parseDouble(zCoordList.get(j)));
                    }
                }
            }
            // Each cell edge is the atoms' spread along that axis plus 10. For example, x values
            // from -1.2 to 3.3 give a spread of 4.5, so a = 14.5.
            latticeParameterA=tempX + 10;
            latticeParameterB=tempY + 10;
            latticeParameterC=tempZ + 10;
            latticeParameterAlpha=90.0;
            latticeParameterGamma=90.0;
            latticeParameterBeta=90.0;
            //transferring the lattice vector values
            primitiveLatticeVectorA[0]=latticeParameterA;
            primitiveLatticeVectorA[1]=0.0;
            primitiveLatticeVectorA[2]=0.0;
            primitiveLatticeVectorB[0]=0.0;
            primitiveLatticeVectorB[1]=latticeParameterB;
            primitiveLatticeVectorB[2]=0.0;
            primitiveLatticeVectorC[0]=0.0;
            primitiveLatticeVectorC[1]=0.0;
            primitiveLatticeVectorC[2]=latticeParameterC;
            //conventional
            conventionalLatticeVectorA[0]=latticeParameterA;
            conventionalLatticeVectorA[1]=0.0;
            conventionalLatticeVectorA[2]=0.0;
            conventionalLatticeVectorB[0]=0.0;
            conventionalLatticeVectorB[1]=latticeParameterB;
            conventionalLatticeVectorB[2]=0.0;
            conventionalLatticeVectorC[0]=0.0;
            conventionalLatticeVectorC[1]=0.0;
            conventionalLatticeVectorC[2]=latticeParameterC;
            //Transfer the lattice parameters to a matrix format
            for(int i=0;i<3;i++){
                // Column j holds lattice vector j and row i holds Cartesian component i.
                lattVectorMatrix[i][0]=conventionalLatticeVectorA[i];
                lattVectorMatrix[i][1]=conventionalLatticeVectorB[i];
                lattVectorMatrix[i][2]=conventionalLatticeVectorC[i];
            }
            Double[] agX = new Double[3];
            Double[] agY = new Double[3];
            Double[] agZ = new Double[3];
            //intilize the values to 0
            agX[0]=0.0;
            agX[1]=0.0;
            agX[2]=0.0;
            agY[0]=0.0;
            agY[1]=0.0;
            agY[2]=0.0;
            agZ[0]=0.0;
            agZ[1]=0.0;
            agZ[2]=0.0;
            //Calculate the geometric center of each axis
            for(int i=0;i<noOfAtoms;i++){
                agX[0]=agX[0]+Double.parseDouble(xCoordList.get(i));
                agY[0]=agY[0]+Double.parseDouble(yCoordList.get(i));
                agZ[0]=agZ[0]+Double.parseDouble(zCoordList.get(i));
            }
            // noOfAtoms is at least 1 here, because a zero count has already failed the read.
            agX[0]=agX[0]/noOfAtoms;
            agY[0]=agY[0]/noOfAtoms;
            agZ[0]=agZ[0]/noOfAtoms;
            // The shift is the centroid minus the cell midpoint. For example, a centroid x of 1.05
            // in a cell with a = 14.5 gives deltaX = 1.05 - 7.25 = -6.2, and subtracting it moves
            // every atom by +6.2.
            Double deltaX=agX[0]-(latticeParameterA /2);
            Double deltaY=agY[0]-(latticeParameterB /2);
            Double deltaZ=agZ[0]-(latticeParameterC /2);
            //Shift the atoms so the geometric center sits in the middle of the cell
            if (java.lang.Math.abs(deltaX) > 0.0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    tempX=(Double.parseDouble(xCoordList.get(i))-deltaX);
                    xCoordList.set(i,tempX.toString());
                }
            }
            if (java.lang.Math.abs(deltaY) > 0.0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    tempY=(Double.parseDouble(yCoordList.get(i))-deltaY);
                    yCoordList.set(i,tempY.toString());
                }
            }
            if (java.lang.Math.abs(deltaZ) > 0.0) {
                for (int i = 0; i < noOfAtoms; i++) {
                    tempZ=(Double.parseDouble(zCoordList.get(i))-deltaZ);
                    zCoordList.set(i,tempZ.toString());
                }
            }
        }
        //Display the output
        displayOutput();

        //Display the structure
        visualizeCrystal();
    }

}
