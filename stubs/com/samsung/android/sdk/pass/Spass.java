/*
 * Stand-in for Samsung's Pass SDK, a vendor's device SDK that no registry here serves: it works
 * only on a Samsung device, and its fingerprint feature is the platform sensor.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    private FingerprintManager fingerprintManager;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException("This is not a Samsung device");
        }
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isFeatureEnabled(int type) {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }
}
