/*
 * Asks for a fingerprint through the Reprint library's RxJava 2 wrapper and closes itself once one
 * is accepted. On API 23 and above, onCreate checks for sensor hardware, the USE_FINGERPRINT
 * permission and an enrolled fingerprint, and writes the first problem it finds into errorText.
 * Only when all three checks pass does startRxJava2 subscribe to authentication. Success finishes
 * the activity, and failures go to showError, which logs, shows a toast and plays a short tone.
 * Below API 23 nothing is checked or started.
 */
package com.fenbenix.Activities;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbenix.R;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.Reprint;
import com.github.ajalt.reprint.rxjava2.RxReprint;

import java.security.KeyStore;

import javax.crypto.Cipher;

import io.reactivex.disposables.Disposable;

public class FingerprintActivity extends AppCompatActivity {

    private static final String KEY_NAME = "androidHive";
    private TextView textView;
    private KeyStore keyStore;
    private Cipher cipher;
    private Disposable authentication;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        this.textView = findViewById(R.id.errorText);

        // The platform fingerprint API starts at API 23, so older devices skip all checks and
        // leave the text unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The checks run in order, so only the first failing condition is reported.
            if (!Reprint.isHardwarePresent()) {
                textView.setText("Your Device does not have a Fingerprint Sensor");
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                textView.setText("Fingerprint authentication permission not enabled");
            } else if (!Reprint.hasFingerprintRegistered()) {
                textView.setText("Register at least one fingerprint in Settings");
            } else {
                startRxJava2();
            }
        }
    }

    private void startRxJava2() {
        // Only a result handler is supplied, so each emitted result is sent to the switch below.
        authentication = RxReprint.authenticate()
                .subscribe(res -> {
                    switch (res.status) {
                        case SUCCESS:
                            // Closing the activity is the only outcome of a successful scan.
                            finish();
                            break;
                        // A non-fatal failure, such as an unrecognised finger, is reported and
                        // authentication stays subscribed.
                        case NONFATAL_FAILURE:
                            showError(res.failureReason, false, res.errorMessage, res.errorCode);
                            break;
                        case FATAL_FAILURE:
                            showError(res.failureReason, true, res.errorMessage, res.errorCode);
                            break;
                    }
                });
    }

    private void showError(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int errorCode) {
        System.err.println("err: " + errorMessage);
        // The toast joins reason and message with a comma.
        Toast.makeText(FingerprintActivity.this, failureReason + "," + errorMessage, Toast.LENGTH_SHORT).show();
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // The tone plays for 150 ms on the music stream, at the full volume set when the
        // generator was created.
        toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 150);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before a match stops the sensor and frees the tone generator.
        if (authentication != null)
            authentication.dispose();
        if (toneGenerator != null)
            toneGenerator.release();
    }
}
