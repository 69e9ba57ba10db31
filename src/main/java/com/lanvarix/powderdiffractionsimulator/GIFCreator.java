package com.lanvarix.powderdiffractionsimulator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static screen; it only shows its layout and adds no behaviour.
 */
public class GIFCreator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifcreator);
    }
}
