/*
 * Shows the properties of one element, chosen by the atomic number passed in the intent extra.
 * onCreate maps each property header in data.elementData to its per-element array, then sets the
 * shell drawable, the description and a painted symbol tile. It then builds one row per header in
 * code: a divider, a bold label and a value, chained vertically inside a RelativeLayout through
 * generated view IDs. Every data array is indexed by atomicNumber - 1. The options menu repeats
 * the about, share and rate actions of PeriodicTableList.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public class Properties extends AppCompatActivity {
    ImageView image, electronicShellImage;
    TextView elementDesc;
    /**
     * Maps header text to a per-element value array; index atomicNumber - 1 of each array gives
     * this element's value.
     */
    HashMap<String, String[]> map = new HashMap<>();
    RelativeLayout relativeLayout, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
            getWindow().setEnterTransition(new Explode());
        }

        Intent myIntent = getIntent(); // gets the previously created intent
        // The value must be 1 or more, because it is used below as atomicNumber - 1 into the data
        // arrays.
        int atomicNumber = myIntent.getIntExtra("intVariableName", 0);
        elementDesc = findViewById(R.id.elementDesc);
        image = findViewById(R.id.elementIcon);
        electronicShellImage = findViewById(R.id.electronicShell);
        relativeLayout = findViewById(R.id.relativeLayout);
        description = findViewById(R.id.description);

        /**
         * The map is used to store the different headers and the respective data
         */

        map.put(data.elementData[1], data.massNumber);
        // Header 0 is not put in the map, because the first row shows the atomic number itself
        // instead of a lookup.
        map.put(data.elementData[2], data.elementShell);
        map.put(data.elementData[3], data.elementGroup);
        map.put(data.elementData[4], data.elementPeriod);
        map.put(data.elementData[5], data.block);
        map.put(data.elementData[6], data.groupBlock);
        map.put(data.elementData[7], data.electronicConfig);
        map.put(data.elementData[8], data.meltingPointC);
        map.put(data.elementData[9], data.boilingPointC);
        map.put(data.elementData[10], data.meltingPointK);
        map.put(data.elementData[11], data.boilingPointK);
        map.put(data.elementData[12], data.standardState);
        map.put(data.elementData[13], data.elementColor);
        map.put(data.elementData[14], data.density);
        map.put(data.elementData[15], data.electronegativity);
        map.put(data.elementData[16], data.electronAffinity);
        map.put(data.elementData[17], data.ionizationEnergy);
        map.put(data.elementData[18], data.knownIsotopes);
        map.put(data.elementData[19], data.bondingType);
        map.put(data.elementData[20], data.atomicRadius);
        map.put(data.elementData[21], data.ionicRadius);
        map.put(data.elementData[22], data.covalentRadius);
        map.put(data.elementData[23], data.vanderWallRadius);
        map.put(data.elementData[24], data.crystalRadius);
        map.put(data.elementData[25], data.oxidationState);
        map.put(data.elementData[26], data.discovery);
        map.put(data.elementData[27], data.discoverer);
        map.put(data.elementData[28], data.nameOrigin);
        map.put(data.elementData[29], data.decayModes);

        final String packageName = this.getPackageName();
        // Builds the drawable name from the number, so element 6 looks up "shell6"; getIdentifier
        // returns 0 when no such drawable exists.
        int shellResID = getResources().getIdentifier("shell" + Integer.toString(atomicNumber), "drawable", packageName);
        electronicShellImage.setImageResource(shellResID);

        elementDesc.setText(data.desc[atomicNumber - 1]);
        paintBlock(image, data.elementSymbols[atomicNumber - 1], Integer.toString(atomicNumber), data.massNumber[atomicNumber - 1]);

        /**
         * Add and adjust the properties dynamically
         */

        for (int i = 1; i <= data.elementData.length; i++) {
            TextView textView1 = new TextView(this);
            TextView textView2 = new TextView(this);
            View view = new View(this);

            // Density converts dp to pixels for the padding and the divider height.
            final float scale = this.getResources().getDisplayMetrics().density;
            view.setBackgroundColor(Color.parseColor("#B3B3B3"));
            // 10dp in pixels, rounded by adding 0.5 before truncation; at density 2.0 this gives
            // (int) 20.5 = 20.
            int padding = (int) (10 * scale + 0.5f);


            // Each row gets three IDs in separate ranges: for i = 3 the divider is 3, the label 53
            // and the value 93, which lets later rows refer back to earlier views.
            view.setId(i + 0);
            textView1.setId(i + 50);
            textView2.setId(i + 90);

            RelativeLayout.LayoutParams q1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams q2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The divider spans the full width and is 1dp tall.
            RelativeLayout.LayoutParams q3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * scale + 0.5f));

            if (i == 1) {
                // The first divider sits under the fixed description block, which anchors the
                // whole generated list.
                q3.addRule(RelativeLayout.BELOW, description.getId());
                q1.addRule(RelativeLayout.BELOW, view.getId());
                q2.addRule(RelativeLayout.BELOW, view.getId());
                // The label and the value both sit under the row's divider, with the value placed
                // to the right of the label.
                q2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
                textView2.setText(Integer.toString(atomicNumber));
            } else {
                // Row i shows header i - 1, so row 2 looks up data.elementData[1], whose array is
                // data.massNumber, and takes this element's entry.
                textView2.setText(map.get(data.elementData[i - 1])[atomicNumber - 1]);
                // textView2.getId() - 1 is the previous row's value ID; for i = 3 it is 92, so
                // this divider sits under row 2's value.
                q3.addRule(RelativeLayout.BELOW, textView2.getId() - 1);
                q1.addRule(RelativeLayout.BELOW, view.getId());
                q2.addRule(RelativeLayout.BELOW, view.getId());
                q2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
            }
            // The label text is the header itself, the same string used as the map key above.
            textView1.setText(data.elementData[i - 1]);
            textView1.setTypeface(null, Typeface.BOLD);
            textView1.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            textView1.setTextSize(16);
            textView1.setLayoutParams(q1);
            relativeLayout.addView(textView1);
            textView1.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(q3);
            relativeLayout.addView(view);
            textView2.setLayoutParams(q2);
            textView2.setTextSize(16);
            relativeLayout.addView(textView2);
            textView2.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        String app_id = getApplicationContext().getPackageName();
        int id = item.getItemId();

        switch (id) {
            case R.id.action_about:
                Intent start = new Intent(this, About.class);
                startActivity(start);
                break;
            case R.id.action_shareapp:
                final String appPackageName = app_id;
                String strAppLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Loving this app. Download it from: " + strAppLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "sharee App"));
                break;
            case R.id.action_rate:
                Intent rate;
                Uri uri = Uri.parse("market://details?id=" + app_id);
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + app_id);
                rate = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rate);
                } catch (ActivityNotFoundException e) {
                    rate = new Intent(Intent.ACTION_VIEW, uri2);
                    startActivity(rate);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Used to create a block graphic in the properties layout
     */
    private void paintBlock(ImageView image, String symbol, String number, String mass) {
        // The tile is a 150 px square filled with the accent colour. With centred alignment, x is
        // each text's centre and y its baseline: the symbol sits at (75, 95), the number at (70,
        // 35) and the mass at (75, 127).
        int res = 150;
        Bitmap bitmap = Bitmap.createBitmap(res, res, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The symbol is drawn largest, at 55 px, in the middle of the tile.
        paint.setTextSize(55);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(symbol, res / 2, res / 2 + 20, paint);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The atomic number is drawn smaller and above the symbol, shifted 5 px left of centre.
        paint.setTextSize(33);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(number, res / 2 - 5, res / 2 - 40, paint);

        image.setImageBitmap(bitmap);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The mass is drawn smallest, at 20 px, below the symbol near the bottom edge.
        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mass, res / 2, res / 2 + 52, paint);
    }
}
