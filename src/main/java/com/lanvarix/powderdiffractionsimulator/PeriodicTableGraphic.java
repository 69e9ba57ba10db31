/*
 * Builds an interactive periodic table screen. It creates numbered square views in two grids,
 * paints each element's tile as a coloured bitmap that depends on the element's group, and opens a
 * properties screen for the tapped element. Each square's view id is set to its atomic number.
 * That id is how the painting loops find the square again, and it is also the value passed to the
 * properties screen. onCreate must finish the grid-building loops before the painting loops,
 * because the painting loops look squares up by those ids. The other methods wire up the
 * navigation drawer, the options menu, and links to other screens or companion apps.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The activity registers itself as the drawer's item listener, so drawer taps arrive in
 * onNavigationItemSelected below. It keeps no fields of its own; all state lives in the views
 * built in onCreate.
 */
public class PeriodicTableGraphic extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_table_graphic);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer layout. syncState makes its
        // icon match the drawer's current open or closed state once the listener is attached.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //Custom actionbar
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        // The view is inflated with no parent because it is handed to the action bar as its custom
        // view further down, not attached to a layout here.
        @SuppressLint("InflateParams") View customActionBarView =inflater.inflate(R.layout.action_bar_view, null);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView title=customActionBarView.findViewById(R.id.title);
        ImageView listview=customActionBarView.findViewById(R.id.toggleList);
        title.setText("Periodic Table");
        // The action bar's right-hand icon is shown as a search glyph, and tapping it switches to
        // the list form of the table.
        listview.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white_48dp));
        listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PeriodicTableGraphic.this,PeriodicTableList.class);
                startActivity(intent);
            }
        });
        // This must come after setDisplayShowCustomEnabled(true), or the custom view is not
        // displayed.
        actionBar.setCustomView(customActionBarView);
        //For the first part of the periodic table
        GridLayout mainG = findViewById(R.id.GridLayout);
        // i is the next atomic number to hand out. It starts at 19 because elements 1 to 18 are
        // found by name in the layout further down, so this grid only holds periods 4 to 7.
        int i=19;
        // Rows 4 to 7 hold periods 4 to 7 across 18 columns. Before the skips below, each row
        // takes ids in order, so row 4 gets 19 to 36 and row 5 gets 37 to 54.
        for (int row = 4; row < 8; row++)
        {
            for (int column = 0; column < 18; column++)
            {
                ImageView square = new ImageView(this);
                // Skip the lanthanide and actinide series, they go into the second grid
                if(i==57){
                    column++;
                    i=72;
                }
                if(i==89){
                    column++;
                    i=104;
                }
                // The id is the atomic number. The painting loop below relies on this to find the
                // square, and the click handler reads it back as the element to show.
                square.setId(i++);
                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec colSpec = GridLayout.spec(column);

                // Create a LayoutParams for ImageView
                GridLayout.LayoutParams lpms= new GridLayout.LayoutParams(rowSpec, colSpec);

                int padding_in_dp = 1;
                final float scale = getResources().getDisplayMetrics().density;
                // Converts 1 dp to pixels, rounding to the nearest whole pixel. At a density of
                // 2.625 this is 1 × 2.625 + 0.5 = 3.125, cast to 3 px.
                int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
                square.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
                square.setLayoutParams(lpms);
                mainG.addView(square);
            }
        }

        // The second grid holds the two f-block series that the main grid skipped.
        GridLayout mainG2 = findViewById(R.id.GridLayout2);
        // Row 0 gets ids 57 to 71 across its 15 columns. The next loop fills row 1 with 89 to 103.
        // Together these are exactly the numbers the main grid jumped over.
        int i2=0,j2=57;
        for (int column = 0; column < 15; column++)
        {
            ImageView square = new ImageView(this);
            square.setId(j2++);
            GridLayout.Spec rowSpec = GridLayout.spec(i2);
            GridLayout.Spec colSpec = GridLayout.spec(column);

            // Create a LayoutParams for ImageView
            GridLayout.LayoutParams lpms= new GridLayout.LayoutParams(rowSpec, colSpec);

            int padding_in_dp = 1;
            final float scale = getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
            square.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
            square.setLayoutParams(lpms);
            mainG2.addView(square);
        }
        // The second series restarts at 89 and goes in row 1, hard-coded in the row spec below.
        j2=89;
        for (int column = 0; column < 15; column++)
        {
            ImageView square = new ImageView(this);
            square.setId(j2++);
            GridLayout.Spec rowSpec = GridLayout.spec(1);
            GridLayout.Spec colSpec = GridLayout.spec(column);

            // Create a LayoutParams for ImageView
            GridLayout.LayoutParams lpms= new GridLayout.LayoutParams(rowSpec, colSpec);

            int padding_in_dp = 1;
            final float scale = getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
            square.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
            square.setLayoutParams(lpms);
            mainG2.addView(square);
        }
        //Loading the image into the periodic table view
        int i_new=1;
        // The first 18 elements are squares declared in the layout rather than generated, so they
        // are fetched by the resource name e1 to e18.
        while(i_new<19) {
        String el = "e"+Integer.toString(i_new);
        String packageName = this.getPackageName();//context is the activity context
        // getIdentifier turns the name e plus the number into the layout's resource id. A missing
        // name returns 0, and the square would then be null.
        ImageView square = findViewById(PeriodicTableGraphic.this.getResources().getIdentifier(el, "id", packageName));
        // Replacing the layout id with the plain atomic number makes these tiles match the
        // generated ones, since the click handler reads the id as the element number.
        square.setId(i_new);
        int x=110;
        // Every tile is drawn on a 110 × 110 px bitmap. The text positions below are fixed for
        // that size.
        Bitmap mBitmap = Bitmap.createBitmap(x,x, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        //Drawing rectangle
        if(i_new!=3 && i_new!=11 && i_new!=19 && i_new!=37 && i_new!=55 && i_new!=87){
            if(i_new!=4 && i_new!=12 && i_new!=20 && i_new!=38 && i_new!=56 && i_new!=88){
                if(i_new!=9 && i_new!=17 && i_new!=35 && i_new!=53 && i_new!=85 && i_new!=117){
                    if(i_new!=2 && i_new!=10 && i_new!=18 && i_new!=36 && i_new!=54 && i_new!=86 && i_new!=118){
                        if(i_new!=6 && i_new!=7&& i_new!=8 && i_new!=15 && i_new!=1 && i_new!=16){
                            if(i_new!=5 && i_new!=14){
                                if(i_new!=13){
                                    paint.setColor(Color.BLUE);
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawPaint(paint);
                                } else{
                                    paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.postTransitionElements));
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawPaint(paint);
                                }
                            }
                            else{
                                paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.metalliods));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPaint(paint);
                            }
                        }
                        else{
                            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.nonMetals));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawPaint(paint);
                        }
                    } else{
                        paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.nobelGases));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPaint(paint);
                    }
                } else{
                    paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.halogens));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPaint(paint);
                }
            }else{
                paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.alkalineEarthMetals));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPaint(paint);
            }
        } else {
            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.alkaliMetals));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(paint);
        }
        // Text is centred on x = 55, and each y value is a baseline. The symbol sits at 75, the
        // atomic number at 35 and the name at 95 in the 110 px square.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        // The data arrays are indexed from zero, so element n is at index n - 1.
        canvas.drawText(data.elementSymbols[i_new-1],(int)(x/2.0f),(int)(x/2.0f)+20,paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(29);
        paint.setTextAlign(Paint.Align.CENTER);
        // i_new is advanced inside this call, so the name below uses i_new - 2 to reach the same
        // element. For hydrogen, i_new goes from 1 to 2 here and the name comes from index 0.
        canvas.drawText(Integer.toString(i_new++),55f,35f,paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(data.elementName[i_new-2],(int)(x/2.0f),(int)(x/2.0f)+40,paint);
        square.setImageBitmap(mBitmap);
            // One listener per tile. It reads the tapped view's id instead of capturing i_new,
            // which has already moved on by the time of the tap.
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PeriodicTableGraphic.this,Properties.class);
                    // The extra carries the atomic number, because the view id was set to that
                    // number.
                    intent.putExtra("intVariableName", v.getId());
                    // The scene transition needs API 21. Older devices start the properties screen
                    // with no animation.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(PeriodicTableGraphic.this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });

        }
         // Elements 19 to 118 are the generated squares from both grids, so every id from 19
         // through 118 must exist by now.
         i_new=19;
        while(i_new<119) {
            String el = Integer.toString(i_new);
            String packageName = this.getPackageName();//context is the activity context
            // getIdentifier returns the number itself when the name is all digits. This therefore
            // finds the square whose id was set to that number in the grid loops, not a layout
            // resource.
            ImageView square = findViewById(PeriodicTableGraphic.this.getResources().getIdentifier(el, "id", packageName));
            int x=110;
            Bitmap mBitmap = Bitmap.createBitmap(x,x, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint();
            //Drawing rectangle
            if(i_new!=19 && i_new!=37 && i_new!=55 && i_new!=87){
                if(i_new!=20 && i_new!=38 && i_new!=56 && i_new!=88){
                    if(i_new!=35 && i_new!=53 && i_new!=85 && i_new!=117){
                        if(i_new!=36 && i_new!=54 && i_new!=86 && i_new!=118){
                            if(i_new==34){
                                paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.nonMetals));
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPaint(paint);
                            }
                            else{
                                if(i_new!=32 && i_new!=33 && i_new!=51 && i_new!=52 && i_new!=84){
                                    if(i_new!=31 && i_new!=49 && i_new!=50 && i_new!=81 && i_new!=82 && i_new!=83 && i_new!=113 && i_new!=114 && i_new!=115 && i_new!=116){
                                        //For the f-block transition elements
                                        if(i_new>56 && i_new < 72){
                                            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.lanthanides));
                                            paint.setStyle(Paint.Style.FILL);
                                            canvas.drawPaint(paint);
                                        }
                                        else if(i_new>88 && i_new < 104){
                                            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.actinides));
                                            paint.setStyle(Paint.Style.FILL);
                                            canvas.drawPaint(paint);
                                        }
                                        else{
                                            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.transitionElements));
                                            paint.setStyle(Paint.Style.FILL);
                                            canvas.drawPaint(paint);
                                        }
                                    } else{
                                        paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.postTransitionElements));
                                        paint.setStyle(Paint.Style.FILL);
                                        canvas.drawPaint(paint);
                                    }
                                }
                                else{
                                    paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.metalliods));
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawPaint(paint);
                                }
                            }
                        }
                        else {
                            paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.nobelGases));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawPaint(paint);
                        }
                    } else {
                        paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.halogens));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPaint(paint);
                    }
                } else{
                    paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.alkalineEarthMetals));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPaint(paint);
                }
            } else {
                paint.setColor(ContextCompat.getColor(PeriodicTableGraphic.this, R.color.alkaliMetals));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPaint(paint);
            }
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(40);
            paint.setTextAlign(Paint.Align.CENTER);
            // Here the name is drawn before the number, and the i_new++ comes last. So both symbol
            // and name use i_new - 1, unlike the first loop.
            canvas.drawText(data.elementSymbols[i_new-1],(int)(x/2.0f),(int)(x/2.0f)+20,paint);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(18);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(data.elementName[i_new-1],(int)(x/2.0f),(int)(x/2.0f)+40,paint);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(29);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(Integer.toString(i_new++),55f,35f,paint);
            square.setImageBitmap(mBitmap);
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PeriodicTableGraphic.this,Properties.class);
                    intent.putExtra("intVariableName", v.getId());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(PeriodicTableGraphic.this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });

        }
        // These two squares stand in the main grid for the whole lanthanide and actinide series.
        // They only show a label and a number range.
        ImageView laSquare = findViewById(R.id.La);
        ImageView acSquare = findViewById(R.id.Ac);
        paintBlock(laSquare,"La-Lu","57-71",ContextCompat.getColor(getApplicationContext(), R.color.lanthanides));
        paintBlock(acSquare,"Ac-Lr","89-103",ContextCompat.getColor(getApplicationContext(), R.color.actinides));
    }
    /**
     * Paints a placeholder tile for a whole series on the same 110 px square as the element tiles.
     * It fills the square with the given colour, centres the label with its baseline at 75, and
     * puts the number range at 35 with smaller text. It attaches no click handler.
     */
    public void paintBlock(ImageView block, String elSymbol, String nos, int color){
        int x=110;
        Bitmap mBitmap = Bitmap.createBitmap(x,x, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(elSymbol,(int)(x/2.0f),(int)(x/2.0f)+20,paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(nos,55f,35f,paint);
        block.setImageBitmap(mBitmap);
    }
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
        // Returning true is what makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The app's own package name is used to build both store addresses and the share message
        // below.
        final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_about) {
            Intent intent = new Intent(PeriodicTableGraphic.this,About.class);
            startActivity(intent);

            return true;
        }
        // The store app's own scheme is tried first. If no installed app handles it, startActivity
        // throws ActivityNotFoundException and the web page of the same listing is opened instead.
        if (id == R.id.action_rate) {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Uri uri_old = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri_old));
            }

            return true;
        }
        // Sends a plain-text message through the system chooser, so the user picks which app
        // shares it.
        if(id==R.id.action_shareapp){
            String shareLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Loving this app. Download it from: " + shareLink);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, "Share App"));
            return true;
        }

        // Any other item is passed to the superclass, which returns false unless it handles the
        // item itself.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Maps each drawer item to an in-app screen, an external web page, or a companion app. For a
     * companion app, it shows a download prompt when the app is absent. After any item, it closes
     * the drawer and returns true so the item shows as selected.
     */
    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_formFactorCalculator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,AtomicFormFactor.class);
            startActivity(intent);
        } else if (id == R.id.nav_crystalVisualizer) {
            // A launch intent exists only when the companion app is installed. Null means it is
            // missing, so a dialog offers to open its store listing instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.CrysXViewer");
            if (intent != null) {
                startActivity(intent);
            }
            else{
                new AlertDialog.Builder(PeriodicTableGraphic.this)
                        .setTitle("CrysX-3D Viewer is not installed ")
                        .setMessage("You will need to download CrysX-3D Viewer as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Same fallback as the rate action: the store app's scheme is tried
                            // first, then the web listing if nothing handles it.
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri;
                                uri = Uri.parse("market://details?id=com.lanvarix.CrysXViewer");
                                Uri uri_old =Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.CrysXViewer");

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri_old);
                                    startActivity(intent);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } else if (id == R.id.nav_powSimulator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_eos_fitter) {
            Intent intent = new Intent(PeriodicTableGraphic.this,eosDataEntry.class);
            startActivity(intent);
        } else if (id == R.id.nav_eos_details) {
            Intent intent = new Intent(PeriodicTableGraphic.this,EOSdetails.class);
            startActivity(intent);
        } else if (id == R.id.nav_peridoc_table) {
            Intent intent = new Intent(PeriodicTableGraphic.this,PeriodicTableGraphic.class);
            startActivity(intent);
        }else if (id == R.id.nav_molar_mass) {
            Intent intent = new Intent(PeriodicTableGraphic.this,MolarMassCalculator.class);
            startActivity(intent);
        } else if (id == R.id.nav_cifCreator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,CIFCreator.class);
            startActivity(intent);
        } else if (id == R.id.nav_spaceGroupDecoder) {
            Intent intent = new Intent(PeriodicTableGraphic.this,SpaceGroupDecoder.class);
            startActivity(intent);
        }else if (id == R.id.nav_crystalliteSizeCalculator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,CrystalliteSize.class);
            startActivity(intent);
        }else if (id == R.id.nav_interplanarSpacingCalculator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,InterplanarSpacingCalculator.class);
            startActivity(intent);
        }else if (id == R.id.nav_youtubeTutorials) {
            // Opens the video playlist in whatever app handles a view intent for web addresses.
            Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLUhYFZgYOn8dDlAJ6KGr7Y27hWtpSQzgZ");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if (id == R.id.nav_blogArticles) {
            Uri uri = Uri.parse("https://www.crysx-docs.example/crysx-documentation/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if (id == R.id.nav_qe_tools) {
            Intent intent = new Intent(PeriodicTableGraphic.this,QeTools.class);
            startActivity(intent);
        } else if (id == R.id.nav_plotxrd) {
            Intent intent = new Intent(PeriodicTableGraphic.this,PlotXRDPattern.class);
            startActivity(intent);
        }else if (id == R.id.nav_gifCreator) {
            Intent intent = new Intent(PeriodicTableGraphic.this,GIFCreator.class);
            startActivity(intent);
        }else if (id == R.id.nav_crystalVisualizerAR) {
            // Same install check and download prompt as the 3D viewer item, for a different
            // companion package.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.crysxar");
            if (intent != null) {
                startActivity(intent);
            }
            else{
                new AlertDialog.Builder(PeriodicTableGraphic.this)
                        .setTitle("CrysX-AR is not installed ")
                        .setMessage("You will need to download CrysX-AR as a separate app from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri;
                                uri = Uri.parse("market://details?id=com.lanvarix.crysxar");
                                Uri uri_old =Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.crysxar");

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri_old);
                                    startActivity(intent);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }else if (id == R.id.nav_mathtools) {
            // Same install check and download prompt again, for the maths companion package.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.lanvarix.themathapp");
            if (intent != null) {
                startActivity(intent);
            }
            else{
                new AlertDialog.Builder(PeriodicTableGraphic.this)
                        .setTitle("CrysX-The Math App is not installed ")
                        .setMessage("You will need to download The Math App separately from the Google Play Store.\nOnce downloaded, you can launch it from this menu.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri;
                                uri = Uri.parse("market://details?id=com.lanvarix.themathapp");
                                Uri uri_old =Uri.parse("https://play.google.com/store/apps/details?id=com.lanvarix.themathapp");

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri_old);
                                    startActivity(intent);
                                }
                            }})
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        // Every branch ends here, including unmatched ids, so the drawer always closes after a
        // tap.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
