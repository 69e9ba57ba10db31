/*
 * Reads a CIF crystal structure, either from the app's bundled assets or from a file path, and
 * leaves the parsed lattice, atoms and symmetry-expanded positions in MainActivity's static
 * fields, which both methods share. Each step reopens the file and scans it again, and later scans
 * depend on line numbers found by earlier ones: the loop_ before the atom_site fractional columns,
 * the first atom row and the first symmetry operator line. The lattice constants are then parsed
 * and classified, lattice vectors are built, every operator is applied to every atom, and the
 * results are wrapped into the unit cell, converted to Cartesian coordinates and cleared of
 * duplicates. A failure sets parseGood to false, usually with a message in the TextView. On
 * success the TextView gets a full report that ends with the positions converted back to crystal
 * coordinates.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.content.Context;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static com.lanvarix.powderdiffractionsimulator.MainActivity.*;

/**
 * Keeps no state of its own. Both methods reset and then fill the same MainActivity fields brought
 * in by the static import, so each call replaces whatever the previous call left there, and two
 * calls running at once would write into the same lists.
 */
public class CIFReader {
    /**
     * Runs the whole parse on a file opened through the app's AssetManager, calling open(filename)
     * again in each pass so every pass starts reading from the first line. The filename is
     * therefore an asset path, not a filesystem path. Nothing is returned: results go to the
     * shared fields, and the report or error goes straight into textView, so this needs to run on
     * the thread that owns that view.
     */
    static void cifReadAssets(String filename, TextView textView, Context context) {
        //Reset initial values
        parseGood=true;
        // Every list is cleared and the lattice vectors are replaced with fresh zeroed arrays,
        // because the steps below only append and fill; without the reset, a second file's atoms
        // and operators would be added after the first's. The line-number fields start at 0, which
        // later steps read as "not found".
        spaceGroup="";
        lat_a_string=lat_b_string=lat_c_string=lat_alpha_string=lat_beta_string=lat_gamma_string="";
        loopLineNo=0;
        atomLabelLineNo=0;
        atomTypeSymbolLineNo=0;
        atomFractxLineNo=0;
        atomInfoLineNo=0;
        indexAtom=0;
        indexAtomX=0;
        indexAtomY=0;
        indexAtomZ=0;
        species.clear();
        xPos.clear();
        yPos.clear();
        zPos.clear();
        loopSymLineNo=0;
        xyzLineNo=0;
        xyzLastLineNo=0;
        symOp.clear();
        latticeVectorA = new double[3];
        latticeVectorB = new double[3];
        latticeVectorC = new double[3];
        speciesFinal.clear();
        xPosFinalAng.clear();
        yPosFinalAng.clear();
        zPosFinalAng.clear();
        xPosFinalCryst.clear();
        yPosFinalCryst.clear();
        zPosFinalCryst.clear();

        //1.Extract the lattice constants, space group
        try {
            // Pass 1 scans every line, so if a tag appears twice, the last value wins. A tag is
            // matched anywhere in the line with contains(), and only the first matching branch
            // runs. The value is taken as the second whitespace-separated token, so the tag must
            // begin the line: "_cell_length_a 5.431(2)" gives "5.431(2)", whose uncertainty is
            // stripped in step 4.1. A tag that never appears leaves its string empty from the
            // reset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("length_a")) {
                    String[] tokens = line.split("\\s+");
                    lat_a_string = tokens[1];
                } else if (line.contains("length_b")) {
                    String[] tokens = line.split("\\s+");
                    lat_b_string = tokens[1];
                } else if (line.contains("length_c")) {
                    String[] tokens = line.split("\\s+");
                    lat_c_string = tokens[1];
                } else if (line.contains("angle_alpha")) {
                    String[] tokens = line.split("\\s+");
                    lat_alpha_string = tokens[1];
                } else if (line.contains("angle_beta")) {
                    String[] tokens = line.split("\\s+");
                    lat_beta_string = tokens[1];
                } else if (line.contains("angle_gamma")) {
                    String[] tokens = line.split("\\s+");
                    lat_gamma_string = tokens[1];
                } else if (line.contains("space_group_name_H-M") && line.contains("'")) {
                    // The space group is the text between the first two single quotes, so a line
                    // ending in 'F d -3 m' gives "F d -3 m". A matching line without any quote
                    // fails the test above and leaves the previous value.
                    String[] tokens = line.split("'");
                    spaceGroup = tokens[1];
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The FileNotFoundException handler has to come before the IOException one, its
            // superclass, or the second would make it unreachable and the code would not compile.
            // Each pass still runs after an earlier one has failed, so when the file cannot be
            // opened every pass fails, and the TextView shows the message of the last one.
            textView.setText("File not found1");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }
        //Read the loop_ appearing before the atom type and coordinates
        try {
            // Pass 2 numbers lines from 1 and records every line containing loop_, plus the last
            // line containing atom_site_fract. For a header listing fract_x, fract_y and fract_z
            // in that order, that last line is the fract_z one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            List<Integer> loop_lineNo=new ArrayList<>();
            int lineNo=1;
            int lineNoFract=0;
            while ((line = reader.readLine()) != null) {
                if(line.contains("loop_")){
                    loop_lineNo.add(lineNo);
                }
                if(line.contains("atom_site_fract")){
                    lineNoFract=lineNo;
                }
                lineNo++;
            }
            // Line numbers ascend, so distances to the atom_site_fract line shrink along this
            // list. The first loop_ above that line sets the reference distance, and each later,
            // closer one replaces loopLineNo. The result is the nearest loop_ above that line; with
            // none, loopLineNo stays 0 and step 4.1 marks the parse as failed.
            int distance=0;
            for(int i=0;i<loop_lineNo.size();i++){
                if(lineNoFract-loop_lineNo.get(i)>0){
                    if(lineNoFract-loop_lineNo.get(i)<distance){
                        loopLineNo=loop_lineNo.get(i);
                    }
                    else {
                        distance=lineNoFract-loop_lineNo.get(i);
                        loopLineNo=loop_lineNo.get(i);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found2");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }

        //2.Read the atom types and positions
        //2.1Find the atom_site header lines following the loop_
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            //Get to the First loop_
            int j=0;
            for(j=0;j<loopLineNo;j++){
                reader.readLine();
            }
            // Starts at the number of the line the next readLine returns, keeping the recorded
            // numbers in the same 1-based count as pass 2.
            int lineNo=loopLineNo+1;
            while ((line = reader.readLine()) != null){
                if(line.contains("atom_site_type_symbol")){
                    atomTypeSymbolLineNo=lineNo;
                }
                if(line.contains("atom_site_label")){
                    atomLabelLineNo=lineNo;
                }
                if(line.contains("atom_site_fract_x")){
                    atomFractxLineNo=lineNo;
                }
                // The header block ends at the first line that does not contain atom_site, and
                // that line is taken to be the first atom row. The header lines must therefore be
                // contiguous: a blank or comment line between them would end the block there.
                if(!line.contains("atom_site")){
                    atomInfoLineNo=lineNo;
                    break;
                }
                lineNo++;
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }
        //2.3Read the atom rows
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;

            //Get to the first atom row
            int j=0;
            for(j=0;j<atomInfoLineNo-1;j++){
                reader.readLine();
            }
            // Column positions are 1-based offsets from the loop_ line, because the header lines
            // follow it one per column. The type symbol column is used when present and the label
            // column otherwise. In the example, indexAtom is 32 - 30 = 2 and the x, y and z
            // columns are 3, 4 and 5.
            if(atomTypeSymbolLineNo!=0){
                indexAtom=atomTypeSymbolLineNo-loopLineNo;
            }
            else
                indexAtom=atomLabelLineNo-loopLineNo;

            // y and z are assumed to sit in the two columns right after x, which is what the
            // header order fract_x, fract_y, fract_z gives.
            indexAtomX=atomFractxLineNo-loopLineNo;
            indexAtomY=atomFractxLineNo-loopLineNo+1;
            indexAtomZ=atomFractxLineNo-loopLineNo+2;

            while ((line = reader.readLine()) != null){
                // Only a leading space is trimmed. Without the trim, splitting on whitespace would
                // give an empty first token and shift every column index by one.
                if(line.startsWith(" ")){
                    line=line.trim();
                }
                String[] tokens = line.split("\\s+");
                // Rows are read until one splits into fewer than four tokens, such as a blank line
                // or the next loop_, so the atom block must be followed by such a line or by the
                // end of the file. The -1 turns the 1-based column numbers into array indices.
                // With the example indices, the row "Si1 Si 0.125(1) 0.125 0.125 1.0" stores
                // species "Si" and x "0.125".
                if(tokens.length>=4){
                    species.add(tokens[(indexAtom-1)]);
                    // replaceAll removes everything from the first "(", so "0.125(1)" is kept as
                    // "0.125". The coordinates stay strings because step 5 splices them as text
                    // into the operator expressions.
                    xPos.add(tokens[(indexAtomX-1)].replaceAll("\\(.*", ""));
                    yPos.add(tokens[(indexAtomY-1)].replaceAll("\\(.*", ""));
                    zPos.add(tokens[(indexAtomZ-1)].replaceAll("\\(.*", ""));
                }
                else break;
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }
        //3.Read the symmetry operators
        try {
            // Pass 3 finds the first identity operator line and the loop_ that opens its block.
            // The scan stops at that line, so every recorded loop_ lies above it, and the
            // selection below keeps the nearest one, just as for loopLineNo. If no identity line
            // exists, xyzLineNo and loopSymLineNo stay 0.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            int lineNo=1;
            int distance=0;
            List<Integer> loop_lineNoXYZ=new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                // All whitespace is removed first, so "x, y, z", "'x, y, z'" and "1 x,y,z" all
                // contain x,y,z.
                String noSpaceLine=line.replaceAll("\\s+", "");
                if(noSpaceLine.contains("loop_")){
                    loop_lineNoXYZ.add(lineNo);
                }
                // The explicit-sign form needs its own test because "+x,+y,+z" does not contain
                // "x,y,z".
                if(noSpaceLine.contains("x,y,z")||noSpaceLine.contains("+x,+y,+z")){
                    xyzLineNo=lineNo;
                    break;
                }
                lineNo++;
            }
            for(int i=0; i<loop_lineNoXYZ.size();i++){
                if(xyzLineNo-loop_lineNoXYZ.get(i)>0){
                    if(xyzLineNo-loop_lineNoXYZ.get(i)<distance){
                        loopSymLineNo=loop_lineNoXYZ.get(i);
                    }
                    else {
                        distance=xyzLineNo-loop_lineNoXYZ.get(i);
                        loopSymLineNo=loop_lineNoXYZ.get(i);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }
        //3.1Read symmetry operators
        try {
            // Pass 3.1 skips xyzLineNo minus 1 lines so that the first read is the identity
            // operator itself. Each following line is then stored verbatim, with any id number and
            // quotes included.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            //Get to the first symmetry operator line
            int j=0;
            for(j=0;j<xyzLineNo-1;j++){
                reader.readLine();
            }
            while ((line = reader.readLine()) != null){
                String arr1[]=line.split(",");
                // A line with fewer than three comma-separated parts ends the list, so "-x, -y,
                // -z" is kept but a blank line or "loop_" stops it.
                if(arr1.length>=3){
                    symOp.add(line);
                }
                else break;
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood=false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood=false;
        }
        //4.1 Remove the braces and stuff
        if(loopLineNo==0)
            parseGood=false;
        // Step 4.1 runs only when every pass succeeded and an atom loop was found. A file with no
        // loop_ above its atom_site_fract lines fails here without a message of its own.
        if(parseGood){
            //Remove the standard uncertainty, as in 5.431(2), from a,b,c,alpha,beta,gamma values
            lat_a_string=lat_a_string.replaceAll("\\(.*","");
            // The replace call drops a ")" that has no "(" before it, which the replaceAll above
            // would leave; "5.431(2)" is already "5.431" after the first call.
            lat_a_string=lat_a_string.replace(")","");
            lat_b_string=lat_b_string.replaceAll("\\(.*","");
            lat_b_string=lat_b_string.replace(")","");
            lat_c_string=lat_c_string.replaceAll("\\(.*","");
            lat_c_string=lat_c_string.replace(")","");
            lat_alpha_string=lat_alpha_string.replaceAll("\\(.*","");
            lat_alpha_string=lat_alpha_string.replace(")","");
            lat_beta_string=lat_beta_string.replaceAll("\\(.*","");
            lat_beta_string=lat_beta_string.replace(")","");
            lat_gamma_string=lat_gamma_string.replaceAll("\\(.*","");
            lat_gamma_string=lat_gamma_string.replace(")","");
            //conversion from String to Double
            try {
                // A tag missing from the file leaves its string empty, and parseDouble on an empty
                // or non-numeric string throws NumberFormatException, which marks the parse bad.
                // Values parsed before the failing one are still stored.
                lat_a=Double.parseDouble(lat_a_string);
                lat_b=Double.parseDouble(lat_b_string);
                lat_c=Double.parseDouble(lat_c_string);
                alpha=Double.parseDouble(lat_alpha_string);
                beta=Double.parseDouble(lat_beta_string);
                gamma=Double.parseDouble(lat_gamma_string);
            }
            catch (NumberFormatException exception){
                parseGood=false;
                textView.setText("Bad data");
            }

        }
        //Get the lattice type
        if(parseGood){
            // The branches are tried in order and compare boxed Doubles with equals, so values
            // must match exactly as parsed: "90" and "90.000" both become 90.0, but 89.99 is not
            // 90. The tests describe, in turn, cubic (1), hexagonal (2), rhombohedral (3),
            // tetragonal (4), orthorhombic (5), monoclinic with only beta away from 90 (6) and
            // triclinic with all angles different (7). Anything else, such as a = c with a
            // different b, gives 0. Example: a = b = c = 5.431 with all angles at 90 gives 1.
            if((lat_a.equals(lat_b))&&(lat_b.equals(lat_c))&&(alpha.equals(beta))&&(beta.equals(gamma))&&(gamma.equals(90.0)))
                latticeType=1;
            else if ((lat_a.equals(lat_b))&&(lat_b.equals(lat_c)==false)&&(alpha.equals(beta))&&(beta.equals(90.0))&&(gamma.equals(120.0)))
                latticeType=2;
            else if ((lat_a.equals(lat_b))&&(lat_b.equals(lat_c))&&(alpha.equals(beta))&&(beta.equals(gamma))&&(gamma.equals(90.0)==false))
                latticeType=3;
            else if ((lat_a.equals(lat_b))&&(lat_b.equals(lat_c)==false)&&(alpha.equals(beta))&&(beta.equals(gamma))&&(gamma.equals(90.0)))
                latticeType=4;
            else if ((lat_a.equals(lat_b)==false)&&(lat_b.equals(lat_c)==false)&&(lat_a.equals(lat_c)==false)&&(alpha.equals(beta))&&(beta.equals(gamma))&&(gamma.equals(90.0)))
                latticeType=5;
            else if ((lat_a.equals(lat_b)==false)&&(lat_b.equals(lat_c)==false)&&(lat_a.equals(lat_c)==false)&&(alpha.equals(90.0))&&(alpha.equals(gamma))&&(alpha.equals(beta)==false))
                latticeType=6;
            else if ((lat_a.equals(lat_b)==false)&&(lat_b.equals(lat_c)==false)&&(lat_a.equals(lat_c)==false)&&(alpha.equals(beta)==false)&&(beta.equals(gamma)==false)&&(alpha.equals(gamma)==false))
                latticeType=7;
            else
                latticeType=0;

        }

        //5.To implement the symmetry operations on the atoms

        symX=new double[species.size()][symOp.size()];
        // Each array has one row per input atom and one column per stored operator. symX, symY and
        // symZ receive the transformed fractional coordinates; symXPos, symYPos and symZPos
        // receive the Cartesian ones from step 7. They are allocated even when parseGood is false,
        // so steps 5 and 7 still run on whatever atoms were read.
        symY=new double[species.size()][symOp.size()];
        symZ=new double[species.size()][symOp.size()];
        symXPos=new double[species.size()][symOp.size()];
        symYPos=new double[species.size()][symOp.size()];
        symZPos=new double[species.size()][symOp.size()];
        // The gap between the operator loop_ and the first operator line tells the row layout. A
        // gap of 2 means one header, so the row is just the operator and every quote is dropped. A
        // larger gap means a leading id column, as in "1 'x, y, z'". Splitting that on the quote
        // gives the id part and the operator, and only a two-part result is replaced by the
        // operator; an unquoted operator loses the number before its first space. Any other gap
        // leaves symX, symY and symZ all zero.
        if((xyzLineNo-loopSymLineNo)==2) {
            // symOp entries are rewritten in place during the first atom's pass, so later atoms
            // and the final report see the operators with their quotes already removed.
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    if(symOp.get(j).contains("'")){
                        symOp.set(j,symOp.get(j).replaceAll("'",""));
                    }
                    String[] mathStringArray = symOp.get(j).split(",");
                    // Each letter is replaced by the atom's coordinate text, so the operator
                    // "-x+1/2, y, z" with x = "0.125" becomes "-0.125+1/2" on the first axis.
                    // Replacing x first leaves no new y or z behind, as long as the inserted
                    // coordinate text contains neither letter.
                    mathStringArray[0] = mathStringArray[0].replace("x", xPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("y", yPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("z", zPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("x", xPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("y", yPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("z", zPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("x", xPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("y", yPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("z", zPos.get(i));
                    // Math here is not java.lang.Math, which has no eval and which this file names
                    // in full wherever it uses it. The expression text for each axis goes to
                    // Math.eval, and the returned number is the new fractional coordinate, not yet
                    // wrapped into the cell.
                    symX[i][j]=Math.eval(mathStringArray[0]);
                    symY[i][j]=Math.eval(mathStringArray[1]);
                    symZ[i][j]=Math.eval(mathStringArray[2]);

                }
            }
        }
        else if((xyzLineNo-loopSymLineNo)>2){
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    if(symOp.get(j).contains("'")){
                        String seperatorArr[]={"'"};
                        String mathStringArray1[]=symOp.get(j).split(seperatorArr[0]);
                        // Only an operator that splits into exactly two parts is replaced, as "1
                        // 'x, y, z'" splits into "1 " and "x, y, z". After that the entry has no
                        // quote left, so on later atoms it takes the unquoted branch, whose
                        // digit-and-space pattern no longer matches and leaves it unchanged.
                        if(mathStringArray1.length==2)
                            symOp.set(j,mathStringArray1[1]);
                    }
                    // Unquoted, the operator follows a numeric id and a space, as in "2 -x,-y,-z".
                    else symOp.set(j,symOp.get(j).trim().replaceAll("^\\d+\\s+",""));
                    // The split needs at least three parts, which pass 3.1 checked on the raw
                    // line. Removing the id and the quotes keeps the commas, so the three axes are
                    // parts 0, 1 and 2.
                    String[] mathStringArray = symOp.get(j).split(",");
                    mathStringArray[0] = mathStringArray[0].replace("x", xPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("y", yPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("z", zPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("x", xPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("y", yPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("z", zPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("x", xPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("y", yPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("z", zPos.get(i));
                    symX[i][j]=Math.eval(mathStringArray[0]);
                    symY[i][j]=Math.eval(mathStringArray[1]);
                    symZ[i][j]=Math.eval(mathStringArray[2]);
                }
            }
        }

        //6.Lattice vectors
        if(parseGood) {

            // The lattice vectors hold Cartesian components, with a along x; in step 7 a
            // fractional point (u, v, w) becomes u·A + v·B + w·C. For type 1 the three axes are
            // orthogonal and lie along x, y and z.
            if(latticeType==1){
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            }
            else if(latticeType==2){
                // Type 2 puts b at 120 degrees from a in the xy-plane and uses a's length for it,
                // since a equals b for this type. For a = 3 this gives B = (-1.5, 2.598, 0), with
                // c along z.
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = lat_a*(-0.5);
                latticeVectorB[1] = java.lang.Math.sqrt(3.0)/2.0*lat_a;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            }
            else if(latticeType==4){
                // Types 4 and 5 have all angles at 90, so they get the same orthogonal axes as
                // type 1, each with its own lengths.
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            }
            else if(latticeType==5){
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            }
            else if(latticeType==6){
                // Type 6 keeps a and b orthogonal and tilts c in the xz-plane by beta, converted
                // from degrees to radians: c = 10 with beta = 100 gives C = (-1.736, 0, 9.848).
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = lat_c*java.lang.Math.cos(beta*(java.lang.Math.PI/180.0));
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c*java.lang.Math.sin(beta*(java.lang.Math.PI/180.0));
            }
            else if(latticeType==7){
                // Type 7 uses the general construction. b lies in the xy-plane at angle gamma from
                // a. The x and y parts of c follow from its dot products with a and b, which are
                // ac·cos(beta) and bc·cos(alpha), and its z part follows from its length.
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = lat_b*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0));
                latticeVectorB[1] = lat_b*java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0));
                latticeVectorB[2] = 0;

                latticeVectorC[0] = lat_c*java.lang.Math.cos(beta*(java.lang.Math.PI/180.0));
                latticeVectorC[1] = lat_c*(java.lang.Math.cos(alpha*(java.lang.Math.PI/180.0))-java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0)))/java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0));
                // The z part is whatever remains of c's length, sqrt(c² − cx² − cy²). With all
                // angles at 90, cx and cy come out near 0 and cz is c.
                latticeVectorC[2] = java.lang.Math.sqrt(lat_c*lat_c-java.lang.Math.pow((lat_c*java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))),2)-java.lang.Math.pow((lat_c*(java.lang.Math.cos(alpha*(java.lang.Math.PI/180.0))-java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0)))/java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0))),2));
            }
            else{
                // Types 0 and 3 have no branch of their own and take the same general construction
                // as type 7, which assumes no angle is 90.
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = lat_b*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0));
                latticeVectorB[1] = lat_b*java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0));
                latticeVectorB[2] = 0;

                latticeVectorC[0] = lat_c*java.lang.Math.cos(beta*(java.lang.Math.PI/180.0));
                latticeVectorC[1] = lat_c*(java.lang.Math.cos(alpha*(java.lang.Math.PI/180.0))-java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0)))/java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0));
                latticeVectorC[2] = java.lang.Math.sqrt(lat_c*lat_c-java.lang.Math.pow((lat_c*java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))),2)-java.lang.Math.pow((lat_c*(java.lang.Math.cos(alpha*(java.lang.Math.PI/180.0))-java.lang.Math.cos(beta*(java.lang.Math.PI/180.0))*java.lang.Math.cos(gamma*(java.lang.Math.PI/180.0)))/java.lang.Math.sin(gamma*(java.lang.Math.PI/180.0))),2));
            }
        }
        //7. Finding the cartesian coordinates
        double tolerance=0.02;
        // Each atom is paired with each operator, and every pair adds exactly one entry to the
        // four Final lists. Before deduplication they therefore hold species.size() × symOp.size()
        // entries, in the same order. When parseGood is false, the lattice vectors are still the
        // zeros from the reset, so entries made here sit at the origin and are never shown.
        for (int i = 0; i < species.size(); i++) {
            for (int j = 0; j < symOp.size(); j++) {
                double tempSymX=symX[i][j];
                double tempSymY=symY[i][j];
                double tempSymZ=symZ[i][j];
                String tempSpecies=species.get(i);
                boolean insideCell=false;
                // A point already in [0, 0.99) on every axis is converted as it is. The else
                // branch also catches values in [0.99, 1) and tiny negatives, which the loops
                // below settle.
                if((symX[i][j]>=0)&&(symY[i][j]>=0)&&(symZ[i][j]>=0)&&(symX[i][j]<0.99)&&(symY[i][j]<0.99)&&(symZ[i][j]<0.99)) {
                    //Calculate positions in cartesian coordinates
                    symXPos[i][j] = symX[i][j] * latticeVectorA[0] + symY[i][j] * latticeVectorB[0] + symZ[i][j] * latticeVectorC[0];
                    symYPos[i][j] = symX[i][j] * latticeVectorA[1] + symY[i][j] * latticeVectorB[1] + symZ[i][j] * latticeVectorC[1];
                    symZPos[i][j] = symX[i][j] * latticeVectorA[2] + symY[i][j] * latticeVectorB[2] + symZ[i][j] * latticeVectorC[2];
                    xPosFinalAng.add(symXPos[i][j]);
                    yPosFinalAng.add(symYPos[i][j]);
                    zPosFinalAng.add(symZPos[i][j]);
                    speciesFinal.add(tempSpecies);
                }
                else{
                    //Shift everything to the positive quadrant
                    while(tempSymX<(-0.01)||tempSymY<(-0.01)||tempSymZ<(-0.01)){
                        // Each pass adds 1 to every axis still below -0.01, so -1.3 becomes -0.3
                        // and then 0.7. Values from -0.01 up to 0 are left as they are, slightly
                        // negative.
                        if(tempSymX<(-0.01))
                            tempSymX=tempSymX+1;
                        if(tempSymY<(-0.01))
                            tempSymY=tempSymY+1;
                        if(tempSymZ<(-0.01))
                            tempSymZ=tempSymZ+1;
                    }
                    // Each pass subtracts 1 from every axis at or above about 0.98 (value minus 1
                    // at least -0.02), and the loop stops once all three are below that. Example:
                    // (0.5, 0.995, 0.2) fails the range test above and nothing is negative, so one
                    // pass turns y into -0.005 while x and z stay, and the point is stored as
                    // (0.5, -0.005, 0.2). A value such as 2.3 takes two passes to reach 0.3.
                    while(insideCell!=true){
                        //Bring everything inside the unit cell by subtracting 1 and taking the point inside the cell whenever the new point is positive
                        if((tempSymX-1)>=(0.0-tolerance))
                            tempSymX=tempSymX-1.0;
                        if((tempSymY-1)>=(0.0-tolerance))
                            tempSymY=tempSymY-1.0;
                        if((tempSymZ-1)>=(0.0-tolerance))
                            tempSymZ=tempSymZ-1.0;
                        //Once everything inside the unit cell break
                        if((tempSymX-1)<(0.0-tolerance)&&(tempSymY-1)<(0.0-tolerance)&&(tempSymZ-1)<(0.0-tolerance)){
                            // The Cartesian conversion uses the wrapped values, while symX, symY
                            // and symZ keep the unwrapped ones that the report prints.
                            insideCell=true;
                            //Calculate positions in cartesian coordinates
                            symXPos[i][j] = tempSymX * latticeVectorA[0] + tempSymY * latticeVectorB[0] + tempSymZ * latticeVectorC[0];
                            symYPos[i][j] = tempSymX * latticeVectorA[1] + tempSymY * latticeVectorB[1] + tempSymZ * latticeVectorC[1];
                            symZPos[i][j] = tempSymX * latticeVectorA[2] + tempSymY * latticeVectorB[2] + tempSymZ * latticeVectorC[2];
                            xPosFinalAng.add(symXPos[i][j]);
                            yPosFinalAng.add(symYPos[i][j]);
                            zPosFinalAng.add(symZPos[i][j]);
                            speciesFinal.add(tempSpecies);
                            break;
                        }
                    }
                }
            }
        }
        //7.1. Eliminate multiple occurrences of the same atom
        for (int i = 0; i < speciesFinal.size(); i++) {
            // Each entry is compared with every earlier one. Positions within 1E-3 on all three
            // Cartesian axes count as the same site, and the later entry is removed, so the first
            // occurrence and its species are kept. Two operators that send an atom to the same
            // point leave a single entry.
            for (int j = 0; j < i; j++) {
                if((java.lang.Math.abs(xPosFinalAng.get(i)-xPosFinalAng.get(j))<=1E-3)&&(java.lang.Math.abs(yPosFinalAng.get(i)-yPosFinalAng.get(j))<=1E-3)&&(java.lang.Math.abs(zPosFinalAng.get(i)-zPosFinalAng.get(j))<=1E-3)){
                    speciesFinal.remove(i);
                    xPosFinalAng.remove(i);
                    yPosFinalAng.remove(i);
                    zPosFinalAng.remove(i);
                    // Removing index i shifts the next entry down into i, and stepping i back
                    // makes the outer i++ land on it. The entry now at the lowered i was already
                    // compared with all earlier ones, so the rest of the inner loop finds nothing
                    // new. All four lists are removed together to keep them aligned by index.
                    i--;
                }
            }
        }


        // The report is written only for a good parse, and setText first clears any earlier text.
        // It lists the parsed header values, the lattice type number and the line numbers each
        // pass found, which is where to look when a file is read wrongly.
        if(parseGood) {
            textView.setText("Space Group: " + spaceGroup + "\n");
            textView.append("a: " + lat_a_string + "\n");
            textView.append("b: " + lat_b_string + "\n");
            textView.append("c: " + lat_c_string + "\n");
            textView.append("alpha: " + lat_alpha_string + "\n");
            textView.append("beta: " + lat_beta_string + "\n");
            textView.append("gamma: " + lat_gamma_string + "\n");
            textView.append("Bravais Lattice: " + latticeType + "\n");
            textView.append("loop_ Line no:   " + loopLineNo + "\n");
            textView.append("atom_label Line no: " + atomLabelLineNo + "\n");
            textView.append("atom_type Line no: " + atomTypeSymbolLineNo + "\n");
            textView.append("atom_fract Line no: " + atomFractxLineNo + "\n");
            textView.append("atom_info Line no: " + atomInfoLineNo + "\n");
            textView.append("xyz Line no: " + xyzLineNo + "\n");
            textView.append("symLoop Line no: "+loopSymLineNo+"\n");
            // Input atoms as read, with their coordinates as text, followed by the operators as
            // rewritten in step 5.
            for (int i = 0; i < species.size(); i++)
                textView.append(species.get(i) + "  " + xPos.get(i) + "  " + yPos.get(i) + "  " + zPos.get(i) + "\n");
            textView.append("Symmetry Operations: " + symOp.size() + "\n");
            for (int i = 0; i < symOp.size(); i++)
                textView.append(symOp.get(i) + "\n");
            textView.append("______________________\n");
            // Unwrapped fractional results of step 5, one block per input atom and one line per
            // operator. The next loop prints the Cartesian values of the wrapped positions in the
            // same layout.
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    textView.append(symX[i][j] + "  " + symY[i][j] + "  " + symZ[i][j] + "\n");
                }
                textView.append("_______________________\n");
            }
            //This is to display the positions after applying symmetry operations
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    textView.append(symXPos[i][j] + "  " + symYPos[i][j] + "  " + symZPos[i][j] + "\n");
                }
                textView.append("_______________________\n");
            }
            // Printed row by row, so each column is one lattice vector: row i holds the i-th
            // Cartesian component of a, b and c.
            textView.append("Lattice vectors:\na     b      c\n");
            textView.append("___________________________\n");
            for (int i = 0; i < 3; i++) {
                textView.append(Double.toString(latticeVectorA[i]) + "   " + Double.toString(latticeVectorB[i]) + "   " + Double.toString(latticeVectorC[i]));
                textView.append("\n");
            }

            textView.append("___________________________\n");
            //Display the final cartesian positions
            textView.append("Cartesian Coordinates:\n");
            textView.append("___________________________\n");
            // Cartesian positions after deduplication, one per distinct site, in the units of the
            // lattice constants.
            for (int i = 0; i < speciesFinal.size(); i++) {
                textView.append(speciesFinal.get(i) + "   " + String.valueOf(xPosFinalAng.get(i)) + "   " + String.valueOf(yPosFinalAng.get(i)) + "   " + String.valueOf(zPosFinalAng.get(i)) + "\n");
            }
            textView.append("___________________________\n");
            //Display the crystal coordinates
            textView.append("Crystal Coordinates:\n");
            textView.append("___________________________\n");
            // volumeUC is the determinant of the matrix whose columns are A, B and C, that is the
            // triple product A·(B×C), which is the cell volume. For a cubic cell with a = 5.431 it
            // is 5.431³ ≈ 160.19.
            double volumeUC=latticeVectorA[0]*(latticeVectorB[1]*latticeVectorC[2]-latticeVectorC[1]*latticeVectorB[2])-latticeVectorB[0]*(latticeVectorA[1]*latticeVectorC[2]-latticeVectorC[1]*latticeVectorA[2])+latticeVectorC[0]*(latticeVectorA[1]*latticeVectorB[2]-latticeVectorB[1]*latticeVectorA[2]);
            for (int i = 0; i < speciesFinal.size(); i++) {
                // The three coefficient sets are B×C, C×A and A×B. Dotted with a Cartesian point
                // and divided by the volume, they give its fractional coordinates, undoing the
                // conversion in step 7. In the cubic example, a point at x = 1.35775 gives
                // 1.35775·a²/a³ = 0.25.
                xPosFinalCryst.add(xPosFinalAng.get(i)*(latticeVectorB[1]*latticeVectorC[2]-latticeVectorC[1]*latticeVectorB[2])+yPosFinalAng.get(i)*(latticeVectorC[0]*latticeVectorB[2]-latticeVectorC[2]*latticeVectorB[0])+zPosFinalAng.get(i)*(latticeVectorC[1]*latticeVectorB[0]-latticeVectorC[0]*latticeVectorB[1]));
                yPosFinalCryst.add(xPosFinalAng.get(i)*(latticeVectorC[1]*latticeVectorA[2]-latticeVectorC[2]*latticeVectorA[1])+yPosFinalAng.get(i)*(latticeVectorC[2]*latticeVectorA[0]-latticeVectorC[0]*latticeVectorA[2])+zPosFinalAng.get(i)*(latticeVectorC[0]*latticeVectorA[1]-latticeVectorC[1]*latticeVectorA[0]));
                zPosFinalCryst.add(xPosFinalAng.get(i)*(latticeVectorA[1]*latticeVectorB[2]-latticeVectorB[1]*latticeVectorA[2])+yPosFinalAng.get(i)*(latticeVectorA[2]*latticeVectorB[0]-latticeVectorB[2]*latticeVectorA[0])+zPosFinalAng.get(i)*(latticeVectorA[0]*latticeVectorB[1]-latticeVectorB[0]*latticeVectorA[1]));

                //Normalize the values with the unit cell volume
                xPosFinalCryst.set(i,xPosFinalCryst.get(i)/volumeUC);
                yPosFinalCryst.set(i,yPosFinalCryst.get(i)/volumeUC);
                zPosFinalCryst.set(i,zPosFinalCryst.get(i)/volumeUC);

                // Because this undoes step 7 up to rounding, these are the wrapped fractional
                // coordinates, including slightly negative ones such as -0.005.
                textView.append(speciesFinal.get(i) + "   " + String.valueOf(xPosFinalCryst.get(i)) + "   " + String.valueOf(yPosFinalCryst.get(i)) + "   " + String.valueOf(zPosFinalCryst.get(i)) + "\n");
            }
        }
    }
    /**
     * Runs the same pipeline as cifReadAssets but opens filenamePath as a plain file, creating a
     * new FileInputStream for every pass. Only the stream source differs; the parsing rules,
     * thresholds and report are the same.
     */
    static void cifReadSDcard(String filenamePath, TextView textView, Context context){
        // The File is built once and reopened in each pass. A path that does not exist or cannot
        // be opened makes the FileInputStream constructor throw FileNotFoundException, which each
        // pass catches.
        File file=new File(filenamePath);
        FileInputStream filein;
        //Reset initial values
        parseGood = true;
        // Same reset as in cifReadAssets, needed for the same reason: the steps below append to
        // these shared lists.
        spaceGroup = "";
        lat_a_string = lat_b_string = lat_c_string = lat_alpha_string = lat_beta_string = lat_gamma_string = "";
        loopLineNo = 0;
        atomLabelLineNo = 0;
        atomTypeSymbolLineNo = 0;
        atomFractxLineNo = 0;
        atomInfoLineNo = 0;
        indexAtom = 0;
        indexAtomX = 0;
        indexAtomY = 0;
        indexAtomZ = 0;
        species.clear();
        xPos.clear();
        yPos.clear();
        zPos.clear();
        loopSymLineNo = 0;
        xyzLineNo = 0;
        xyzLastLineNo = 0;
        symOp.clear();
        latticeVectorA = new double[3];
        latticeVectorB = new double[3];
        latticeVectorC = new double[3];
        speciesFinal.clear();
        xPosFinalAng.clear();
        yPosFinalAng.clear();
        zPosFinalAng.clear();
        xPosFinalCryst.clear();
        yPosFinalCryst.clear();
        zPosFinalCryst.clear();

        //1.Extract the lattice constants, space group
        try {
            // Pass 1, as in cifReadAssets: the last occurrence of each tag wins, and a missing tag
            // leaves an empty string that the parse in step 4.1 reports as "Bad data".
            filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("length_a")) {
                    String[] tokens = line.split("\\s+");
                    lat_a_string = tokens[1];
                } else if (line.contains("length_b")) {
                    String[] tokens = line.split("\\s+");
                    lat_b_string = tokens[1];
                } else if (line.contains("length_c")) {
                    String[] tokens = line.split("\\s+");
                    lat_c_string = tokens[1];
                } else if (line.contains("angle_alpha")) {
                    String[] tokens = line.split("\\s+");
                    lat_alpha_string = tokens[1];
                } else if (line.contains("angle_beta")) {
                    String[] tokens = line.split("\\s+");
                    lat_beta_string = tokens[1];
                } else if (line.contains("angle_gamma")) {
                    String[] tokens = line.split("\\s+");
                    lat_gamma_string = tokens[1];
                } else if (line.contains("space_group_name_H-M") && line.contains("'")) {
                    String[] tokens = line.split("'");
                    spaceGroup = tokens[1];
                }
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found1");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }
        //Read the loop_ appearing before the atom type and coordinates
        try {
            // Pass 2 collects the loop_ line numbers and the last atom_site_fract line, in the
            // same 1-based count used by the passes after it.
            filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));
            String line;
            List<Integer> loop_lineNo = new ArrayList<>();
            int lineNo = 1;
            int lineNoFract = 0;
            while ((line = reader.readLine()) != null) {
                if (line.contains("loop_")) {
                    loop_lineNo.add(lineNo);
                }
                if (line.contains("atom_site_fract")) {
                    lineNoFract = lineNo;
                }
                lineNo++;
            }
            int distance = 0;
            // Same selection as in cifReadAssets: the nearest loop_ above the atom_site_fract line,
            // otherwise 0.
            for (int i = 0; i < loop_lineNo.size(); i++) {
                if (lineNoFract - loop_lineNo.get(i) > 0) {
                    if (lineNoFract - loop_lineNo.get(i) < distance) {
                        loopLineNo = loop_lineNo.get(i);
                    } else {
                        distance = lineNoFract - loop_lineNo.get(i);
                        loopLineNo = loop_lineNo.get(i);
                    }
                }
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found2");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }

        //2.Read the atom types and positions
        //2.1Find the atom_site header lines following the loop_
        try {
             filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));
            String line;
            //Get to the First loop_
            int j = 0;
            for (j = 0; j < loopLineNo; j++) {
                reader.readLine();
            }
            int lineNo = loopLineNo + 1;
            while ((line = reader.readLine()) != null) {
                if (line.contains("atom_site_type_symbol")) {
                    atomTypeSymbolLineNo = lineNo;
                }
                if (line.contains("atom_site_label")) {
                    atomLabelLineNo = lineNo;
                }
                if (line.contains("atom_site_fract_x")) {
                    atomFractxLineNo = lineNo;
                }
                if (!line.contains("atom_site")) {
                    atomInfoLineNo = lineNo;
                    break;
                }
                lineNo++;
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }
        //2.3Read the atom rows
        try {
             filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));
            String line;

            //Get to the first atom row
            int j = 0;
            for (j = 0; j < atomInfoLineNo - 1; j++) {
                reader.readLine();
            }
            // Another example: headers _atom_site_label (13) and _atom_site_fract_x, _y and _z (14
            // to 16), with no type symbol, give indexAtom 13 - 12 = 1, the label column, and
            // coordinate columns 2, 3 and 4. The row "O1 0.25 0.1 0.3" then stores "O1" as its
            // species.
            if (atomTypeSymbolLineNo != 0) {
                indexAtom = atomTypeSymbolLineNo - loopLineNo;
            } else
                indexAtom = atomLabelLineNo - loopLineNo;

            indexAtomX = atomFractxLineNo - loopLineNo;
            indexAtomY = atomFractxLineNo - loopLineNo + 1;
            indexAtomZ = atomFractxLineNo - loopLineNo + 2;

            // Rows end at the first line with fewer than four whitespace-separated tokens, so an
            // atom loop whose rows have fewer than four columns reads no rows.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(" ")) {
                    line = line.trim();
                }
                String[] tokens = line.split("\\s+");
                if (tokens.length >= 4) {
                    species.add(tokens[(indexAtom - 1)]);
                    xPos.add(tokens[(indexAtomX - 1)].replaceAll("\\(.*", ""));
                    yPos.add(tokens[(indexAtomY - 1)].replaceAll("\\(.*", ""));
                    zPos.add(tokens[(indexAtomZ - 1)].replaceAll("\\(.*", ""));
                } else break;
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }
        //3.Read the symmetry operators
        try {
             filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));
            String line;
            int lineNo = 1;
            int distance = 0;
            List<Integer> loop_lineNoXYZ = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                String noSpaceLine = line.replaceAll("\\s+", "");
                if (noSpaceLine.contains("loop_")) {
                    loop_lineNoXYZ.add(lineNo);
                }
                if (noSpaceLine.contains("x,y,z") || noSpaceLine.contains("+x,+y,+z")) {
                    xyzLineNo = lineNo;
                    break;
                }
                lineNo++;
            }
            for (int i = 0; i < loop_lineNoXYZ.size(); i++) {
                if (xyzLineNo - loop_lineNoXYZ.get(i) > 0) {
                    if (xyzLineNo - loop_lineNoXYZ.get(i) < distance) {
                        loopSymLineNo = loop_lineNoXYZ.get(i);
                    } else {
                        distance = xyzLineNo - loop_lineNoXYZ.get(i);
                        loopSymLineNo = loop_lineNoXYZ.get(i);
                    }
                }
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }
        //3.1Read symmetry operators
        try {
             filein=new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(filein));
            String line;
            //Get to the first symmetry operator line
            int j = 0;
            for (j = 0; j < xyzLineNo - 1; j++) {
                reader.readLine();
            }
            while ((line = reader.readLine()) != null) {
                String arr1[] = line.split(",");
                if (arr1.length >= 3) {
                    symOp.add(line);
                } else break;
            }
            filein.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            textView.setText("File not found");
            parseGood = false;
        } catch (IOException e) {
            e.printStackTrace();
            textView.setText("IO exception");
            parseGood = false;
        }
        //4.1 Remove the braces and stuff
        if (loopLineNo == 0)
            parseGood = false;
        // Runs only after a successful read with an atom loop found; the uncertainty removal and
        // parsing match cifReadAssets.
        if (parseGood) {
            //Remove the standard uncertainty, as in 5.431(2), from a,b,c,alpha,beta,gamma values
            lat_a_string = lat_a_string.replaceAll("\\(.*", "");
            lat_a_string = lat_a_string.replace(")", "");
            lat_b_string = lat_b_string.replaceAll("\\(.*", "");
            lat_b_string = lat_b_string.replace(")", "");
            lat_c_string = lat_c_string.replaceAll("\\(.*", "");
            lat_c_string = lat_c_string.replace(")", "");
            lat_alpha_string = lat_alpha_string.replaceAll("\\(.*", "");
            lat_alpha_string = lat_alpha_string.replace(")", "");
            lat_beta_string = lat_beta_string.replaceAll("\\(.*", "");
            lat_beta_string = lat_beta_string.replace(")", "");
            lat_gamma_string = lat_gamma_string.replaceAll("\\(.*", "");
            lat_gamma_string = lat_gamma_string.replace(")", "");
            //conversion from String to Double
            try {
                // Example: "_cell_angle_beta 100.5(3)" arrives here as "100.5" and parses to
                // 100.5, while "?" or an empty value throws and sets "Bad data".
                lat_a = Double.parseDouble(lat_a_string);
                lat_b = Double.parseDouble(lat_b_string);
                lat_c = Double.parseDouble(lat_c_string);
                alpha = Double.parseDouble(lat_alpha_string);
                beta = Double.parseDouble(lat_beta_string);
                gamma = Double.parseDouble(lat_gamma_string);
            } catch (NumberFormatException exception) {
                parseGood = false;
                textView.setText("Bad data");
            }
        }
        //Get the lattice type
        if (parseGood) {
            // Same exact-equality classification as in cifReadAssets. For example, a = b = 4.1 and
            // c = 6.7 with alpha = beta = 90 and gamma = 120 gives type 2.
            if ((lat_a.equals(lat_b)) && (lat_b.equals(lat_c)) && (alpha.equals(beta)) && (beta.equals(gamma)) && (gamma.equals(90.0)))
                latticeType = 1;
            else if ((lat_a.equals(lat_b)) && (lat_b.equals(lat_c) == false) && (alpha.equals(beta)) && (beta.equals(90.0)) && (gamma.equals(120.0)))
                latticeType = 2;
            else if ((lat_a.equals(lat_b)) && (lat_b.equals(lat_c)) && (alpha.equals(beta)) && (beta.equals(gamma)) && (gamma.equals(90.0) == false))
                latticeType = 3;
            else if ((lat_a.equals(lat_b)) && (lat_b.equals(lat_c) == false) && (alpha.equals(beta)) && (beta.equals(gamma)) && (gamma.equals(90.0)))
                latticeType = 4;
            else if ((lat_a.equals(lat_b) == false) && (lat_b.equals(lat_c) == false) && (lat_a.equals(lat_c) == false) && (alpha.equals(beta)) && (beta.equals(gamma)) && (gamma.equals(90.0)))
                latticeType = 5;
            else if ((lat_a.equals(lat_b) == false) && (lat_b.equals(lat_c) == false) && (lat_a.equals(lat_c) == false) && (alpha.equals(90.0)) && (alpha.equals(gamma)) && (alpha.equals(beta) == false))
                latticeType = 6;
            else if ((lat_a.equals(lat_b) == false) && (lat_b.equals(lat_c) == false) && (lat_a.equals(lat_c) == false) && (alpha.equals(beta) == false) && (beta.equals(gamma) == false) && (alpha.equals(gamma) == false))
                latticeType = 7;
            else
                latticeType = 0;

        }

        //5.To implement the symmetry operations on the atoms

        symX = new double[species.size()][symOp.size()];
        // Sized from the lists just read. With no atoms or no operators these are empty, and the
        // symmetry and wrapping loops below do nothing.
        symY = new double[species.size()][symOp.size()];
        symZ = new double[species.size()][symOp.size()];
        symXPos = new double[species.size()][symOp.size()];
        symYPos = new double[species.size()][symOp.size()];
        symZPos = new double[species.size()][symOp.size()];
        // A gap of 2 means the row is the bare operator. A larger gap means an id column comes
        // before the quoted or unquoted operator.
        if ((xyzLineNo - loopSymLineNo) == 2) {
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    if (symOp.get(j).contains("'")) {
                        symOp.set(j, symOp.get(j).replaceAll("'", ""));
                    }
                    // The separator array only wraps the comma; split takes "," as a regular
                    // expression, which matches a literal comma.
                    String seperatorCommaArray[] = {","};
                    String[] mathStringArray = symOp.get(j).split(seperatorCommaArray[0]);
                    mathStringArray[0] = mathStringArray[0].replace("x", xPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("y", yPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("z", zPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("x", xPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("y", yPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("z", zPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("x", xPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("y", yPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("z", zPos.get(i));
                    symX[i][j] = Math.eval(mathStringArray[0]);
                    symY[i][j] = Math.eval(mathStringArray[1]);
                    symZ[i][j] = Math.eval(mathStringArray[2]);
                }
            }
        } else if ((xyzLineNo - loopSymLineNo) > 2) {
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    String seperatorCommaArray[] = {","};
                    if (symOp.get(j).contains("'")) {
                        String seperatorArr[] = {"'"};
                        String mathStringArray1[] = symOp.get(j).split(seperatorArr[0]);
                        // As in cifReadAssets, the first atom's pass rewrites the entries in
                        // place, so from the second atom on, a two-part quoted entry or an
                        // unquoted one is already bare operator text.
                        if (mathStringArray1.length == 2)
                            symOp.set(j, mathStringArray1[1]);
                    } else symOp.set(j, symOp.get(j).trim().replaceAll("^\\d+\\s+", ""));
                    // Splitting "-x, -y, -z" on commas gives "-x", " -y" and " -z"; the leading
                    // spaces stay in the text handed to Math.eval.
                    String[] mathStringArray = symOp.get(j).split(seperatorCommaArray[0]);
                    mathStringArray[0] = mathStringArray[0].replace("x", xPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("y", yPos.get(i));
                    mathStringArray[0] = mathStringArray[0].replace("z", zPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("x", xPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("y", yPos.get(i));
                    mathStringArray[1] = mathStringArray[1].replace("z", zPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("x", xPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("y", yPos.get(i));
                    mathStringArray[2] = mathStringArray[2].replace("z", zPos.get(i));
                    symX[i][j] = Math.eval(mathStringArray[0]);
                    symY[i][j] = Math.eval(mathStringArray[1]);
                    symZ[i][j] = Math.eval(mathStringArray[2]);
                }
            }
        }

        //6.Lattice vectors
        if (parseGood) {

            // Lattice vectors are built as in cifReadAssets. A failed parse skips this block and
            // leaves all three vectors zero.
            if (latticeType == 1) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            } else if (latticeType == 2) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                // The hexagonal b uses lat_a for both its length and its components: a = 4.1 gives
                // B = (-2.05, 3.5507, 0).
                latticeVectorB[0] = lat_a * (-0.5);
                latticeVectorB[1] = java.lang.Math.sqrt(3.0) / 2.0 * lat_a;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            } else if (latticeType == 4) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            } else if (latticeType == 5) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                latticeVectorC[0] = 0;
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c;
            } else if (latticeType == 6) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = 0;
                latticeVectorB[1] = lat_b;
                latticeVectorB[2] = 0;

                // Monoclinic tilt example: c = 6 with beta = 120 gives C = (-3, 0, 5.196).
                latticeVectorC[0] = lat_c * java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0));
                latticeVectorC[1] = 0;
                latticeVectorC[2] = lat_c * java.lang.Math.sin(beta * (java.lang.Math.PI / 180.0));
            } else if (latticeType == 7) {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = lat_b * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorB[1] = lat_b * java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorB[2] = 0;

                latticeVectorC[0] = lat_c * java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0));
                latticeVectorC[1] = lat_c * (java.lang.Math.cos(alpha * (java.lang.Math.PI / 180.0)) - java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0)) * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0))) / java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorC[2] = java.lang.Math.sqrt(lat_c * lat_c - java.lang.Math.pow((lat_c * java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0))), 2) - java.lang.Math.pow((lat_c * (java.lang.Math.cos(alpha * (java.lang.Math.PI / 180.0)) - java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0)) * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0))) / java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0))), 2));
            } else {
                latticeVectorA[0] = lat_a;
                latticeVectorA[1] = 0;
                latticeVectorA[2] = 0;

                latticeVectorB[0] = lat_b * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorB[1] = lat_b * java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorB[2] = 0;

                latticeVectorC[0] = lat_c * java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0));
                // Type 3 lands here. For a = b = c = 1 with all angles 60, cx = 0.5, cy = (0.5 −
                // 0.25)/0.866 ≈ 0.2887 and cz = sqrt(1 − 0.25 − 0.0833) ≈ 0.8165.
                latticeVectorC[1] = lat_c * (java.lang.Math.cos(alpha * (java.lang.Math.PI / 180.0)) - java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0)) * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0))) / java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0));
                latticeVectorC[2] = java.lang.Math.sqrt(lat_c * lat_c - java.lang.Math.pow((lat_c * java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0))), 2) - java.lang.Math.pow((lat_c * (java.lang.Math.cos(alpha * (java.lang.Math.PI / 180.0)) - java.lang.Math.cos(beta * (java.lang.Math.PI / 180.0)) * java.lang.Math.cos(gamma * (java.lang.Math.PI / 180.0))) / java.lang.Math.sin(gamma * (java.lang.Math.PI / 180.0))), 2));
            }
        }
        //7. Finding the cartesian coordinates
        double tolerance = 0.02;
        // Step 7 works as in cifReadAssets. In a cell with a = b = c = 5.431 and right angles,
        // fractional (-0.25, 0.5, 1.0) becomes (0.75, 0.5, 1.0) after the upward shift, then
        // (0.75, 0.5, 0.0) after one subtraction, and finally (4.07325, 2.7155, 0) in Cartesian
        // form.
        for (int i = 0; i < species.size(); i++) {
            for (int j = 0; j < symOp.size(); j++) {
                double tempSymX = symX[i][j];
                double tempSymY = symY[i][j];
                double tempSymZ = symZ[i][j];
                String tempSpecies = species.get(i);
                boolean insideCell = false;
                if ((symX[i][j] >= 0) && (symY[i][j] >= 0) && (symZ[i][j] >= 0) && (symX[i][j] < 0.99) && (symY[i][j] < 0.99) && (symZ[i][j] < 0.99)) {
                    //Calculate positions in cartesian coordinates
                    symXPos[i][j] = symX[i][j] * latticeVectorA[0] + symY[i][j] * latticeVectorB[0] + symZ[i][j] * latticeVectorC[0];
                    symYPos[i][j] = symX[i][j] * latticeVectorA[1] + symY[i][j] * latticeVectorB[1] + symZ[i][j] * latticeVectorC[1];
                    symZPos[i][j] = symX[i][j] * latticeVectorA[2] + symY[i][j] * latticeVectorB[2] + symZ[i][j] * latticeVectorC[2];
                    xPosFinalAng.add(symXPos[i][j]);
                    yPosFinalAng.add(symYPos[i][j]);
                    zPosFinalAng.add(symZPos[i][j]);
                    speciesFinal.add(tempSpecies);
                } else {
                    //Shift everything to the positive quadrant
                    while (tempSymX < (-0.01) || tempSymY < (-0.01) || tempSymZ < (-0.01)) {
                        // Shifts up by whole cells until no axis is below -0.01; a value of -2.2
                        // needs three passes to reach 0.8.
                        if (tempSymX < (-0.01))
                            tempSymX = tempSymX + 1;
                        if (tempSymY < (-0.01))
                            tempSymY = tempSymY + 1;
                        if (tempSymZ < (-0.01))
                            tempSymZ = tempSymZ + 1;
                    }
                    // Shifts down by whole cells. A value of 0.99 becomes -0.01 and stays there,
                    // since -0.01 minus 1 is below the -0.02 limit.
                    while (insideCell != true) {
                        //Bring everything inside the unit cell by subtracting 1 and taking the point inside the cell whenever the new point is positive
                        if ((tempSymX - 1) >= (0 - tolerance))
                            tempSymX = tempSymX - 1.0;
                        if ((tempSymY - 1) >= (0 - tolerance))
                            tempSymY = tempSymY - 1.0;
                        if ((tempSymZ - 1) >= (0 - tolerance))
                            tempSymZ = tempSymZ - 1.0;
                        //Once everything inside the unit cell break
                        if ((tempSymX - 1) < (0 - tolerance) && (tempSymY - 1) < (0 - tolerance) && (tempSymZ - 1) < (0 - tolerance)) {
                            insideCell = true;
                            //Calculate positions in cartesian coordinates
                            symXPos[i][j] = tempSymX * latticeVectorA[0] + tempSymY * latticeVectorB[0] + tempSymZ * latticeVectorC[0];
                            symYPos[i][j] = tempSymX * latticeVectorA[1] + tempSymY * latticeVectorB[1] + tempSymZ * latticeVectorC[1];
                            symZPos[i][j] = tempSymX * latticeVectorA[2] + tempSymY * latticeVectorB[2] + tempSymZ * latticeVectorC[2];
                            xPosFinalAng.add(symXPos[i][j]);
                            yPosFinalAng.add(symYPos[i][j]);
                            zPosFinalAng.add(symZPos[i][j]);
                            speciesFinal.add(tempSpecies);
                            break;
                        }
                    }
                }
            }
        }



        //7.1. Eliminate multiple occurrences of the same atom
        for (int i = 0; i < speciesFinal.size(); i++) {
            // Deduplication as in cifReadAssets. The 1E-3 tolerance applies to Cartesian
            // differences on each axis, so in a cell of length 5.431 it matches fractional
            // differences up to about 0.00018.
            for (int j = 0; j < i; j++) {
                if ((java.lang.Math.abs(xPosFinalAng.get(i) - xPosFinalAng.get(j)) <= 1E-3) && (java.lang.Math.abs(yPosFinalAng.get(i) - yPosFinalAng.get(j)) <= 1E-3) && (java.lang.Math.abs(zPosFinalAng.get(i) - zPosFinalAng.get(j)) <= 1E-3)) {
                    speciesFinal.remove(i);
                    xPosFinalAng.remove(i);
                    yPosFinalAng.remove(i);
                    zPosFinalAng.remove(i);
                    i--;
                }
            }
        }

        // The report is identical to cifReadAssets's and is shown only when parseGood holds. After
        // a failure, the TextView keeps what it held, which is a message only when a pass or the
        // number parsing set one.
        if (parseGood) {
            textView.setText("Space Group: " + spaceGroup + "\n");
            textView.append("a: " + lat_a_string + "\n");
            textView.append("b: " + lat_b_string + "\n");
            textView.append("c: " + lat_c_string + "\n");
            textView.append("alpha: " + lat_alpha_string + "\n");
            textView.append("beta: " + lat_beta_string + "\n");
            textView.append("gamma: " + lat_gamma_string + "\n");
            textView.append("Bravais Lattice: " + latticeType + "\n");
            textView.append("loop_ Line no:   " + loopLineNo + "\n");
            textView.append("atom_label Line no: " + atomLabelLineNo + "\n");
            textView.append("atom_type Line no: " + atomTypeSymbolLineNo + "\n");
            textView.append("atom_fract Line no: " + atomFractxLineNo + "\n");
            textView.append("atom_info Line no: " + atomInfoLineNo + "\n");
            textView.append("xyz Line no: " + xyzLineNo + "\n");
            textView.append("symLoop Line no: " + loopSymLineNo + "\n");
            for (int i = 0; i < species.size(); i++)
                textView.append(species.get(i) + "  " + xPos.get(i) + "  " + yPos.get(i) + "  " + zPos.get(i) + "\n");
            textView.append("Symmetry Operations: " + symOp.size() + "\n");
            for (int i = 0; i < symOp.size(); i++)
                textView.append(symOp.get(i) + "\n");
            textView.append("______________________\n");
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    textView.append(symX[i][j] + "  " + symY[i][j] + "  " + symZ[i][j] + "\n");
                }
                textView.append("_______________________\n");
            }
            //This is to display the positions after applying symmetry operations
            for (int i = 0; i < species.size(); i++) {
                for (int j = 0; j < symOp.size(); j++) {
                    textView.append(symXPos[i][j] + "  " + symYPos[i][j] + "  " + symZPos[i][j] + "\n");
                }
                textView.append("_______________________\n");
            }
            textView.append("Lattice vectors:\na     b      c\n");
            textView.append("___________________________\n");
            for (int i = 0; i < 3; i++) {
                textView.append(Double.toString(latticeVectorA[i]) + "   " + Double.toString(latticeVectorB[i]) + "   " + Double.toString(latticeVectorC[i]));
                textView.append("\n");
            }

            textView.append("___________________________\n");
            //Display the final cartesian positions
            textView.append("Cartesian Coordinates:\n");
            textView.append("___________________________\n");
            for (int i = 0; i < speciesFinal.size(); i++) {
                textView.append(speciesFinal.get(i) + "   " + String.valueOf(xPosFinalAng.get(i)) + "   " + String.valueOf(yPosFinalAng.get(i)) + "   " + String.valueOf(zPosFinalAng.get(i)) + "\n");
            }
            textView.append("___________________________\n");
            //Display the crystal coordinates
            textView.append("Crystal Coordinates:\n");
            textView.append("___________________________\n");
            // The triple product of the lattice vectors gives the cell volume used to undo the
            // lattice conversion. For the hexagonal example, with a = 4.1 and c = 6.7, it is 4.1 ×
            // 3.5507 × 6.7 ≈ 97.54.
            double volumeUC = latticeVectorA[0] * (latticeVectorB[1] * latticeVectorC[2] - latticeVectorC[1] * latticeVectorB[2]) - latticeVectorB[0] * (latticeVectorA[1] * latticeVectorC[2] - latticeVectorC[1] * latticeVectorA[2]) + latticeVectorC[0] * (latticeVectorA[1] * latticeVectorB[2] - latticeVectorB[1] * latticeVectorA[2]);
            for (int i = 0; i < speciesFinal.size(); i++) {
                // Same coefficients as in cifReadAssets. In the hexagonal cell, the Cartesian
                // point (-2.05, 3.5507, 0), which is b itself, gives crystal coordinates (0, 1,
                // 0).
                xPosFinalCryst.add(xPosFinalAng.get(i) * (latticeVectorB[1] * latticeVectorC[2] - latticeVectorC[1] * latticeVectorB[2]) + yPosFinalAng.get(i) * (latticeVectorC[0] * latticeVectorB[2] - latticeVectorC[2] * latticeVectorB[0]) + zPosFinalAng.get(i) * (latticeVectorC[1] * latticeVectorB[0] - latticeVectorC[0] * latticeVectorB[1]));
                yPosFinalCryst.add(xPosFinalAng.get(i) * (latticeVectorC[1] * latticeVectorA[2] - latticeVectorC[2] * latticeVectorA[1]) + yPosFinalAng.get(i) * (latticeVectorC[2] * latticeVectorA[0] - latticeVectorC[0] * latticeVectorA[2]) + zPosFinalAng.get(i) * (latticeVectorC[0] * latticeVectorA[1] - latticeVectorC[1] * latticeVectorA[0]));
                zPosFinalCryst.add(xPosFinalAng.get(i) * (latticeVectorA[1] * latticeVectorB[2] - latticeVectorB[1] * latticeVectorA[2]) + yPosFinalAng.get(i) * (latticeVectorA[2] * latticeVectorB[0] - latticeVectorB[2] * latticeVectorA[0]) + zPosFinalAng.get(i) * (latticeVectorA[0] * latticeVectorB[1] - latticeVectorB[0] * latticeVectorA[1]));

                //Normalize the values with the unit cell volume
                xPosFinalCryst.set(i, xPosFinalCryst.get(i) / volumeUC);
                yPosFinalCryst.set(i, yPosFinalCryst.get(i) / volumeUC);
                zPosFinalCryst.set(i, zPosFinalCryst.get(i) / volumeUC);

                // Printed per distinct site, in the same order as the Cartesian list above.
                textView.append(speciesFinal.get(i) + "   " + String.valueOf(xPosFinalCryst.get(i)) + "   " + String.valueOf(yPosFinalCryst.get(i)) + "   " + String.valueOf(zPosFinalCryst.get(i)) + "\n");
            }
        }
    }
}
