/*
 * Displays the activity_acc layout and has no state, listeners or navigation of its own.
 */
package com.ralvivex.app.ltprovpn.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivex.mgprovpn.R;

public class AccActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc);
    }
}
