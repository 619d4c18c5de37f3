/*
 * Stand-in for the Reprint fingerprint library, which no registry here serves. The sensor is a
 * device: this hands on to the platform FingerprintManager of the context given to initialize.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class Reprint {
    private static Context context;

    public static void initialize(Context context) {
        Reprint.context = context.getApplicationContext();
    }

    public static FingerprintManager fingerprintManager() {
        return context == null ? null : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isHardwarePresent() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    public static boolean hasFingerprintRegistered() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }
}
