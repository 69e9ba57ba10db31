/*
 * Runs a crystallography calculator screen with three independent calculations. The first gives
 * the interplanar spacing d from Miller indices and the six lattice parameters. The second gives d
 * from a 2θ peak position and a wavelength by Bragg's law, and the third gives 2θ back from d and
 * a wavelength. onCreate binds the views, renders the two formulas in MathView widgets and
 * attaches one click listener per submit button; each listener checks its own fields in order,
 * parses them, computes and writes a sentence into its own result TextView. The listeners share
 * the fields d, angle and lambda, but each assigns them before reading, so the buttons can be
 * pressed in any order; the toolbar menu and navigation drawer lead to other screens, external
 * apps or store pages.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.kexanie.library.MathView;

/**
 * Serves as both the screen and the drawer's item listener, which is why onCreate can pass this to
 * setNavigationItemSelectedListener.
 */
public class InterplanarSpacingCalculator extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Wavelength used by the Bragg calculations, in the same length unit as d; the second and
     * third listeners both overwrite it on each successful press.
     */
    double lambda;
    MathView dhklFormulaMathView;
    MathView braggsLawMathView;
    TextView resultHKLdTV;
    TextView resultAngletodTV;
    TextView resultdtoAngleTV;
    EditText latt_a_ET;
    EditText latt_b_ET;
    EditText latt_c_ET;
    EditText latt_alpha_ET;
    EditText latt_beta_ET;
    EditText latt_gamma_ET;
    EditText hIndexET;
    EditText kIndexET;
    EditText lIndexET;
    EditText angleET;
    EditText lambdaET;
    EditText interplanarSpacingET;
    EditText lambda2ET;
    Button submithkl;
    Button submitPeakposition;
    Button submitDhkl;
    /**
     * Miller indices, parsed with Integer.parseInt, so a value such as 1.0 is rejected even though
     * it is numerically whole.
     */
    int h;
    int k;
    int l;
    /**
     * Lattice lengths and angles; the angles are entered in degrees and converted to radians by
     * multiplying by Math.PI / 180 at every trigonometric call.
     */
    double a,b,c,alpha,beta,gamma;
    /**
     * Holds the result of the first two calculations and the input of the third, so its value
     * depends on whichever button was handled last.
     */
    double d;
    /**
     * In the second calculation this is the full 2θ in degrees; in the third it holds θ, first in
     * radians and then in degrees, and only its doubled value is shown.
     */
    double angle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; a missing id gives null, and the
        // setOnClickListener or config calls further down would then throw.
        setContentView(R.layout.activity_interplanar_spacing_calculator2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer; syncState after
        // registering it makes the icon match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        braggsLawMathView = (MathView)(findViewById(R.id.braggsLawMathView));
        dhklFormulaMathView = (MathView)(findViewById(R.id.d_hklFormulaMathView));


        hIndexET=findViewById(R.id.h_indexEditText);
        kIndexET=findViewById(R.id.k_indexEditText);
        lIndexET=findViewById(R.id.l_indexEditText);
        latt_a_ET=findViewById(R.id.lattA_EditText);
        latt_b_ET=findViewById(R.id.lattB_EditText);
        latt_c_ET=findViewById(R.id.lattC_EditText);
        latt_alpha_ET=findViewById(R.id.lattAlpha_EditText);
        latt_beta_ET=findViewById(R.id.lattBeta_EditText);
        latt_gamma_ET=findViewById(R.id.lattGamma_EditText);
        angleET=findViewById(R.id.peakPositionInterplanarSpacing_EditText);
        lambdaET=findViewById(R.id.lambdaIP_EditText);
        lambda2ET=findViewById(R.id.lambdaAngle_EditText);
        interplanarSpacingET=findViewById(R.id.interplanarSpacing_EditText);
        // Each of these three buttons drives exactly one of the calculations set up below, and
        // each writes only to its own result TextView.
        submithkl=findViewById(R.id.submitInterplanarSpacingCalculator);
        submitPeakposition=findViewById(R.id.submitPeakPositionInterplanarSpacingButton);
        submitDhkl=findViewById(R.id.submitInterplanarSpacingButton);
        resultHKLdTV=findViewById(R.id.resultInterplanarSpacingFromHKL);
        resultAngletodTV=findViewById(R.id.resultInterplanarSpacingFromAngle);
        resultdtoAngleTV=findViewById(R.id.resultAngleFromInterplanarSpacing);


        //Load and Configure the  MathView
        dhklFormulaMathView.config(
                "MathJax.Hub.Config({\n"
                        + "  CommonHTML: { linebreaks: { automatic: true } },\n"
                        + "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n"
                        + "         SVG: { linebreaks: { automatic: true } }\n"
                        + "});");

        //Display the contents on MathView
        dhklFormulaMathView.setText("Calculated using formula:\n" +
                "$$\\frac{1}{d^{2}}=\\frac{\\frac{h^{2}}{a^{2}} \\sin ^{2} \\alpha+\\frac{k^{2}}{b^{2}} \\sin ^{2} \\beta+\\frac{l^{2}}{c^{2}} \\sin ^{2} \\gamma" +
                "+\\frac{2 k l}{b c} (\\cos \\beta \\cos \\gamma - \\cos \\alpha)+\\frac{2 h l}{a c} (\\cos \\alpha \\cos \\gamma - \\cos \\beta)+\\frac{2 h k}{a b} (\\cos \\alpha \\cos \\beta - \\cos \\gamma)}" +
                "{1-\\cos ^{2} \\alpha-\\cos ^{2} \\beta-\\cos ^{2} \\gamma+2 \\cos \\alpha \\cos \\beta \\cos \\gamma}$$");

        //Load and Configure the  MathView
        braggsLawMathView.config(
                "MathJax.Hub.Config({\n"
                        + "  CommonHTML: { linebreaks: { automatic: true } },\n"
                        + "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n"
                        + "         SVG: { linebreaks: { automatic: true } }\n"
                        + "});");

        //Display the contents on MathView
        braggsLawMathView.setText("Calculate interplanar spacing using Bragg's law:\n" +
                "$$2d\\sin{\\theta}=n\\lambda$$");

        // Computes d from h, k, l and the lattice. Fields are checked in the fixed order h, k, l,
        // a, b, c, alpha, beta, gamma, and the first blank one (empty or only whitespace) gets a
        // toast and an animation, ending the press, so at most one field is flagged per tap.
        submithkl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hIndexET.getText().toString().isEmpty() || hIndexET.getText().toString().trim().equals("") || hIndexET.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    // Plays the YoYo Tada animation on the blank field so the user can see which
                    // entry caused the toast.
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(hIndexET);
                }
                else if(kIndexET.getText().toString().isEmpty() || kIndexET.getText().toString().trim().equals("") || kIndexET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(kIndexET);

                }
                else if(lIndexET.getText().toString().isEmpty() || lIndexET.getText().toString().trim().equals("") || lIndexET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(lIndexET);

                }
                else if(latt_a_ET.getText().toString().isEmpty() || latt_a_ET.getText().toString().trim().equals("") || latt_a_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_a_ET);

                }
                else if(latt_b_ET.getText().toString().isEmpty() || latt_b_ET.getText().toString().trim().equals("") || latt_b_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_b_ET);

                }
                else if(latt_c_ET.getText().toString().isEmpty() || latt_c_ET.getText().toString().trim().equals("") || latt_c_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_c_ET);

                }
                else if(latt_alpha_ET.getText().toString().isEmpty() || latt_alpha_ET.getText().toString().trim().equals("") || latt_alpha_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_alpha_ET);

                }
                else if(latt_beta_ET.getText().toString().isEmpty() || latt_beta_ET.getText().toString().trim().equals("") || latt_beta_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_beta_ET);

                }
                else if(latt_gamma_ET.getText().toString().isEmpty() || latt_gamma_ET.getText().toString().trim().equals("") || latt_gamma_ET.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(latt_gamma_ET);

                }
                else {


                    // The h, k and l fields are read with Integer.parseInt, so they must hold
                    // whole numbers such as -1 or 2; 1.5 or a lone sign is answered with a toast.
                    // The lattice fields accept decimals.
                    try {
                        h = Integer.parseInt(hIndexET.getText().toString());
                        k = Integer.parseInt(kIndexET.getText().toString());
                        l = Integer.parseInt(lIndexET.getText().toString());
                        // Double.parseDouble trims surrounding whitespace and accepts forms like
                        // 4, 4.05 or 4e0, while the Integer.parseInt calls above do not trim, so
                        // an index typed with a trailing space passes the blank check but lands in
                        // the catch.
                        a = Double.parseDouble(latt_a_ET.getText().toString());
                        b = Double.parseDouble(latt_b_ET.getText().toString());
                        c = Double.parseDouble(latt_c_ET.getText().toString());
                        alpha = Double.parseDouble(latt_alpha_ET.getText().toString());
                        beta = Double.parseDouble(latt_beta_ET.getText().toString());
                        gamma = Double.parseDouble(latt_gamma_ET.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                        // Returning here leaves the previous result text on screen; fields parsed
                        // before the failing one keep their new values but are reassigned on the
                        // next press anyway.
                        return;
                    }
                    // Evaluates the displayed triclinic formula: the numerator sum divided by the
                    // angle term gives 1/d², Math.pow(…, -1) turns it into d² and the square root
                    // gives d. h * h is an int product but dividing by the double a makes the term
                    // a double. Example: a = b = c = 4, all angles 90, (h,k,l) = (1,1,1): every
                    // sine² is 1 and every cosine is 0, so 1/d² = 3/16 = 0.1875, d² = 5.333 and d
                    // ≈ 2.309.
                    d = Math.sqrt(
                            Math.pow(
                                    (
                                            ((h * h / a / a) * Math.pow(Math.sin(alpha * Math.PI / 180), 2))
                                                    + ((k * k / b / b) * Math.pow(Math.sin(beta * Math.PI / 180), 2))
                                                    +
                                                    ((l * l / c / c) * Math.pow(Math.sin(gamma * Math.PI / 180), 2))
                                                    +
                                                    (k * 2 * l * (Math.cos(beta * Math.PI / 180) * Math.cos(gamma * Math.PI / 180) - Math.cos(alpha * Math.PI / 180)) / b / c)
                                                    +
                                                    (h * 2 * l * (Math.cos(gamma * Math.PI / 180) * Math.cos(alpha * Math.PI / 180) - Math.cos(beta * Math.PI / 180)) / a / c)
                                                    +
                                                    (h * 2 * k * (Math.cos(alpha * Math.PI / 180) * Math.cos(beta * Math.PI / 180) - Math.cos(gamma * Math.PI / 180)) / b / a)
                                    )
                                            /
                                            (
                                                    (1.0)
                                                            - Math.pow(Math.cos(alpha * Math.PI / 180), 2)
                                                            - Math.pow(Math.cos(beta * Math.PI / 180), 2)
                                                            - Math.pow(Math.cos(gamma * Math.PI / 180), 2)
                                                            +
                                                            2.0 * Math.cos(alpha * Math.PI / 180)
                                                                    * Math.cos(beta * Math.PI / 180)
                                                                    * Math.cos(gamma * Math.PI / 180)
                                            )
                                    , -1));

                    // The double is joined with its default string form, with no rounding, so the
                    // cubic example shows about 2.3094010767585034. For (0,0,0) the numerator is
                    // 0, Math.pow gives Infinity and the text reads Infinity.
                    resultHKLdTV.setText("The interplanar spacing is " + d + " Angstroms.");
                }
            }
        });

        // Computes d from a measured peak position by Bragg's law, checking the angle field first
        // and then the wavelength field.
        submitPeakposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(angleET.getText().toString().isEmpty() || angleET.getText().toString().trim().equals("") || angleET.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(angleET);
                }
               else if(lambdaET.getText().toString().isEmpty() || lambdaET.getText().toString().trim().equals("") || lambdaET.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(lambdaET);
                }
                else {
                    try {
                        angle = Double.parseDouble(angleET.getText().toString());
                        lambda = Double.parseDouble(lambdaET.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The entered value is 2θ, so it is halved to get θ before the
                    // degree-to-radian conversion, with reflection order n taken as 1. Example: 2θ
                    // = 30 and λ = 1.5406 give θ = 15, sin θ ≈ 0.2588 and d ≈ 1.5406 / 2 / 0.2588
                    // ≈ 2.976. An angle of 0 makes the sine 0, so d becomes Infinity.
                    d = lambda / 2 / Math.sin((angle / 2) * Math.PI / 180);

                    resultAngletodTV.setText("The interplanar spacing is " + d + " Angstrom.");
                }
            }
        });

        // Inverts Bragg's law to find the peak position 2θ for a given d and wavelength, checking
        // the spacing field before the wavelength field.
        submitDhkl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interplanarSpacingET.getText().toString().isEmpty() || interplanarSpacingET.getText().toString().trim().equals("") || angleET.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(interplanarSpacingET);
                }
                else if(lambda2ET.getText().toString().isEmpty() || lambda2ET.getText().toString().trim().equals("") || lambda2ET.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(lambda2ET);
                }
                else {

                    try {
                        d = Double.parseDouble(interplanarSpacingET.getText().toString());
                        lambda = Double.parseDouble(lambda2ET.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Math.asin of λ / (2d) gives θ in radians. With d ≈ 2.976 and λ = 1.5406 the
                    // ratio is about 0.2588 and θ is 15 degrees; when the ratio exceeds 1 no
                    // reflection exists and Math.asin returns NaN, which then appears in the
                    // message.
                    angle = ((Math.asin(lambda / 2 / d)));
                    // Converts θ from radians to degrees; the value must still be doubled to
                    // become 2θ.
                    angle = angle * 180.0 / Math.PI;
                    // The doubling to 2θ happens only inside the message, so the example shows 30
                    // degrees while the field angle still holds 15.
                    resultdtoAngleTV.setText("The angle (2*theta) corresponding to given interplanar spacing is " + 2 * angle + " degrees.");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated items appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Get the Application package name
        final String appPackageName = getApplicationContext().getPackageName(); // package name of the app
        int id = item.getItemId();

        switch (id){
            case R.id.action_shareapp:
            {
                //An intent to go to the share section
                String shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
                // Sends the share text as plain text through ACTION_SEND; createChooser makes the
                // system show its app picker every time rather than using a remembered default.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Loving this app. Download it from: " + shareBody);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share App"));
                return true;
            }



            case R.id.action_about:
            {
                //An intent to launch the about section
                Intent aboutIntent=new Intent(this, About.class);
                startActivity(aboutIntent);
                return true;
            }
            case R.id.action_rate:
            {
                //Open the store page of this app, falling back to the web page
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent goToMarket1 = new Intent(Intent.ACTION_VIEW,uri1);
                    startActivity(goToMarket1);
                }
                return true;
            }
        }

        // Items not handled above go to the superclass, which returns false for items it does not
        // recognise.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes each drawer item: in-app entries start an activity with an explicit Intent,
     * companion-app entries launch that package or offer its store page, and link entries open a
     * web address.
     */
    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

       if (id == R.id.nav_formFactorCalculator)
        {
            // The new screen is stacked on top of this one, so Back returns here.
            Intent intent=new Intent(this,AtomicFormFactor.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_crystalVisualizer)
        {

            String packageName="com.lanvarix.CrysXViewer";
           // getLaunchIntentForPackage returns null when the package is not installed or has no
           // launcher entry, which selects the dialog branch below.
           Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
           if (mIntent != null) {
               startActivity(mIntent);
           } else {
               // Offer to open the store page of the missing app
               final Uri uri = Uri.parse("market://details?id=com.lanvarix.CrysXViewer");
               final Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.CrysXViewer");
               // Asks before leaving for the store; the No button has a null listener, so it only
               // dismisses the dialog.
               new AlertDialog.Builder(this)
                       .setTitle("CrysX-3D Viewer is not installed ")
                       .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton) {

                               // Same two-step attempt as the rate item: the store app's URI
                               // first, then the web listing if no activity accepts it.
                               try {
                                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                   startActivity(intent);
                               } catch (android.content.ActivityNotFoundException anfe) {
                                   Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                                   startActivity(intent);
                               }

                           }})
                       .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
           }
       }
        else if (id == R.id.nav_powSimulator)
        {
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_eos_fitter)
        {
            Intent intent=new Intent(this,eosDataEntry.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_eos_details)
        {
            Intent intent=new Intent(this,EOSdetails.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_peridoc_table)
        {
            Intent intent=new Intent(this,PeriodicTableGraphic.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_molar_mass)
        {
            Intent intent=new Intent(this,MolarMassCalculator.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_cifCreator)
        {
            Intent intent=new Intent(this,CIFCreator.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_spaceGroupDecoder)
        {
            Intent intent=new Intent(this,SpaceGroupDecoder.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_crystalliteSizeCalculator)
        {
            Intent intent=new Intent(this,CrystalliteSize.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_interplanarSpacingCalculator)
        {
            // Picking this screen from its own drawer starts a second instance on top of the
            // current one rather than reusing it.
            Intent intent=new Intent(this,InterplanarSpacingCalculator.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_youtubeTutorials)
        {
            Uri uri=Uri.parse("https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ");
            // ACTION_VIEW with a web address opens a browser or an app registered for that link;
            // this call has no ActivityNotFoundException fallback.
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
        else if (id == R.id.nav_blogArticles)
        {
            Uri uri=Uri.parse("https://www.docs-site.example/crysx-documentation/");
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
        else if (id == R.id.nav_qe_tools)
        {
            Intent intent=new Intent(this,QeTools.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_plotxrd)
        {
            Intent intent=new Intent(this,PlotXRDPattern.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_gifCreator)
        {
            Intent intent=new Intent(this,GIFCreator.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_crystalVisualizerAR)
        {

            String packageName="com.lanvarix.crysxar";
            // Follows the same launch-or-offer-store pattern as the companion app above, with its
            // own package name and dialog text.
            Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (mIntent != null) {
                startActivity(mIntent);
            } else {
                // Offer to open the store page of the missing app
                final Uri uri = Uri.parse("market://details?id=com.lanvarix.crysxar");
                final Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.crysxar");
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                                    startActivity(intent);
                                }

                            }})
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
        else if(id == R.id.nav_mathtools)
        {
            String packageName="com.lanvarix.themathapp";
            // Same launch-or-offer-store pattern again; only the package name and the wording
            // differ.
            Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (mIntent != null) {
                startActivity(mIntent);
            } else {
                // Offer to open the store page of the missing app
                final Uri uri = Uri.parse("market://details?id=com.lanvarix.themathapp");
                final Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.themathapp");
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                                    startActivity(intent);
                                }

                            }})
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }


        // The drawer is closed after any item, including ids matched by no branch, and returning
        // true marks the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
