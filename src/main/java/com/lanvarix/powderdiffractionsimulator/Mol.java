/*
 * Holds one molecule or structure: its atoms, their Cartesian coordinates and a simulation cell,
 * built either as a one-hydrogen placeholder or from an XYZ file. For a file, the constructor
 * calls readCoordsFile, which runs readXYZ to collect raw string tokens, check them, size a padded
 * orthogonal box and shift the atoms to its centre. readCoordsFile then parses those tokens into
 * coords and element indices, and the constructor fills Bohr coordinates, the centroid in com and
 * a bond count from covalent radii. The successinReadingFile flag is shared state: it starts true,
 * any failed check sets it false, and it gates the later steps.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class Mol {
    private static final String TAG = "Mol";
    String coordfile;

    Map<String, Double[]> atoms;
    /**
     * Unweighted mean of the atom positions in coords, filled by calculateCOM; it must start at
     * zero because that method adds to its current values.
     */
    double[] com = {0.0, 0.0, 0.0};
    /** The point the 3D view turns about and looks at; QeTools sets it to the cell's centre. */
    double[] com_2 = {0.0, 0.0, 0.0};

    Boolean success = false;
    String label = "Generic mol";
    /**
     * Atom count used by every loop over coords, atomicSpecies and Zcharges; it is copied from
     * _natoms only after a successful read.
     */
    int natoms;
    int nelectrons;
    int charge;
    String basis;
    /**
     * Cartesian positions, one row of x, y, z per atom, in ångströms as read from the file after
     * readXYZ has centred them in the box.
     */
    double[][] coords;
    /**
     * Same positions as coords scaled by DataVisual.Angs2BohrFactor; it is allocated only by
     * readCoordsFile, so the placeholder constructor leaves it null.
     */
    double[][] coordsBohrs;
    String[] atomicSpecies;
    /**
     * Per-atom index into DataVisual.elementSymbols, also used as the row in
     * DataVisual.covalentRadius; a symbol with no match keeps index 0.
     */
    int[] Zcharges;
    float[] _coords;
    float[] _coordsBohrs;
    String[] _atomicSpecies;
    int _natoms;
    double[] latticeVectorA;
    double[] latticeVectorB;
    double[] latticeVectorC;
    /**
     * Starts true and is only ever set false, so one failed check anywhere in readXYZ marks the
     * whole read as failed.
     */
    Boolean successinReadingFile = true;
    /**
     * Raw tokens from the atom lines of the XYZ file, kept as strings in matching order across the
     * four lists; readXYZ rewrites the coordinate strings when it centres the atoms.
     */
    ArrayList<String> _atomsList = new ArrayList<String>();
    ArrayList<String> _xCoordList = new ArrayList<String>();
    ArrayList<String> _yCoordList = new ArrayList<String>();
    ArrayList<String> _zCoordList = new ArrayList<String>();
    /**
     * Column k holds cell vector k (A, B, C) and row i holds its i-th Cartesian component.
     */
    double[][] lattVectorMatrix = new double[3][3];
    double[] primitiveLatticeVectorA = new double[3];
    double[] primitiveLatticeVectorB = new double[3];
    double[] primitiveLatticeVectorC = new double[3];
    double[] conventionalLatticeVectorA = new double[3];
    double[] conventionalLatticeVectorB = new double[3];
    double[] conventionalLatticeVectorC = new double[3];
    double latticeParameterA=0.0;
    double latticeParameterB=0.0;
    double latticeParameterC=0.0;
    double latticeParameterAlpha=0.0;
    double latticeParameterBeta=0.0;
    double latticeParameterGamma=0.0;
    int numBonds=0;
    /**
     * Tolerance, in the same length unit as coords, added to the summed covalent radii when
     * deciding whether two atoms are bonded.
     */
    double bondParam = 0.5;


    /**
     * Placeholder structure: one H atom at the origin in a 10 by 10 by 10 cubic cell, with no
     * bonds and no Bohr coordinates.
     */
    public Mol() {
        super();
        this.natoms = 1;
        this.atomicSpecies = new String[1];
        this.coords = new double[1][3];
        this.coords[0] = new double[]{0., 0., 0.};
        this.atomicSpecies[0] = "H";
        this.Zcharges = new int[1];
        this.Zcharges[0] = 0;
        this.latticeVectorA = new double[]{10.0, 0.0, 0.0};
        this.latticeVectorB = new double[]{0.0, 10.0, 0.0};
        this.latticeVectorC = new double[]{0.0, 0.0, 10.0};
        lattVectorMatrix = new double[3][3];
        primitiveLatticeVectorA = new double[3];
        primitiveLatticeVectorB = new double[3];
        primitiveLatticeVectorC = new double[3];
        conventionalLatticeVectorA = new double[3];
        conventionalLatticeVectorB = new double[3];
        conventionalLatticeVectorC = new double[3];
        this.numBonds = 0;
    }

    /**
     * Builds the structure from a coordinate file; charge and basisfile are stored as given, and
     * only the file is read here.
     */
    public Mol(String coordFile, int charge, String basisfile) {
        super();
        this.charge = charge;
        this.basis = basisfile;
        Log.v(TAG,"here1");
        readCoordsFile(coordFile);
        // The Bohr copy is filled only on success because coordsBohrs is allocated only in that
        // branch of readCoordsFile.
        if (successinReadingFile) {
            for (int i = 0; i < this.natoms; i++) {
                this.coordsBohrs[i][0] = this.coords[i][0] * DataVisual.Angs2BohrFactor;
                this.coordsBohrs[i][1] = this.coords[i][1] * DataVisual.Angs2BohrFactor;
                this.coordsBohrs[i][2] = this.coords[i][2] * DataVisual.Angs2BohrFactor;
            }
        }
        nelectrons = nelectrons + charge;

        // Both steps run even after a failed read; with natoms 0 their loops do nothing and
        // calculateCOM divides zero by zero, giving NaN.
        calculateCOM();
        calcNumBonds();
        Log.v(TAG, "COM: " + com[0] + " " + com[1] + " " + com[2]);
    }


    /**
     * Sums every atom's coords into com and divides by natoms, so each atom counts equally
     * whatever its element; for atoms at x = 5 and x = 7, com[0] becomes 6.
     */
    public void calculateCOM() {
        for (int i = 0; i < this.natoms; i++) {
            com[0] = com[0] + coords[i][0];
            com[1] = com[1] + coords[i][1];
            com[2] = com[2] + coords[i][2];
        }
        com[0] /= natoms;
        com[1] /= natoms;
        com[2] /= natoms;
    }

    /**
     * Counts each unordered atom pair once, since j starts after i, as bonded when its distance is
     * below the two covalent radii plus bondParam; with radii 0.3 and 0.7 the cutoff is 1.5, so a
     * pair 1.2 apart adds one to numBonds.
     */
    public void calcNumBonds() {
        Log.v(TAG, "Calculating number of bonds");
        for (int i = 0; i < natoms; i++) {
            for (int j = i + 1; j < natoms; j++) {
                double blength = java.lang.Math.sqrt(java.lang.Math.pow((coords[i][0] - coords[j][0]), 2.0) + java.lang.Math.pow((coords[i][1] - coords[j][1]), 2.0) + java.lang.Math.pow((coords[i][2] - coords[j][2]), 2.0));
                Log.v(TAG, "Blength " + blength);
                // DataVisual.covalentRadius holds strings, so both radii are parsed again for
                // every pair, each looked up by the atom's Zcharges index.
                if (blength < (Double.parseDouble(DataVisual.covalentRadius[this.Zcharges[i]]) + Double.parseDouble(DataVisual.covalentRadius[this.Zcharges[j]])) + bondParam) {
                    numBonds++;
                }
            }
        }
    }


    /**
     * Only names ending in .xyz, matched case-sensitively, are read; any other file leaves natoms,
     * coords and the other arrays untouched.
     */
    public void readCoordsFile(String coordsFile) {
        if (coordsFile.endsWith(".xyz")) {
            Log.v(TAG,"here2");
            readXYZ(coordsFile);
            Log.v(TAG,"here3"+this.successinReadingFile);
            if (this.successinReadingFile) {
                this.natoms = this._natoms;
                this.atomicSpecies = new String[this.natoms];
                this.Zcharges = new int[this.natoms];
                this.coords = new double[this.natoms][3];
                this.coordsBohrs = new double[this.natoms][3];
                Log.v(TAG,"here4");
                // Coordinates are parsed from the strings that readXYZ has already shifted, so
                // coords come out centred in the box.
                for (int i = 0; i < this.natoms; i++) {
                    this.atomicSpecies[i] = _atomsList.get(i);
                    this.coords[i][0] = Double.parseDouble(_xCoordList.get(i));//Angs
                    this.coords[i][1] = Double.parseDouble(_yCoordList.get(i));//Angs
                    this.coords[i][2] = Double.parseDouble(_zCoordList.get(i));//Angs
                    // The loop does not stop at the first match, so if several symbols matched,
                    // the last index would win; the symbol is trimmed and compared ignoring case.
                    for (int j = 0; j < DataVisual.elementSymbols.length; j++) {
                        if ((atomicSpecies[i].toLowerCase().trim()).equalsIgnoreCase(DataVisual.elementSymbols[j])) {
                            this.Zcharges[i] = j;
                            Log.v(TAG,"Atom Num "+ this.Zcharges[i]);
                        }
                    }
                    Log.v(TAG,"Atom Symb "+ this.atomicSpecies[i]);
                    Log.v(TAG,"Coordinates "+ this.coords[i][0]+" "+ this.coords[i][1]+ " "+ this.coords[i][2] );

                }


            }
        }


    }

    public void readXYZ(String coordsFile) {
        this._natoms = 0;
        File file = new File(coordsFile);
        FileInputStream fis = null;
        BufferedReader br;
        try {
            fis = new FileInputStream(file);
            String line;
            br = new BufferedReader(
                    new InputStreamReader(fis));
            String delims = "\\s+";
            // j numbers physical lines, including blank ones that are skipped, so a blank line
            // inside the atom block uses up an atom slot and later fails the count check.
            int j = 1;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() > 0) {
                    String[] data = line.trim().split(delims);
                    if (j == 1) {
                        try {
                            this._natoms = Integer.parseInt(data[0]);
                            Log.v(TAG, "natoms=" + this._natoms+successinReadingFile);
                        } catch (NumberFormatException e) {
                            this.successinReadingFile = false;
                            Log.v(TAG,"excp 0");
                            break;
                        }
                    } else {
                        if (j >= 3) {
                            if (j <= 2 + this._natoms) {
                                // An atom line with fewer than four tokens fails the read; tokens
                                // past the fourth are ignored.
                                if (data.length >= 4 && !data[0].isEmpty() && !data[1].isEmpty() && !data[2].isEmpty() && !data[3].isEmpty()) {
                                    try {
                                        // Double.parseDouble accepts NaN and Infinity, so such
                                        // rows raise no exception but are skipped here; the
                                        // missing row then fails the size check after the loop.
                                        if (!Double.isNaN(Double.parseDouble(data[1]))
                                                && !Double.isInfinite(Double.parseDouble(data[1]))
                                                && !Double.isNaN(Double.parseDouble(data[2]))
                                                && !Double.isInfinite(Double.parseDouble(data[2]))
                                                && !Double.isNaN(Double.parseDouble(data[3]))
                                                && !Double.isInfinite(Double.parseDouble(data[3]))) {
                                            Log.v(TAG, "atom=" + data[0]);
                                            this._atomsList.add(data[0]);
                                            this._xCoordList.add(data[1]);
                                            this._yCoordList.add(data[2]);
                                            this._zCoordList.add(data[3]);
                                        }
                                    } catch (NumberFormatException e) {
                                        // Any other coordinate token that is not a number throws
                                        // here and stops reading.
                                        this.successinReadingFile = false;
                                        Log.v(TAG,"excp 1");
                                        break;
                                    }
                                } else {
                                    this.successinReadingFile = false;
                                    Log.v(TAG,"excp 2");
                                    break;
                                }
                            }
                        }
                    }
                }
                j++;
            }
            Log.v(TAG,""+ this.successinReadingFile);
            fis.close();
            br.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            this.successinReadingFile = false;
            Log.v(TAG,"excp 4");
        } catch (IOException e) {
            e.printStackTrace();
            this.successinReadingFile = false;
            Log.v(TAG,"excp 5");
        }
        // A count of 0, including a file that could not be opened, fails the read; otherwise every
        // list must hold exactly _natoms entries, so a short file or a skipped row also fails.
        if (this._natoms == 0) {
            this.successinReadingFile = false;
            Log.v(TAG,"excp 6");
        } else if (this._atomsList.size() != this._natoms || this._xCoordList.size() != this._natoms || this._yCoordList.size() != this._natoms || this._zCoordList.size() != this._natoms) {
            this.successinReadingFile = false;
            Log.v(TAG,"excp 7");
        } else {
            for (int k = 0; k < this._natoms; k++) {
                // An atom symbol containing any digit fails the read.
                if (_atomsList.get(k).matches(".*\\d.*")) {
                    this.successinReadingFile = false;
                    Log.v(TAG,"excp 8");
                }else if(this._xCoordList.contains("[a-zA-Z]+")||this._yCoordList.contains("[a-zA-Z]+")||this._zCoordList.contains("[a-zA-Z]+")){
                    this.successinReadingFile = false;
                    Log.v(TAG,"excp 9");
                }
            }
        }
        // Calculation of box size
        Double xdis = 0.0;
        Double ydis = 0.0;
        Double zdis = 0.0;
        Double lsizex = 0.0;
        Double lsizey = 0.0;
        Double lsizez = 0.0;

        // Over all ordered pairs, the largest positive difference on each axis equals that axis's
        // spread, max minus min; a single atom leaves it 0.
        if (this.successinReadingFile) {
            for (int i = 0; i < this._natoms; i++) {
                for (int j = 0; j < this._natoms; j++) {
                    if (j != i) {
                        xdis = (Double.parseDouble(_xCoordList.get(i)) - Double.parseDouble(_xCoordList.get(j)));
                        ydis = (Double.parseDouble(_yCoordList.get(i)) - Double.parseDouble(_yCoordList.get(j)));
                        zdis = (Double.parseDouble(_zCoordList.get(i)) - Double.parseDouble(_zCoordList.get(j)));
                        if (xdis > lsizex) {
                            lsizex = xdis;
                        }
                        if (ydis > lsizey) {
                            lsizey = ydis;
                        }
                        if (zdis > lsizez) {
                            lsizez = zdis;
                        }
                    }
                }
            }
            // Each edge is the spread plus 10.0, leaving 5.0 of padding on each side once the
            // atoms are centred; atoms at x = 0 and x = 2 give A = 12.
            this.latticeParameterA = lsizex + 10.0;
            this. latticeParameterB = lsizey + 10.0;
            this.latticeParameterC = lsizez + 10.0;
            this.latticeParameterAlpha = 90;
            this.latticeParameterGamma = 90;
            this.latticeParameterBeta = 90;
            // Primitive and conventional vectors describe the same diagonal, orthogonal cell.
            this.primitiveLatticeVectorA[0] = this.latticeParameterA;
            this.primitiveLatticeVectorA[1] = 0;
            this.primitiveLatticeVectorA[2] = 0;
            this.primitiveLatticeVectorB[0] = 0;
            this.primitiveLatticeVectorB[1] = this.latticeParameterB;
            this.primitiveLatticeVectorB[2] = 0;
            this.primitiveLatticeVectorC[0] = 0;
            this.primitiveLatticeVectorC[1] = 0;
            this.primitiveLatticeVectorC[2] = this.latticeParameterC;
            this.conventionalLatticeVectorA[0] = this.primitiveLatticeVectorA[0];
            this.conventionalLatticeVectorA[1] = this.primitiveLatticeVectorA[1];
            this.conventionalLatticeVectorA[2] = this.primitiveLatticeVectorA[2];
            this.conventionalLatticeVectorB[0] = this.primitiveLatticeVectorB[0];
            this.conventionalLatticeVectorB[1] = this.primitiveLatticeVectorB[1];
            this.conventionalLatticeVectorB[2] = this.primitiveLatticeVectorB[2];
            this.conventionalLatticeVectorC[0] = this.primitiveLatticeVectorC[0];
            this.conventionalLatticeVectorC[1] = this.primitiveLatticeVectorC[1];
            this.conventionalLatticeVectorC[2] = this.primitiveLatticeVectorC[2];
            for (int i = 0; i < 3; i++) {
                this.lattVectorMatrix[i][0] = this.conventionalLatticeVectorA[i];
                this.lattVectorMatrix[i][1] = this.conventionalLatticeVectorB[i];
                this.lattVectorMatrix[i][2] = this.conventionalLatticeVectorC[i];
            }
            //Move to the lattice center
            Double[] comCoords = {0.0, 0.0, 0.0};
            // The centroid here is the unweighted mean of the string coordinates, parsed again for
            // each sum.
            for (int i = 0; i < this._natoms; i++) {
                comCoords[0] = comCoords[0] + Double.parseDouble(_xCoordList.get(i));
                comCoords[1] = comCoords[1] + Double.parseDouble(_yCoordList.get(i));
                comCoords[2] = comCoords[2] + Double.parseDouble(_zCoordList.get(i));
            }
            comCoords[0] = comCoords[0] / this._natoms;
            comCoords[1] = comCoords[1] / this._natoms;
            comCoords[2] = comCoords[2] / this._natoms;
            Log.v(TAG, "COM "+comCoords[0] + " "+comCoords[1] + " "+comCoords[2]);
            Log.v(TAG, "latt param A "+this.latticeParameterA);
            // Offset from the centroid to the box centre; with x = 0 and 2, centroid 1 and A = 12
            // give 1 - 6 = -5, which moves the atoms to 5 and 7.
            Double comdistfromCenterX = comCoords[0] - (this.latticeParameterA / 2.0);
            Double comdistfromCenterY = comCoords[1] - (this.latticeParameterB / 2.0);
            Double comdistfromCenterZ = comCoords[2] - (this.latticeParameterC / 2.0);
            Log.v(TAG, "COM dist from center "+comdistfromCenterX + " "+comdistfromCenterY+ " "+comdistfromCenterZ);
            // An axis is shifted only when it is off-centre; the shifted values are written back
            // as Double.toString strings for readCoordsFile to parse.
            if ((java.lang.Math.abs(comdistfromCenterX)) > (0.0)) {
                for (int i = 0; i < this._natoms; i++) {
                    Double newx = Double.parseDouble(this._xCoordList.get(i)) - comdistfromCenterX;
                    this._xCoordList.set(i, newx.toString());
                }
            }
            if ((java.lang.Math.abs(comdistfromCenterY)) > (0.0)) {
                for (int i = 0; i < this._natoms; i++) {
                    Double newy = Double.parseDouble(this._yCoordList.get(i)) - comdistfromCenterY;
                    this._yCoordList.set(i, newy.toString());
                }
            }
            if ((java.lang.Math.abs(comdistfromCenterZ)) > (0.0)) {
                for (int i = 0; i < this._natoms; i++) {
                    Double newz = Double.parseDouble(this._zCoordList.get(i)) - comdistfromCenterZ;
                    this._zCoordList.set(i, newz.toString());
                }
            }
        }
    }
}
