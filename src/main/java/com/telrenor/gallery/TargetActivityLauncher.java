/*
 * Sends the user straight on to another screen: onCreate starts the subclass's chosen activity,
 * then finishes this one.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen: starts the activity that {@link #getTargetActivity()} names and finishes.
 */
public abstract class TargetActivityLauncher extends Activity {

    /**
     * Called once per onCreate, and the result goes straight into the Intent.
     */
    protected abstract Class getTargetActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getTargetActivity()));
        finish();
    }
}
