/*
 * Shows a searchable list of chemical elements and opens a details screen for the one tapped. Four
 * parallel lists of names, atomic numbers, symbols and masses are filled from the data arrays in
 * onCreate and handed to CustomListAdapter. The search watcher clears and refills the same four
 * lists together, so position k in each always refers to one element. The click handler reads the
 * atomic number at the tapped position, so taps stay correct after filtering, and passes it to
 * Properties. A toolbar toggle opens PeriodicTableGraphic, and the options menu offers about,
 * share and rate actions.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PeriodicTableList extends AppCompatActivity {
    ListView list;
    EditText inputSearch;
    CustomListAdapter adapter;
    /**
     * Kept in lockstep with searchResults: index k of every list describes the same element, and
     * these objects are only cleared and refilled, never reassigned.
     */
    ArrayList<String> filteredAtomicNumber = new ArrayList<>(),
            filteredSymbol = new ArrayList<>(),filteredMassNumber = new ArrayList<>();
    ArrayList<String> searchResults = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because a window feature can only be
        // requested before any content is added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_table_list);
        ActionBar actionbar = getSupportActionBar();
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.action_bar_view, null);
        actionbar.setDisplayShowCustomEnabled(true);

        /**
         * Setting up the transitions
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window transitions such as Explode exist only from API 21, hence the version check
            // around them.
            getWindow().setExitTransition(new Explode());
            getWindow().setAllowEnterTransitionOverlap(true);
        }

        TextView textviewTitle = v.findViewById(R.id.title);
        ImageView toggle = v.findViewById(R.id.toggleList);

        textviewTitle.setText("Elements ");
        toggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_module_white_48dp));

        toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // switch to the graphic periodic table
                Intent myIntent = new Intent(PeriodicTableList.this, PeriodicTableGraphic.class);
                PeriodicTableList.this.startActivity(myIntent);
            }
        });
        actionbar.setCustomView(v);
        // The list starts with every element shown, in the order of the name array.
        for (int i = 0; i < data.elementName.length; i++) {
            searchResults.add(i, data.elementName[i]);
        }
        // Adds atomic numbers 1 to 118 and reads index i - 1 of the symbol and mass arrays; the
        // number is stored as text and parsed back on click.
        for (int i = 1; i < 119; i++) {
            filteredAtomicNumber.add(Integer.toString(i));
            filteredSymbol.add(data.elementSymbols[i - 1]);
            filteredMassNumber.add(data.massNumber[i-1]);
        }
        inputSearch = findViewById(R.id.inputSearch);
        adapter = new CustomListAdapter(PeriodicTableList.this, searchResults, filteredAtomicNumber, filteredSymbol,filteredMassNumber);
        list = findViewById(R.id.listElements);
        list.setAdapter(adapter);

        //Opening the properties of the selected element
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the number from the filtered list rather than using position + 1, so a tap
                // after filtering still opens the right element; if only the ninth name matched,
                // position 0 holds "9".
                int atomicNumber = Integer.parseInt(filteredAtomicNumber.get(position));
                Intent myIntent = new Intent(PeriodicTableList.this, Properties.class);
                // Properties reads this same key, defaulting to 0 when it is absent.
                myIntent.putExtra("intVariableName", atomicNumber);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // makeSceneTransitionAnimation needs API 21, so older devices start the
                    // activity without the shared transition.
                    PeriodicTableList.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(PeriodicTableList.this).toBundle());
                } else {
                    PeriodicTableList.this.startActivity(myIntent);
                }
            }
        });

        //On typing in the search bar
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Reads the whole box text instead of the changed range, so each keystroke filters
                // from the full data again.
                String text = inputSearch.getText().toString();
                int textLength = text.length();
                // All four lists are cleared together so their indexes stay aligned during the
                // refill.
                searchResults.clear();
                filteredAtomicNumber.clear();
                filteredSymbol.clear();
                filteredMassNumber.clear();
                for (int i = 0; i < data.elementName.length; i++) {
                    String textSub = data.elementName[i];
                    // Names shorter than the query are skipped, which also keeps subSequence
                    // inside the name's bounds.
                    if (textLength <= textSub.length()) {
                        // Case-insensitive prefix match: typing "h" keeps every name that begins
                        // with H or h, and clearing the box keeps every name because a zero-length
                        // prefix matches.
                        if (text.equalsIgnoreCase((String) textSub.subSequence(0,
                                textLength))) {
                            searchResults.add(data.elementName[i]);
                            // The atomic number comes from the array index: index i holds element
                            // i + 1.
                            filteredAtomicNumber.add(Integer.toString(i + 1));
                            filteredSymbol.add(data.elementSymbols[i]);
                            filteredMassNumber.add(data.massNumber[i]);
                        }
                    }
                }

                // The lists were changed in place, so the adapter must be told to redraw.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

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

        // Returns true for the three handled items; anything else goes to the superclass.
        switch (id){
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
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendIntent, "sharee App"));
                break;
            case R.id.action_rate:
                Intent rate;
                Uri uri = Uri.parse("market://details?id=" + app_id);
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + app_id);
                rate = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Tries the store app URI first; when no activity can handle it, the web page
                    // URI is opened instead.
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
}
