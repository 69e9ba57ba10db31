package com.lanvarix.powderdiffractionsimulator;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;

/**
 * Base of AtomicFormFactor: a screen that handles both the navigation drawer and a spinner.
 */
public abstract class DrawerSpinnerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {
}
