/*
 * Stand-in for Samsung's Pass SDK, a vendor's device SDK that no registry here serves. There is
 * no vendor enrolment screen here: registerFinger calls its listener back at once.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class SpassFingerprint {

    public interface RegisterListener {
        void onFinished();
    }

    private final FingerprintManager fingerprintManager;

    public SpassFingerprint(Context context) {
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean hasRegisteredFinger() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public void registerFinger(Context context, RegisterListener listener) {
        listener.onFinished();
    }
}
