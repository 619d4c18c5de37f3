/*
 * Stand-in for the Reprint fingerprint library, which no registry here serves: a Flowable that
 * runs FingerprintManager.authenticate and emits one result per callback until a success or an
 * error; cancelling the subscription cancels the authentication.
 */
package com.github.ajalt.reprint.rxjava2;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationResult;
import com.github.ajalt.reprint.core.AuthenticationResult.Status;
import com.github.ajalt.reprint.core.Reprint;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RxReprint {

    public static Flowable<AuthenticationResult> authenticate() {
        return Flowable.create(emitter -> {
            CancellationSignal cancellationSignal = new CancellationSignal();
            emitter.setCancellable(cancellationSignal::cancel);
            Reprint.fingerprintManager().authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    emitter.onNext(new AuthenticationResult(Status.SUCCESS, null, null, 0));
                    emitter.onComplete();
                }

                @Override
                public void onAuthenticationFailed() {
                    emitter.onNext(new AuthenticationResult(Status.NONFATAL_FAILURE,
                            AuthenticationFailureReason.AUTHENTICATION_FAILED, "Fingerprint not recognized", 0));
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    emitter.onNext(new AuthenticationResult(Status.NONFATAL_FAILURE,
                            AuthenticationFailureReason.SENSOR_FAILED, helpString, helpCode));
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Every error code maps to UNKNOWN here, while the library reports separate
                    // reasons such as lockout or timeout. Here the stream then ends, and the
                    // sensor is never restarted.
                    emitter.onNext(new AuthenticationResult(Status.FATAL_FAILURE,
                            AuthenticationFailureReason.UNKNOWN, errString, errorCode));
                    emitter.onComplete();
                }
            }, null);
        }, BackpressureStrategy.BUFFER);
    }
}
