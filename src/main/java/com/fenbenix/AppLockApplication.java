package com.fenbenix;

import android.app.Application;

import com.github.ajalt.reprint.core.Reprint;

/**
 * Readies the fingerprint library once for the whole app, so the settings, the fingerprint screen
 * and the lock service can ask it about the sensor.
 */
public class AppLockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Reprint.initialize(this);
    }
}
