/*
 * Closes itself right after creation without setting a layout, so starting it shows nothing on
 * screen.
 */
package com.fenbenix.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class InvisibleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();   // finish right after it is started
    }
}
