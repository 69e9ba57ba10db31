/*
 * Computes the molar mass of a typed chemical formula and shows a per-element table, inside an
 * activity that also hosts the app's navigation drawer and options menu. A submit click runs
 * formatValidator, then massCalculator, which splits the formula into element symbols and counts
 * and hands them to symbolsMatcher to merge repeats and look up masses. After a successful lookup,
 * gridPrint builds the table. symbolsMatcher, massCalculator and gridPrint share state through
 * fields: the atomic-mass and subtotal lists and the total mass must be filled before gridPrint
 * reads them by index. The remaining methods route menu and drawer selections to other screens,
 * external apps, store pages or web pages.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math3.util.Precision;

public class MolarMassCalculator extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    EditText chemicalFormula;
    TextView resultMass;
    GridLayout gridMolar;
    /**
     * finalAtomicMass and finalSubtotalMass are cleared at the start of each lookup, and
     * finalSymbols and finalNumber are replaced by reference on each successful calculation, so
     * these hold data only for the latest valid formula.
     */
    ArrayList<String> finalSymbols = new ArrayList<>();
    ArrayList<String> finalNumber = new ArrayList<>();
    ArrayList<String> finalAtomicMass = new ArrayList<>();
    ArrayList<String> finalSubtotalMass = new ArrayList<>();
    ArrayList<String> finalPercentMass = new ArrayList<>();
    /**
     * Boxed and null until the first successful calculation; gridPrint divides by it, so
     * massCalculator assigns it before calling gridPrint.
     */
    Double finalTotalMass;
    Button submit;
    /**
     * Starting value for both the running mass total and the match counter in symbolsMatcher.
     */
    private static final double POSITIVE_ZERO = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_molar_mass_calculator);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState below makes the button's
        // icon match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);

        //---------user code------------------------------------
        chemicalFormula=findViewById(R.id.formula);
        resultMass=findViewById(R.id.resultMass);
        gridMolar=findViewById(R.id.gridMolar);
        submit = findViewById(R.id.submit);



        //-------------------- When user presses 'submit' ---------------------------------
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trim check rejects whitespace-only input such as "   ", so formatValidator
                // is only ever called with at least one character, which its charAt(0) needs.
                if (!chemicalFormula.getText().toString().isEmpty() && chemicalFormula.getText().toString() != null && !chemicalFormula.getText().toString().trim().equals("")) {
                    // Formulas that fail validation show a toast and leave the label and grid as
                    // they were; valid ones always replace the label, with either the total mass
                    // or the error text from massCalculator.
                    if(formatValidator(chemicalFormula.getText().toString())){
                        resultMass.setText(massCalculator(chemicalFormula.getText().toString()));
                    }
                    else{
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //--------------string input method := String to arrayList ----------------------------

    public String massCalculator(String str){
        ArrayList<String> upperIndex = new ArrayList<String>();
        ArrayList<String> coeff = new ArrayList<String>();
        ArrayList<String> symbol = new ArrayList<String>();
        ArrayList<String> formulaType = new ArrayList<String>();
        ArrayList<String> monoMolecule = new ArrayList<String>();

        int i,j,k,m,o;


            // Records the position of every uppercase letter, stored as a string; each one starts
            // a segment that runs to the next uppercase letter or the end of str. For "C6H12O6"
            // this gives 0, 2 and 5. Because the validator requires an uppercase first character,
            // the list is never empty and no leading characters fall outside a segment.
            for (i = 0, j = 0; i < str.length(); i++) {
                if (Character.isUpperCase(str.charAt(i))) {
                    upperIndex.add(j, Integer.toString(i));
                    j++;
                }
            }
           //---------------------------symbol array construction----------------------------//
            for (k = 0; k < upperIndex.size(); k++) {
                // A symbol starts as its uppercase letter, and every lowercase letter found in its
                // segment is appended in order, so "NaCl" yields "Na" and "Cl". The last segment
                // is scanned to the end of str; the others stop just before the next uppercase
                // position.
                symbol.add(k, Character.toString(str.charAt(Integer.parseInt(upperIndex.get(k)))));

                if (k == (upperIndex.size()) - 1) {
                    for (m = Integer.parseInt(upperIndex.get(k)) + 1; m < str.length(); m++) {
                        if (Character.isLowerCase(str.charAt(m))) {
                            symbol.set(k, symbol.get(k) + Character.toString(str.charAt(m)));
                        }
                    }
                } else {
                    // Starting the scan at the uppercase letter itself adds nothing, because that
                    // character fails isLowerCase.
                    for (m = Integer.parseInt(upperIndex.get(k)); m < Integer.parseInt(upperIndex.get(k + 1)); m++) {
                        if (Character.isLowerCase(str.charAt(m))) {
                            symbol.set(k, symbol.get(k) + Character.toString(str.charAt(m)));
                        }
                    }
                }
            }
            //-------------------------coefficient array construction---------------------------------
            for (k = 0; k < upperIndex.size(); k++) {
                if (k == upperIndex.size() - 1) {
                    for (m = Integer.parseInt(upperIndex.get(k)), o = 0; m < str.length(); m++) {
                        if (Character.isDigit(str.charAt(m))) {
                            if (o == 0) {
                                coeff.add(k, Character.toString(str.charAt(m)));
                                o++;// sets o=1
                            } else {
                                coeff.set(k, coeff.get(k) + Character.toString(str.charAt(m)));
                            }
                        }
                    }
                    if (o == 0) {
                        coeff.add(k, "1");
                    }
                } else {
                    for (m = Integer.parseInt(upperIndex.get(k)), o = 0; m < Integer.parseInt(upperIndex.get(k + 1)); m++) {
                        if (Character.isDigit(str.charAt(m))) {
                            if (o == 0) {
                                coeff.add(k, Character.toString(str.charAt(m)));
                                o++;// sets o=1
                            } else {
                                coeff.set(k, coeff.get(k) + Character.toString(str.charAt(m)));
                            }
                        }
                    }
                    if (o == 0) {
                        coeff.add(k, "1");
                    }

                }
            }

        String mass1;
        // symbolsMatcher merges repeated symbols by editing symbol and coeff in place, so the
        // lists stored and drawn below are the merged ones. Index 0 of the result is the total
        // mass, and index 1 is 1 when every symbol was found and 0 otherwise.
        double finalMass[] = symbolsMatcher(symbol,coeff);

        // An unknown symbol, such as "Xy", gives a flag of 0; the old table is then removed and
        // only the error text is shown.
        if (finalMass[1] == 1) {
            finalTotalMass = finalMass[0];
            // These fields now refer to the same list objects as symbol and coeff.
            finalSymbols = symbol;
            finalNumber = coeff;
            String x = "";
            for (int f = 0; f < (symbol).size(); f++) {
                x = x + symbol.get(f) + coeff.get(f);
                // gridPrint clears gridMolar before drawing, so calling it once per symbol still
                // leaves a single complete table built from the full lists.
                gridPrint(symbol,coeff);
            }
            // Rounded to 4 decimal places for display, e.g. 18.01528 becomes 18.0153.
            mass1 = "Total Mass: " + Double.toString(Precision.round(finalMass[0],4));
        } else {
            gridMolar.removeAllViews();
            mass1 = "Please check your Input!";
        }
        return  mass1;
    }

    //-------------------------Validation-------------------------
    public boolean formatValidator(String str){
        String elementFormatString;  boolean elementFormat = false;
        if(!Character.isLowerCase(str.charAt(0)) && !Character.isDigit(str.charAt(0)) && str.matches("^[a-zA-Z0-9]*$")){
            elementFormatString = "[A-Z][0-9]+[a-z]";
            Pattern elementFormatPattern = Pattern.compile(elementFormatString);
            Matcher elementFormatMatcher = elementFormatPattern.matcher(str);
            // find searches anywhere in the string, and any match means the input is rejected,
            // hence the inversion below.
            elementFormat = elementFormatMatcher.find();
            if(elementFormat==false){
                elementFormat = true;
            }
            else {
                elementFormat = false;
            }
        }
        else{
            elementFormat = false;
        }
        return elementFormat;
    }
    //------------------------symbol matching--------------------------
    public double[] symbolsMatcher(ArrayList<String> symbol,  ArrayList<String> coeff) {
        double  finalMass = POSITIVE_ZERO;
        double c = POSITIVE_ZERO;
        // Cleared first so entries from an earlier formula cannot shift the indices that gridPrint
        // reads.
        finalAtomicMass.clear();
        finalSubtotalMass.clear();
        // For each symbol, every later equal symbol has its count added in and is removed from
        // both lists, so first-appearance order is kept. Merged counts are written with
        // Double.toString, so "CH3CH3" becomes C "2.0" and H "6.0" in the table, while counts that
        // were never merged keep their text, such as "3".
        for(int i=0;i<symbol.size();){
            for(int j=i+1;j<symbol.size();j++){
                if((symbol.get(j)).equals(symbol.get(i))){
                    coeff.set(i, Double.toString(Double.parseDouble(coeff.get(i))+Double.parseDouble(coeff.get(j))));
                    symbol.remove(j);
                    coeff.remove(j);
                    // After a removal the next element has shifted into index j, so j is stepped
                    // back to compare it. With "HHH", skipping this would leave [H "2.0", H "1"]
                    // instead of [H "3.0"].
                    j= j-1;
                }
            }
            i++;
        }
        for(int k=0;k<symbol.size();k++){
            // Linear search of data.elementSymbols, reading data.massNumber at the same index m,
            // so the two arrays are treated as parallel. Each match adds one entry to both final
            // lists and increments c.
            for(int m=0;m<data.elementSymbols.length;m++){
                if(symbol.get(k).equals(data.elementSymbols[m])){
                    finalAtomicMass.add(data.massNumber[m]);
                    // Every character other than a digit or dot is removed before parsing, while
                    // the unstripped string is what goes to finalAtomicMass and the Atomic Mass
                    // column. For example, a stripped value of 12.011 times a count of "6" gives a
                    // subtotal of 72.066.
                    String x = data.massNumber[m].replaceAll("[^\\.0123456789]","");
                    finalMass = finalMass + Double.parseDouble(x) * Double.parseDouble(coeff.get(k));
                    finalSubtotalMass.add(Double.toString(Double.parseDouble(x) * Double.parseDouble(coeff.get(k))));
                    c++;
                }

            }
        }
        // The flag is stored as a double because it travels in the same double array as the mass.
        if(c!=symbol.size()){
            c = 0;
        }
        else{
            c=1;
        }
        double[] returnArray = {finalMass,c};
        return returnArray;
    }

    /**
     * Rebuilds the whole table: row 0 holds headers and row n holds the nth symbol. Values are
     * read from finalAtomicMass, finalSubtotalMass and finalTotalMass by the same index as symbol,
     * so symbolsMatcher must already have run on these exact lists.
     */
    public void gridPrint(ArrayList<String> symbol,ArrayList<String> coeff){
        gridMolar.removeAllViews();
        final TextView atomName = new TextView(this);
        atomName.setText("Atom");
        atomName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        atomName.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        atomName.setTypeface(null, Typeface.BOLD);
        atomName.setPadding(8, 8, 8, 8);
        // The header cells sit in row 0, columns 0 to 4, matching the column used by each data
        // loop below.
        GridLayout.Spec atomRow = GridLayout.spec(0), atomColumn = GridLayout.spec(0);
        GridLayout.LayoutParams atomLp = new GridLayout.LayoutParams(atomRow, atomColumn);
        gridMolar.addView(atomName, atomLp);

        final TextView atomMassNo = new TextView(this);
        atomMassNo.setText( "No. #");
        atomMassNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        atomMassNo.setPadding(8, 8, 8, 8);
        atomMassNo.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        atomMassNo.setTypeface(null, Typeface.BOLD);
        GridLayout.Spec numberRow = GridLayout.spec(0), numberColumn = GridLayout.spec(1);
        GridLayout.LayoutParams numberLp = new GridLayout.LayoutParams(numberRow, numberColumn);
        gridMolar.addView(atomMassNo, numberLp);

        final TextView atomMassName = new TextView(this);
        atomMassName.setText( "Atomic Mass");
        atomMassName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        atomMassName.setPadding(8, 8, 8, 8);
        atomMassName.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        atomMassName.setTypeface(null, Typeface.BOLD);
        GridLayout.Spec atomicMassRow = GridLayout.spec(0), atomicMassColumn = GridLayout.spec(2);
        GridLayout.LayoutParams atomicMassLp = new GridLayout.LayoutParams(atomicMassRow, atomicMassColumn);
        gridMolar.addView(atomMassName, atomicMassLp);

        final TextView massSubtotal = new TextView(this);
        massSubtotal.setText( "Subtotal Mass");
        massSubtotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        massSubtotal.setPadding(8, 8, 8, 8);
        massSubtotal.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        massSubtotal.setTypeface(null, Typeface.BOLD);
        GridLayout.Spec subtotalRow = GridLayout.spec(0), subtotalColumn = GridLayout.spec(3);
        GridLayout.LayoutParams subtotalLp = new GridLayout.LayoutParams(subtotalRow, subtotalColumn);
        gridMolar.addView(massSubtotal, subtotalLp);

        final TextView massPercent = new TextView(this);
        massPercent.setText("Percent Mass");
        massPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        massPercent.setPadding(8, 8, 8, 8);
        massPercent.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        massPercent.setTypeface(null, Typeface.BOLD);
        GridLayout.Spec percentRow = GridLayout.spec(0), percentColumn = GridLayout.spec(4);
        GridLayout.LayoutParams percentLp = new GridLayout.LayoutParams(percentRow, percentColumn);
        gridMolar.addView(massPercent, percentLp);


        //---------------------------Atom Name----------------------------------
        int m = 0;
        // m is incremented before the row spec is built, so the first symbol lands in row 1 under
        // the headers. All five loops use the same rows, so values for one element line up across
        // columns.
        while (m<symbol.size()) {
            TextView tv = new TextView(this);
            tv.setText(symbol.get(m));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setPadding(10, 10, 10, 10);
            m++;

            GridLayout.Spec tovar = GridLayout.spec(m), rowContGColor = GridLayout.spec(0);
            GridLayout.LayoutParams ctableRowLp = new GridLayout.LayoutParams(tovar, rowContGColor);
            gridMolar.addView(tv, ctableRowLp);
        }
        //-----------------------------Atom Number -----------------------------------------------
        m = 0;
        while (m<symbol.size()) {
            TextView tv = new TextView(this);
            tv.setText(coeff.get(m));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setPadding(10, 10, 10, 10);
            m++;

            GridLayout.Spec tovar = GridLayout.spec(m), rowContGColor = GridLayout.spec(1);
            GridLayout.LayoutParams ctableRowLp = new GridLayout.LayoutParams(tovar, rowContGColor);
            gridMolar.addView(tv, ctableRowLp);
        }
        //----------------------Atomic Mass-----------------------------------
        m=0;
        while (m<symbol.size()) {
            TextView tv = new TextView(this);
            // Shows the table's mass string as stored, without the stripping used for the
            // arithmetic.
            tv.setText(finalAtomicMass.get(m));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setPadding(10, 10, 10, 10);
            m++;
            GridLayout.Spec tovar = GridLayout.spec(m), rowContGColor = GridLayout.spec(2);
            GridLayout.LayoutParams ctableRowLp = new GridLayout.LayoutParams(tovar, rowContGColor);
            gridMolar.addView(tv, ctableRowLp);
        }
        //----------------------Subtotal Mass-----------------------------------
        m=0;
        while (m<symbol.size()) {
            TextView tv = new TextView(this);
            // Rounding here is for display only; the stored subtotal and the percentage below use
            // the unrounded value.
            tv.setText(Double.toString(Precision.round(Double.parseDouble(finalSubtotalMass.get(m)),4)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setPadding(10, 10, 10, 10);
            m++;
            GridLayout.Spec tovar = GridLayout.spec(m), rowContGColor = GridLayout.spec(3);
            GridLayout.LayoutParams ctableRowLp = new GridLayout.LayoutParams(tovar, rowContGColor);
            gridMolar.addView(tv, ctableRowLp);
        }
        //----------------------Percent Mass-----------------------------------
        m = 0;
        while (m<symbol.size()) {
            TextView tv = new TextView(this);
            // Percent is the subtotal divided by the total times 100, rounded to 4 places; e.g. a
            // subtotal of 2.0 over a total of 18.0 shows "11.1111 %".
            tv.setText(Double.toString(Precision.round(((Double.parseDouble(finalSubtotalMass.get(m)))/finalTotalMass)*100,4))+" %");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setPadding(10, 10, 10, 10);
            m++;

            GridLayout.Spec tovar = GridLayout.spec(m), rowContGColor = GridLayout.spec(4);
            GridLayout.LayoutParams ctableRowLp = new GridLayout.LayoutParams(tovar, rowContGColor);
            gridMolar.addView(tv, ctableRowLp);
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = getApplicationContext();
        final String appPackageName = context.getPackageName();
        int id = item.getItemId();
        // Opens this app's store listing by package name, first with the market scheme; if no
        // installed app handles that scheme, the ActivityNotFoundException falls back to the web
        // listing address.
        if (id == R.id.action_rate) {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Uri goToMarket = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, goToMarket));
            }
            return true;
        }else if(id==R.id.action_shareapp){
            String shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
            // Shares the web listing link as plain text through the system chooser, so the user
            // picks the target app each time.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Loving this app. Download it from: " + shareBody);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share App"));
            return true;
        }else if(id==R.id.action_about){
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
            return true;
        }
        // Any item not handled above goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each drawer item opens another screen of this app, a separate companion app, or a web
        // page.
        if (id == R.id.nav_formFactorCalculator) {
            Intent myIntent = new Intent(this, AtomicFormFactor.class);
            this.startActivity(myIntent);
        } else if (id == R.id.nav_crystalVisualizer) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.CrysXViewer");//sets the name of the application you’d like to check the existence of.
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            } else {
                // When the companion app is missing, this dialog's positive button opens its store
                // listing with the same market-then-web fallback as the rate action.
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-3D Viewer is not installed ")
                        .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("market://details?id=" + "com.lanvarix.CrysXViewer");
                                Uri goToMarket = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.lanvarix.CrysXViewer");
                                try {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException e) {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, goToMarket);
                                    startActivity(myIntent);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } else if (id == R.id.nav_powSimulator) {
            Intent myIntent = new Intent(this, MainActivity.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_eos_fitter) {
            Intent myIntent = new Intent(this, eosDataEntry.class);
            this.startActivity(myIntent);
        } else if (id == R.id.nav_eos_details) {
            Intent myIntent = new Intent(this, EOSdetails.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_peridoc_table) {
            Intent myIntent = new Intent(this, PeriodicTableGraphic.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_molar_mass) {
            Intent myIntent = new Intent(this, MolarMassCalculator.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_cifCreator) {
            Intent myIntent = new Intent(this, CIFCreator.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_spaceGroupDecoder) {
            Intent myIntent = new Intent(this, SpaceGroupDecoder.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_crystalliteSizeCalculator) {
            Intent myIntent = new Intent(this, CrystalliteSize.class);
            this.startActivity(myIntent);
        } else if (id == R.id.nav_interplanarSpacingCalculator) {
            Intent myIntent = new Intent(this, InterplanarSpacingCalculator.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_youtubeTutorials) {
            Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myIntent);
        }else if (id == R.id.nav_blogArticles) {
            Uri uri = Uri.parse("https://www.docs-site.example/crysx-documentation/");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myIntent);
        }else if (id == R.id.nav_qe_tools) {
            Intent myIntent = new Intent(this, QeTools.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_plotxrd) {
            Intent myIntent = new Intent(this, PlotXRDPattern.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_gifCreator) {
            Intent myIntent = new Intent(this, GIFCreator.class);
            this.startActivity(myIntent);
        }else if (id == R.id.nav_crystalVisualizerAR) {
            // Same launch-or-offer-install pattern as the 3D viewer item above, for a different
            // companion package.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.crysxar");//sets the name of the application you’d like to check the existence of.
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("market://details?id=" + "com.lanvarix.crysxar");
                                Uri goToMarket = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.lanvarix.crysxar");
                                try {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException e) {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, goToMarket);
                                    startActivity(myIntent);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }else if (id == R.id.nav_mathtools) {
            // Same launch-or-offer-install pattern again, for the math companion package.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.themathapp");//sets the name of the application you’d like to check the existence of.
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("market://details?id=" + "com.lanvarix.themathapp");
                                Uri goToMarket = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.lanvarix.themathapp");
                                try {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException e) {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, goToMarket);
                                    startActivity(myIntent);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        // The drawer is closed after any selection, including ids not matched above, and returning
        // true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
