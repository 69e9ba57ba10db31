/*
 * Each Add click checks both fields through isEmpty, then inserts the parsed pair into the two
 * static lists at the place that keeps volumes ascending, clears the fields and redraws the whole
 * table of points. A Fit click with fewer than four stored pairs only shows a toast. With four or
 * more it starts eosResult with an Intent that carries no extras, so the points leave this screen
 * only through the static lists. Clearing the lists in onCreate is what discards the points of an
 * earlier visit.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

/**
 * Entry of the volume/energy pairs that eosResult fits. The pairs are kept in ascending volume,
 * index-aligned in the two static lists; each new visit to this screen starts a new data set.
 */
public class eosDataEntry extends AppCompatActivity {

    /**
     * Static, so they outlive this activity instance; xArrayList holds volumes and yArrayList the
     * energy of the same index.
     */
    static ArrayList<Double> xArrayList = new ArrayList<>();
    static ArrayList<Double> yArrayList = new ArrayList<>();

    EditText volumeET, energyET;
    TextView pointsTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eos_data_entry);
        xArrayList.clear();
        yArrayList.clear();
        volumeET = findViewById(R.id.eosVolumeEditText);
        energyET = findViewById(R.id.eosEnergyEditText);
        pointsTV = findViewById(R.id.eosPointsTextView);
        Button addButton = findViewById(R.id.eosAddPointButton);
        Button fitButton = findViewById(R.id.eosFitButton);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The || short-circuits, so when volume is blank only that field is toasted and
                // shaken; energy is checked only once volume is filled.
                if (isEmpty(volumeET) || isEmpty(energyET)) {
                    return;
                }
                double volume = Double.parseDouble(volumeET.getText().toString());
                // The scan stops at the first stored volume not below the new one, so an equal
                // volume goes in front of the existing one and duplicates are kept. Example: [35,
                // 39, 43] plus 37 stops at index 1 and gives [35, 37, 39, 43].
                int index = 0;
                while (index < xArrayList.size() && xArrayList.get(index) < volume) index++;
                xArrayList.add(index, volume);
                // Inserting the energy at the same index is what keeps each energy paired with its
                // volume.
                yArrayList.add(index, Double.parseDouble(energyET.getText().toString()));
                volumeET.setText("");
                energyET.setText("");
                // The table is rebuilt from scratch on every add, header first, one tab-separated
                // row per stored pair.
                pointsTV.setText("Volume\tEnergy\n");
                for (int i = 0; i < xArrayList.size(); i++) {
                    pointsTV.append(xArrayList.get(i) + "\t" + yArrayList.get(i) + "\n");
                }
            }
        });

        fitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each equation of state has four parameters, so the fit needs four points.
                if (xArrayList.size() < 4) {
                    Toast.makeText(getBaseContext(), "Enter at least 4 points", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(eosDataEntry.this, eosResult.class));
                }
            }
        });
    }

    /** An empty field gets the toast and shake the other screens give it. */
    private boolean isEmpty(EditText field) {
        // trim() makes a field holding only spaces count as empty.
        if (field.getText().toString().trim().isEmpty()) {
            Toast.makeText(getBaseContext(), "Input Field is Empty", Toast.LENGTH_LONG).show();
            // Tada shake for 700 ms, played once and then repeated once.
            YoYo.with(Techniques.Tada)
                    .duration(700)
                    .repeat(1)
                    .playOn(field);
            return true;
        }
        return false;
    }
}
