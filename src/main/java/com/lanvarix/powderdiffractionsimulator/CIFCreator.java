/*
 * Builds a crystallographic information file from values typed into a form, writes it to external
 * storage, and also hosts the shared toolbar menu and navigation drawer. The user first enters an
 * atom count and taps the submit button. That replaces the row container with that many rows of
 * four fields (label, x, y, z), each given a numeric view id built from its row index. The create
 * button later finds those fields again by the same ids, checks that every field is non-blank and
 * that storage permission is held, then writes a header with the cell values followed by one line
 * per atom. The atomNo field carries the count from the submit handler to the create handler, so
 * both the rows and the written atoms follow the last successful submit.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Activity that owns the form views and also acts as the listener for the navigation drawer's
 * items.
 */
public class CIFCreator extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Cell edges a, b, c, the angles alpha, beta, gamma and the space group symbol. Their text is
     * copied into the file exactly as typed and is never parsed as a number.
     */
    EditText spaceGroup,latticeParameterA,latticeParameterB,latticeParameterC,latticeParameterAlpha,latticeParameterBeta,latticeParameterGamma;
    Button createCIFButton,atomNoSubmitButton;
    EditText atomNoEditText;
    /**
     * Row count from the last successful submit. It starts at 0, so tapping create before any
     * submit checks and writes no atom rows. A failed parse leaves the earlier value in place.
     */
    Integer atomNo=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_cifcreator);

        //The toolbar-hamburger menu
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's hamburger icon; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
        //The toolbar-hamburger menu ends

        latticeParameterA=findViewById(R.id.latt_a);
        latticeParameterB=findViewById(R.id.latt_b);
        latticeParameterC=findViewById(R.id.latt_c);
        latticeParameterAlpha=findViewById(R.id.latt_alpha);
        latticeParameterBeta=findViewById(R.id.latt_beta);
        latticeParameterGamma=findViewById(R.id.latt_gamma);
        spaceGroup=findViewById(R.id.spaceGroupCIF);
        createCIFButton=findViewById(R.id.createCIFButton);
        atomNoEditText=findViewById(R.id.noAtomsCifCreator);
        atomNoSubmitButton=findViewById(R.id.cifCreatorAtomNoSubmit);



        // Submit handler: turns the count field into that many editable atom rows.
        atomNoSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Blank or whitespace-only text is rejected before parsing. Any other text goes
                // to Integer.parseInt, so the field must hold a plain integer; other text gets a
                // toast. Zero or a negative number builds no rows.
                if(atomNoEditText.getText().toString().isEmpty()||atomNoEditText.getText().toString().trim().equals("")||atomNoEditText.getText().toString()==null)
                {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(atomNoEditText);
                }
                else {
                    try {
                        // Text "3" gives 3 rows. Text such as "2.5" or "abc" throws and returns
                        // before the container is cleared, so the earlier rows and atomNo stay as
                        // they were.
                        atomNo=Integer.parseInt(atomNoEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(), "Please enter a valid input", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // get the parent linear layout
                    LinearLayout parent = findViewById(R.id.cifCreatorLinearLayoutParent2);

                    //Remove all the views already present
                    parent.removeAllViews();

                    // The container is cleared first, so a new count replaces the rows rather than
                    // adding to them, and any values typed in the old rows are lost. Row i takes
                    // its ids from the decimal text of i with a column digit appended: row 0 gives
                    // 0, 1, 2, 3 and row 12 gives 120, 121, 122, 123. Ids therefore stay distinct
                    // across rows, and the create handler rebuilds them the same way.
                    for(Integer i=0;i<atomNo;i++)
                    {
                        /*
                         * Create the row layout (Label, x y z are defined here)
                         * */

                        LinearLayout child1 = new LinearLayout(CIFCreator.this);

                        //Setting the parameters of the child layout
                        LinearLayout.LayoutParams childLayouts1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each row spans the container's width and lays its four fields side by
                        // side.
                        child1.setLayoutParams(childLayouts1);

                        //Setting the orientation of the child to horizontal
                        child1.setOrientation(LinearLayout.HORIZONTAL);

                        //Adding the layout within the parent layout
                        parent.addView(child1);


                        /*
                        * Element 1 (Label)
                        * */
                        // Define text fields
                        EditText labelElement = new EditText(CIFCreator.this);

                        // Set the layout of the label
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100,
                                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                        // The four fields share this one params object, with a width of 100 and a
                        // weight of 1, so the row's spare width is split equally among them.
                        labelElement.setLayoutParams(layoutParams);

                        // Set the id of the text fields (row index followed by column digit)
                        labelElement.setId(Integer.parseInt(i.toString()+"0"));

                        // Set the text input property
                        labelElement.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

                        // Add the element inside the child layout
                        child1.addView(labelElement);

                        /*
                        * Element 2 (x)
                        * */

                        // Define text fields
                        EditText xElement = new EditText(CIFCreator.this);

                        // Decimal number input puts up a keyboard with digits and a decimal point.
                        // No signed flag is set, so a minus sign is not offered.
                        xElement.setLayoutParams(layoutParams);

                        // Set the id of the text fields
                        xElement.setId(Integer.parseInt(i.toString()+"1"));

                        // Set the number input property
                        xElement.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        // Add the element inside the child layout
                        child1.addView(xElement);


                        /*
                        * Element 3 (y)
                        * */

                        // Define text fields
                        EditText yElement = new EditText(CIFCreator.this);

                        yElement.setLayoutParams(layoutParams);

                        // Set the id of the text fields
                        yElement.setId(Integer.parseInt(i.toString()+"2"));

                        // Set the number input property
                        yElement.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        // Add the element inside the child layout
                        child1.addView(yElement);

                        /*
                         * Element 4 (z)
                         * */

                        // Define text fields
                        EditText zElement = new EditText(CIFCreator.this);

                        zElement.setLayoutParams(layoutParams);

                        // Set the id of the text fields
                        zElement.setId(Integer.parseInt(i.toString()+"3"));

                        // Set the number input property
                        zElement.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        // Add the element inside the child layout
                        child1.addView(zElement);

                    }
                }
            }
        });

        // The file is written only when every atom field, every lattice field, the space group and
        // the count field are non-blank, and storage permission is already held. Any failure shakes the offending
        // field and shows a toast.
        createCIFButton.setOnClickListener(new View.OnClickListener() {
            // Create handler: validates every field, then writes the file. Nothing is written on a
            // tap where any check fails.
            public void onClick(View v) {

                //Initialize flag
                boolean flag=true;
                // These ids must be built exactly as in the submit handler; any other scheme would
                // make findViewById miss the row fields.
                Integer labelID,xID,yID,zID;
                // Every row is checked rather than stopping at the first blank, so each empty
                // field shakes. The flag records whether any of them failed.
                for(Integer i=0;i<atomNo;i++)
                {
                    labelID=Integer.parseInt(i.toString()+"0");
                    xID=Integer.parseInt(i.toString()+"1");
                    yID=Integer.parseInt(i.toString()+"2");
                    zID=Integer.parseInt(i.toString()+"3");

                    EditText atomLabelText = findViewById(labelID);
                    EditText xText = findViewById(xID);
                    EditText yText = findViewById(yID);
                    EditText zText = findViewById(zID);

                    // A field counts as blank when it is empty or holds only whitespace.
                    if(atomLabelText.getText().toString().isEmpty()||atomLabelText.getText().toString().trim().equals("")||atomLabelText.getText().toString()==null) {
                        Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(atomLabelText);
                        flag=false;
                    }
                    if(xText.getText().toString().isEmpty()||xText.getText().toString().trim().equals("")||xText.getText().toString()==null) {
                        Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(xText);
                        flag=false;
                    }
                    if(yText.getText().toString().isEmpty()||yText.getText().toString().trim().equals("")||yText.getText().toString()==null) {
                        Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(yText);
                        flag=false;
                    }
                    if(zText.getText().toString().isEmpty()||zText.getText().toString().trim().equals("")||zText.getText().toString()==null) {
                        Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(zText);
                        flag=false;
                    }
                }


                // The lattice, space group and count checks form an else-if chain, so only the first blank one
                // is reported per tap. The write branch is reached only when all of them pass.
                if(latticeParameterA.getText().toString().isEmpty()||latticeParameterA.getText().toString().trim().equals("")||latticeParameterA.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterA);
                }
                else if (latticeParameterB.getText().toString().isEmpty()||latticeParameterB.getText().toString().trim().equals("")||latticeParameterB.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterB);
                }
                else if (latticeParameterC.getText().toString().isEmpty()||latticeParameterC.getText().toString().trim().equals("")||latticeParameterC.getText().toString()==null){
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterC);
                }
                else if (latticeParameterAlpha.getText().toString().isEmpty()||latticeParameterAlpha.getText().toString().trim().equals("")||latticeParameterAlpha.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterAlpha);
                }
                else if (latticeParameterBeta.getText().toString().isEmpty()||latticeParameterBeta.getText().toString().trim().equals("")||latticeParameterBeta.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterBeta);
                }
                else if (latticeParameterGamma.getText().toString().isEmpty()||latticeParameterGamma.getText().toString().trim().equals("")||latticeParameterGamma.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(latticeParameterGamma);
                }
                else if (spaceGroup.getText().toString().trim().equals("")) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(spaceGroup);
                }
                else if (atomNoEditText.getText().toString().isEmpty()||atomNoEditText.getText().toString().trim().equals("")||atomNoEditText.getText().toString()==null) {
                    Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
                    YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(atomNoEditText);
                }
                else{
                // A blank atom field, or storage permission that is not yet granted, ends the tap
                // with no file. When permission is missing, the request prompt appears, and the
                // user must tap again after granting it.
                if(flag&&isStoragePermissionGranted()) {
                    //Get the absolute path
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

                    //Create a filename
                    String fileName = DateFormat.format("MM-dd-yyyyy-h-mmssaa", System.currentTimeMillis()).toString();
                    // the File to save to
                    File dir = new File(Environment.getExternalStorageDirectory(), "CrysX/CIFs");

                    // Creates the folder and its parents on first use. The result of mkdirs is not
                    // checked, so a failure only shows up when FileWriter throws below.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name comes from the current time down to the second. A second tap within
                    // the same second produces the same name, and FileWriter then replaces the
                    // earlier file.
                    File file = new File(dir, fileName + ".cif");
                    //Initializing FileWriter
                    FileWriter writer;


                    try {
                        // The header always declares only the identity operator 'x, y, z' and
                        // table number 1; only the symbol line reflects the typed space group. The
                        // loop header fixes the column order of each atom line: label,
                        // multiplicity, x, y, z, occupancy.
                        writer = new FileWriter(file);
                        // Writes the content to the file
                        writer.append("# generated using CrysX-Crystallographic Tools\n" +
                                "data_\n" +

                                "_symmetry_space_group_name_H-M   "+spaceGroup.getText().toString()+"\n" +
                                "_cell_length_a   "+latticeParameterA.getText().toString()+"\n" +
                                "_cell_length_b   "+latticeParameterB.getText().toString()+"\n" +
                                "_cell_length_c   "+latticeParameterC.getText().toString()+"\n" +
                                "_cell_angle_alpha   "+latticeParameterAlpha.getText().toString()+"\n" +
                                "_cell_angle_beta   "+latticeParameterBeta.getText().toString()+"\n" +
                                "_cell_angle_gamma   "+latticeParameterGamma.getText().toString()+"\n" +
                                "_symmetry_Int_Tables_number   1\n" +
                                "loop_\n" +
                                " _symmetry_equiv_pos_site_id\n" +
                                " _symmetry_equiv_pos_as_xyz\n" +
                                "  1  'x, y, z'\n" +
                                "loop_\n" +
                                " _atom_site_label\n" +
                                " _atom_site_symmetry_multiplicity\n" +
                                " _atom_site_fract_x\n" +
                                " _atom_site_fract_y\n" +
                                " _atom_site_fract_z\n" +
                                " _atom_site_occupancy\n");


                        // Reads the rows again by id, in row order, and writes one line per atom.
                        for(Integer i=0;i<atomNo;i++) {

                            labelID=Integer.parseInt(i.toString()+"0");
                            xID=Integer.parseInt(i.toString()+"1");
                            yID=Integer.parseInt(i.toString()+"2");
                            zID=Integer.parseInt(i.toString()+"3");

                            EditText atomLabelText = findViewById(labelID);
                            EditText xText = findViewById(xID);
                            EditText yText = findViewById(yID);
                            EditText zText = findViewById(zID);

                            // Example: label Fe with x 0, y 0.5 and z 0.25 writes "Fe  1  0  0.5
                            // 0.25  1", with multiplicity and occupancy both fixed at 1.
                            writer.append(atomLabelText.getText().toString()+"  "+"1"+"  "+xText.getText().toString()+"  "+yText.getText().toString()+"  "+zText.getText().toString()+"  "+"1"+"\n");
                        }

                        // The toast shows the folder relative to the storage root and the bare
                        // time-based name, without the ".cif" extension.
                        Toast.makeText(getBaseContext(), "File created inside storage/CrysX/CIFs/" + fileName, Toast.LENGTH_LONG).show();

                        //Close the file
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        // An I/O failure is logged and told in a toast.
                        e.printStackTrace();
                        // Reached when the folder cannot be written or when opening or writing the
                        // file fails.
                        Toast.makeText(getBaseContext(), "File could not be created", Toast.LENGTH_LONG).show();
                    }
                }
                }
            }
        });

    }


    /**
     * Returns true when writing to external storage is allowed right now. On API 23 and above it
     * checks the runtime grant. If the grant is absent, it starts a request with code 1 and
     * returns false at once, without waiting for the user's answer. Below 23 the grant given at
     * install time is assumed.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                // The request runs asynchronously, so the result of the prompt cannot change this
                // call's return value.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //Toolbar-hamburger menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        Context context = getApplicationContext();

        String myPackageName = context.getPackageName();
        // Routes toolbar menu items by id. Ids not matched below fall through to the superclass.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate) {
            //Launch the Google Play Store
            String str;   // input string
            Uri uri;      // resulting Uri
            Intent in;

            // The market scheme opens the Google Play Store app directly, keyed by this app's
            // package name.
            str = "market://details?id="+myPackageName;
            uri = Uri.parse(str);
            // The web address of the same store page, used only when no installed activity can
            // handle the market scheme.
            str = "https://play.google.com/store/apps/details?id="+myPackageName;
            Uri bURI = Uri.parse(str);

            try {
                in = new Intent(Intent.ACTION_VIEW, uri);
                // When nothing handles the market URI, ActivityNotFoundException is thrown and the
                // web URI is tried instead.
                startActivity(in);
            } catch(ActivityNotFoundException e) {
                in = new Intent(Intent.ACTION_VIEW, bURI);
                startActivity(in);
            }
            return true;
        }
        else if (id == R.id.action_shareapp) {

            String url = "https://play.google.com/store/apps/details?id=" + myPackageName;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Loving this app. Download it from: "+url);
            sendIntent.setType("text/plain");
            // The chooser lets the user pick any app that accepts plain text, and the message
            // carries the store link.
            startActivity(Intent.createChooser(sendIntent, "Share App"));
            return true;

        }
        else if (id == R.id.action_about) {
            Intent aboutIntent = new Intent(this,About.class);
            startActivity(aboutIntent);
            return true;
        }

        // Unmatched items go to the superclass, which handles cases such as the home button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each in-app item starts the matching activity. External tools are launched by package
        // name when installed, and otherwise a dialog offers their store page.
        if (id == R.id.nav_formFactorCalculator) {
            Intent intent = new Intent(this,AtomicFormFactor.class);
            startActivity(intent);
        } else if (id == R.id.nav_crystalVisualizer) {
            // getLaunchIntentForPackage returns null when that package is not installed, which
            // selects the dialog branch.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.CrysXViewer");
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else{
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-3D Viewer is not installed ")
                        .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\n" +
                                "" +
                                "Once downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Same market-then-web fallback as the rate action, pointed at the
                            // helper app's store page.
                            public void onClick(DialogInterface dialog, int which) {
                                String str;   // input string
                                Uri uri;      // resulting Uri
                                Intent in;

                                str = "market://details?id=com.lanvarix.CrysXViewer";
                                uri = Uri.parse(str);
                                str = "https://play.google.com/store/apps/details?id=com.lanvarix.CrysXViewer";
                                Uri bURI = Uri.parse(str);

                                try {
                                    in = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(in);
                                } catch(ActivityNotFoundException e) {
                                    in = new Intent(Intent.ACTION_VIEW, bURI);
                                    startActivity(in);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
        else if (id == R.id.nav_eos_fitter) {
            Intent intent = new Intent(this,eosDataEntry.class);
            startActivity(intent);
        } else if (id == R.id.nav_materialsapi) {
            Intent intent = new Intent(this,MaterialsAPI.class);
            startActivity(intent);
        } else if (id == R.id.nav_eos_details) {
            Intent intent = new Intent(this,EOSdetails.class);
            startActivity(intent);
        } else if (id == R.id.nav_peridoc_table) {
            Intent intent = new Intent(this,PeriodicTableGraphic.class);
            startActivity(intent);
        } else if (id == R.id.nav_molar_mass) {
            Intent intent = new Intent(this,MolarMassCalculator.class);
            startActivity(intent);
        }else if (id == R.id.nav_cifCreator) {
            // Choosing this screen's own item starts a fresh instance on top of the current one.
            Intent intent = new Intent(this,CIFCreator.class);
            startActivity(intent);
        }else if (id == R.id.nav_spaceGroupDecoder) {
            Intent intent = new Intent(this,SpaceGroupDecoder.class);
            startActivity(intent);
        }else if (id == R.id.nav_crystalliteSizeCalculator) {
            Intent intent = new Intent(this,CrystalliteSize.class);
            startActivity(intent);
        }else if (id == R.id.nav_interplanarSpacingCalculator) {
            Intent intent = new Intent(this,InterplanarSpacingCalculator.class);
            startActivity(intent);
        }else if (id == R.id.nav_youtubeTutorials) {
            // The playlist opens in whatever app handles web links.
            Uri launchUri = Uri.parse("https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ");
            Intent tutorialsIntent = new Intent(Intent.ACTION_VIEW, launchUri);
            startActivity(tutorialsIntent);
        }else if (id == R.id.nav_blogArticles) {
            Uri launchUri = Uri.parse("https://docs.example/crysx-documentation/");
            Intent tutorialsIntent = new Intent(Intent.ACTION_VIEW, launchUri);
            startActivity(tutorialsIntent);
        }else if (id == R.id.nav_qe_tools) {
            Intent intent = new Intent(this,QeTools.class);
            startActivity(intent);
        }else if (id == R.id.nav_plotxrd) {
            Intent intent = new Intent(this,PlotXRDPattern.class);
            startActivity(intent);
        }else if (id == R.id.nav_gifCreator) {
            Intent intent = new Intent(this,GIFCreator.class);
            startActivity(intent);
        }else if (id == R.id.nav_powSimulator) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_crystalVisualizerAR) {
            // Same pattern as the viewer item above: launch the app if installed, otherwise offer
            // its store page.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.crysxar");
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else{
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\n" +
                                "" +
                                "Once downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String str;   // input string
                                Uri uri;      // resulting Uri
                                Intent in;

                                str = "market://details?id=com.lanvarix.crysxar";
                                uri = Uri.parse(str);
                                str = "https://play.google.com/store/apps/details?id=com.lanvarix.crysxar";
                                Uri bURI = Uri.parse(str);

                                try {
                                    in = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(in);
                                } catch(ActivityNotFoundException e) {
                                    in = new Intent(Intent.ACTION_VIEW, bURI);
                                    startActivity(in);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }else if(id==R.id.nav_mathtools){
            // Same launch-or-offer pattern, here for the math helper app.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.themathapp");
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            else{
                new AlertDialog.Builder(this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\n" +
                                "" +
                                "Once downloaded, you can launch it from this menu.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String str;   // input string
                                Uri uri;      // resulting Uri
                                Intent in;

                                str = "market://details?id=com.lanvarix.themathapp";
                                uri = Uri.parse(str);
                                str = "https://play.google.com/store/apps/details?id=com.lanvarix.themathapp";
                                Uri bURI = Uri.parse(str);

                                try {
                                    in = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(in);
                                } catch(ActivityNotFoundException e) {
                                    in = new Intent(Intent.ACTION_VIEW, bURI);
                                    startActivity(in);
                                }
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        // The drawer is closed after every item, including ids that match none of the branches.
        // Returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
