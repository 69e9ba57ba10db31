/*
 * Provides a Scherrer-equation screen that turns four typed numbers into a crystallite size and
 * shows it as text, inside the app's shared navigation-drawer shell. onCreate binds the four input
 * fields, the button and the result view to fields. The button's click listener does all the work:
 * it checks the inputs in a fixed order, parses them into the double fields, computes L and writes
 * it out. The other methods handle the drawer and the menus: Back closes an open drawer first, the
 * toolbar menu offers rating, sharing and an About screen, and drawer items start other screens,
 * open web pages or hand over to separately installed apps.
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

/**
 * The activity implements the navigation listener itself, so onCreate can register it on the
 * NavigationView and drawer selections arrive in onNavigationItemSelected.
 */
public class CrystalliteSize extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These views are looked up once in onCreate and stay null until then, so the click listener
     * depends on onCreate having finished its lookups.
     */
    EditText KET;
    EditText thetaET;
    EditText betaET;
    EditText lambdaET;
    Button calculateButton;
    TextView resultTV;

    /**
     * These hold the inputs parsed on each valid click and the last result L, and every click
     * overwrites them. The parse order is K, beta, theta, lambda, so if one parse fails, the
     * fields before it already hold new values while L keeps the previous result.
     */
    double K;
    double theta;
    double beta;
    double lambda;
    double L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, and setContentView must come before every findViewById
        // below, or those lookups find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crystallite_size);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. Registering it as a listener
        // and calling syncState makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        KET = findViewById(R.id.kscherrer);
        thetaET = findViewById(R.id.thetaScherrer);
        betaET = findViewById(R.id.betaScherrer);
        lambdaET = findViewById(R.id.lambdaScherrer);
        calculateButton = findViewById(R.id.calculateScherrerButton);
        resultTV = findViewById(R.id.resultScherrer);
        // All validation and computation happen inside this listener, on the UI thread, each time
        // the button is pressed; nothing is computed at creation.
        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fields are checked in the order K, beta, theta, lambda, and the else-if chain
                // stops at the first blank one. Only that field gets the toast and the shake, even
                // if several are blank. A field counts as blank when its text is empty or only
                // whitespace, since trim() then leaves an empty string.
                if (KET.getText().toString().isEmpty() || KET.getText().toString().trim().equals("") || KET.getText().toString() == null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    // Shakes the blank field so the user can see which one the toast refers to.
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(KET);
                }
               else if(betaET.getText().toString().isEmpty() || betaET.getText().toString().trim().equals("") || betaET.getText().toString() == null){
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(betaET);
                }
                else if(thetaET.getText().toString().isEmpty() || thetaET.getText().toString().trim().equals("") || thetaET.getText().toString() == null){
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(thetaET);
                }
                else if(lambdaET.getText().toString().isEmpty() || lambdaET.getText().toString().trim().equals("") || lambdaET.getText().toString() == null){
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada)
                            .duration(700)
                            .repeat(1)
                            .playOn(lambdaET);
                }
                else {
                    // Parsing happens only after every field passed the checks above, so each
                    // parse sees non-blank text. Text that is no number, such as a lone ".", is
                    // answered with a toast.
                    try {
                        // Double.parseDouble ignores leading and trailing whitespace and accepts
                        // forms such as 1e3, so input like " 1.54 " parses without error.
                        K = Double.parseDouble(KET.getText().toString());
                        beta = Double.parseDouble(betaET.getText().toString());
                        theta = Double.parseDouble(thetaET.getText().toString());
                        lambda = Double.parseDouble(lambdaET.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                        // Returning here leaves resultTV unchanged, so any earlier result stays on
                        // screen after invalid input.
                        return;
                    }
                    // Scherrer's formula: beta and 2-theta in degrees, result converted from angstrom to nm
                    L = K * lambda / (beta * java.lang.Math.PI / 180.0) / java.lang.Math.cos(theta / 2.0 * java.lang.Math.PI / 180) / 10.0;
                    // Worked example with K=0.9, lambda=1.5406, beta=0.5 and theta=30. beta
                    // becomes 0.0087266 rad and cos(15°)=0.965926. 0.9×1.5406=1.38654,
                    // /0.0087266≈158.89, /0.965926≈164.49, /10≈16.45 nm. The double is
                    // concatenated without formatting, so all its digits appear. A beta of 0 gives
                    // Infinity or NaN rather than an exception, because double division does not
                    // throw.
                    resultTV.setText("The crystallite size is " + L + " nanometers.");
                    // append adds the note under the result, so setText must run first to replace
                    // whatever an earlier click wrote.
                    resultTV.append("\n\n*Scherrer's formula is most effective for crystallite size < 200nm");
                }
            }
        });

    }

    /**
     * Back closes the drawer when it is open at the start edge. Only when it is closed does the
     * default behaviour run, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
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
        // Returning true makes the inflated menu appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The app's own package name goes into both store addresses, so the rate and share links
        // point at whichever package is installed.
        String package_name = getApplicationContext().getPackageName();
        int id = item.getItemId();

        if (id == R.id.action_rate) {
            Uri uri = Uri.parse("market://details?id=" + package_name);
            Uri link = Uri.parse("https://play.google.com/store/apps/details?id=" + package_name);
            try {
                // The store app's scheme is tried first. If no app handles it, startActivity
                // throws ActivityNotFoundException and the same page opens as a web address
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, link));
            }


            return true;
        }
        if (id == R.id.action_shareapp) {
            String url = "https://play.google.com/store/apps/details?id=" + package_name;
            // ACTION_SEND with type text/plain, wrapped in a chooser, lets the user pick any app
            // that accepts shared text; the chooser appears even when a default handler is set.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Loving this app. Download it from: " + url);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share App"));
            return true;
        }
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
            return true;
        }

        // Any id not handled above is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item to a destination. Most start an activity of this app, two open web
     * pages, and three hand over to separate apps looked up by package name. Whatever the item,
     * the drawer is then closed and true is returned so the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_formFactorCalculator) {
            Intent intent = new Intent(this, AtomicFormFactor.class);
            startActivity(intent);
        } else if (id == R.id.nav_crystalVisualizer) {
            // getLaunchIntentForPackage returns null when no launchable app with that package is
            // installed, and that null selects the dialog branch.
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage("com.lanvarix.CrysXViewer");
            if (i != null)
                startActivity(i);
            else {
                // The dialog's positive button uses the same store-app-then-web fallback as the
                // rate action. The negative button has a null listener, so it only dismisses the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-3D Viewer is not installed ")
                        .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.CrysXViewer");
                                Uri link = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.CrysXViewer");
                                try {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarketIntent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, link);
                                    startActivity(goToMarketIntent);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } else if (id == R.id.nav_eos_fitter) {
            Intent intent = new Intent(this, eosDataEntry.class);
            startActivity(intent);
        } else if (id == R.id.nav_materialsapi) {
            Intent intent = new Intent(this, MaterialsAPI.class);
            startActivity(intent);
        } else if (id == R.id.nav_eos_details) {
            Intent intent = new Intent(this, EOSdetails.class);
            startActivity(intent);
        } else if (id == R.id.nav_peridoc_table) {
            Intent intent = new Intent(this, PeriodicTableGraphic.class);
            startActivity(intent);
        } else if (id == R.id.nav_molar_mass) {
            Intent intent = new Intent(this, MolarMassCalculator.class);
            startActivity(intent);
        } else if (id == R.id.nav_cifCreator) {
            Intent intent = new Intent(this, CIFCreator.class);
            startActivity(intent);
        } else if (id == R.id.nav_spaceGroupDecoder) {
            Intent intent = new Intent(this, SpaceGroupDecoder.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_crystalliteSizeCalculator) {
            Intent intent = new Intent(this, CrystalliteSize.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_interplanarSpacingCalculator) {
            Intent intent = new Intent(this, InterplanarSpacingCalculator.class);
            startActivity(intent);
        }else if (id == R.id.nav_youtubeTutorials) {
            Uri uriUrl = Uri.parse("https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ");
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(intent);
        }else if (id == R.id.nav_blogArticles) {
            Uri uriUrl = Uri.parse("https://www.crysx-docs.example/crysx-documentation/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(intent);
        } else if (id == R.id.nav_qe_tools) {
            Intent intent = new Intent(this, QeTools.class);
            startActivity(intent);
        } else if (id == R.id.nav_plotxrd) {
            Intent intent = new Intent(this, PlotXRDPattern.class);
            startActivity(intent);
        } else if (id == R.id.nav_gifCreator) {
            Intent intent = new Intent(this, GIFCreator.class);
            startActivity(intent);
        } else if (id == R.id.nav_powSimulator) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_crystalVisualizerAR) {
            // Same installed-app check and store fallback as the viewer entry above, applied to a
            // different package.
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage("com.lanvarix.crysxar");
            if (i != null)
                startActivity(i);
            else {
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.crysxar");
                                Uri link = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.crysxar");
                                try {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarketIntent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, link);
                                    startActivity(goToMarketIntent);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } else if (id == R.id.nav_mathtools) {

            // Same pattern again for a third package: launch it if installed, otherwise offer the
            // store page.
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage("com.lanvarix.themathapp");
            if (i != null)
                startActivity(i);
            else {
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=com.lanvarix.themathapp");
                                Uri link = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.themathapp");
                                try {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarketIntent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, link);
                                    startActivity(goToMarketIntent);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }

        // Reached for every item, including ids that match no branch, so the drawer always closes
        // after a selection.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
