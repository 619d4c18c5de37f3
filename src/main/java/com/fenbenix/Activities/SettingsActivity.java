/*
 * Shows the lock's settings and keeps each option in step with a flag in SharedPreference.
 * onCreate copies every stored flag into its checkbox, and each click handler reads that flag,
 * flips it and writes the new value to both the checkbox and storage. The fingerprint row appears
 * only when Reprint reports hardware, and turning it on needs the USE_FINGERPRINT permission and
 * an enrolled finger. Without an enrolled finger, a dialog sends the user to enroll through Spass
 * or the system security settings, and onActivityResult with request code 3 finishes the toggle on
 * return. Other rows open dialogs that pick a PIN or pattern lock or edit the stored email.
 */
package com.fenbenix.Activities;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.SharedPreference;
import com.github.ajalt.reprint.core.Reprint;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Settings screen of the app lock
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * The views below are filled in by ButterKnife.bind in onCreate, so they stay null until then
     * and must not be touched earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.cb_pattern_visible)
    CheckBox patternVisibleCheckBox;

    @BindView(R.id.cb_random_keyboard)
    CheckBox randomKeyBoardCheckBox;

    @BindView(R.id.cb_uninstall_lock)
    CheckBox uninstallLockCheckBox;

    @BindView(R.id.sw_lock_new_apps)
    CheckBox lockNewAppsSwitchCompat;

    @BindView(R.id.rl_fingerprint_option)
    RelativeLayout fingerPrintOptionContainer;

    @BindView(R.id.cb_fingerprint_option)
    CheckBox fingerprintOptionCheckBox;

    @BindView(R.id.fingerprint_line)
    View fingerprintLineView;
    /**
     * Created in onCreate, before any handler can run; every handler reads and writes its flags
     * through it, passing a Context each time.
     */
    private SharedPreference sharedPreference;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must come after setContentView so the layout's views exist; it fills each @BindView
        // field and wires the @OnClick methods, so the checkbox calls below would throw
        // NullPointerException if it ran later.
        ButterKnife.bind(this);

        sharedPreference = new SharedPreference();
        setSupportActionBar(toolbar);
        // The action bar is present here because setSupportActionBar ran on the line above; the up
        // arrow it turns on is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // Checkboxes start from storage, and later clicks toggle from the stored value rather than
        // from the checkbox, so the two stay matched.
        patternVisibleCheckBox.setChecked(sharedPreference.getPatternInvisibleFlag(this));
        randomKeyBoardCheckBox.setChecked(sharedPreference.getRandomKeyBoardFlag(this));
        uninstallLockCheckBox.setChecked(sharedPreference.getUninstallLockFlag(this));

        lockNewAppsSwitchCompat.setChecked(sharedPreference.getLockNewAppsFlag(this));

        fingerprintOptionCheckBox.setChecked(sharedPreference.getFingerprintOptionFlag(this));

        // The row and its divider line are hidden together when there is no sensor, so
        // onFingerprintClick cannot be reached on such devices; the else branch shows them again.
        if (!Reprint.isHardwarePresent()) {
            fingerPrintOptionContainer.setVisibility(View.GONE);
            fingerprintLineView.setVisibility(View.GONE);
        } else {
            fingerPrintOptionContainer.setVisibility(View.VISIBLE);
            fingerprintLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts like the back button; every
        // item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rl_change_password)
    public void onChangePasswordClick() {
        // The stored lock type index is preselected, and onSelection returns true so the radio
        // choice can change without closing the dialog; the choice is acted on only when OK is
        // pressed.
        new MaterialDialog.Builder(SettingsActivity.this)
                .title(R.string.select_lock_type)
                .items(R.array.lock_type)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .itemsCallbackSingleChoice(sharedPreference.getLockType(getApplicationContext()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                        return true;
                    }
                })
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // An index of -1 means nothing is selected, and OK then does nothing.
                        // Index 1 opens ChangePatternActivity and any other index, e.g. 0, opens
                        // ChangePinActivity; both receive COME_FROM_FLAG set to true.
                        if (dialog.getSelectedIndex() != -1) {
                            if (dialog.getSelectedIndex() == AppLockConstants.LOCK_TYPE_PATTERN) {
                                Intent patternIntent = new Intent(getApplicationContext(), ChangePatternActivity.class);
                                patternIntent.putExtra(AppLockConstants.COME_FROM_FLAG, true);
                                startActivity(patternIntent);
                            } else {
                                Intent pinIntent = new Intent(getApplicationContext(), ChangePinActivity.class);
                                pinIntent.putExtra(AppLockConstants.COME_FROM_FLAG, true);
                                startActivity(pinIntent);
                            }
                        }
                    }
                })
                .show();
    }

    @OnClick({R.id.rl_pattern_visible, R.id.cb_pattern_visible})
    public void onPatternVisibleClick() {
        // Read, flip, write: if the stored flag is true, the checkbox and storage both become
        // false, and the reverse. A tap on the checkbox itself also lands here, and setChecked
        // then forces the box to the new stored value whatever its own click did.
        if (sharedPreference.getPatternInvisibleFlag(this)) {
            patternVisibleCheckBox.setChecked(false);
            sharedPreference.savePatternInvisibleFlag(this, false);
        } else {
            patternVisibleCheckBox.setChecked(true);
            sharedPreference.savePatternInvisibleFlag(this, true);
        }
    }

    @OnClick({R.id.rl_random_keyboard, R.id.cb_random_keyboard})
    public void onRandomKeyboardClick() {
        // Same read, flip and write toggle as onPatternVisibleClick, applied to the random
        // keyboard flag.
        if (sharedPreference.getRandomKeyBoardFlag(this)) {
            randomKeyBoardCheckBox.setChecked(false);
            sharedPreference.saveRandomKeyBoardFlag(this, false);
        } else {
            randomKeyBoardCheckBox.setChecked(true);
            sharedPreference.saveRandomKeyBoardFlag(this, true);
        }
    }

    @OnClick({R.id.rl_uninstall_lock, R.id.cb_uninstall_lock})
    public void onUninstallLockClick() {
        // Same read, flip and write toggle as onPatternVisibleClick, applied to the uninstall lock
        // flag.
        if (sharedPreference.getUninstallLockFlag(this)) {
            uninstallLockCheckBox.setChecked(false);
            sharedPreference.saveUninstallLockFlag(this, false);
        } else {
            uninstallLockCheckBox.setChecked(true);
            sharedPreference.saveUninstallLockFlag(this, true);
        }
    }

    @OnClick({R.id.rl_fingerprint_option, R.id.cb_fingerprint_option})
    public void onFingerprintClick() {
        // A tap on the box itself has already flipped it, so it first shows the stored flag again.
        // Without the USE_FINGERPRINT permission only a toast is shown, and neither the checkbox
        // flag nor storage changes.
        fingerprintOptionCheckBox.setChecked(sharedPreference.getFingerprintOptionFlag(this));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Fingerprint authentication permission not enabled",
                    Toast.LENGTH_SHORT).show();
        } else {
            // With no enrolled finger the flag is left alone and the enroll dialog takes over; the
            // toggle runs only once Reprint reports a registered finger.
            if (!Reprint.hasFingerprintRegistered()) {
                showNoFingerRegisteredDialog(this);
            } else {
                if (sharedPreference.getFingerprintOptionFlag(this)) {
                    fingerprintOptionCheckBox.setChecked(false);
                    sharedPreference.saveFingerprintOptionFlag(this, false);
                } else {
                    fingerprintOptionCheckBox.setChecked(true);
                    sharedPreference.saveFingerprintOptionFlag(this, true);
                }
            }
        }
    }

    /**
     * OK first tries to enroll a finger through Spass and falls back to the system security
     * settings when Spass cannot be used.
     */
    public void showNoFingerRegisteredDialog(final Context context) {
        new MaterialDialog.Builder(SettingsActivity.this)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .title(R.string.no_register_dialog_title)
                .content(R.string.no_register_dialog_content)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Spass spass = new Spass();
                        // Stays false if initialize or isFeatureEnabled throws one of the caught
                        // exceptions, which sends control to the fallback below.
                        boolean featureEnabled = false;
                        try {
                            spass.initialize(context);
                            featureEnabled = spass.isFeatureEnabled(0);
                            if (featureEnabled) {
                                final SpassFingerprint spassFingerprint = new SpassFingerprint(context);
                                // The callback runs when enrollment ends. If a finger is now
                                // registered, the stored flag is flipped as in onFingerprintClick;
                                // otherwise only the checkbox is unchecked and storage keeps its
                                // value.
                                spassFingerprint.registerFinger(context, () -> {
                                    if (spassFingerprint.hasRegisteredFinger()) {
                                        if (sharedPreference.getFingerprintOptionFlag(context)) {
                                            fingerprintOptionCheckBox.setChecked(false);
                                            sharedPreference.saveFingerprintOptionFlag(context, false);
                                        } else {
                                            fingerprintOptionCheckBox.setChecked(true);
                                            sharedPreference.saveFingerprintOptionFlag(context, true);
                                        }
                                    } else {
                                        fingerprintOptionCheckBox.setChecked(false);
                                    }
                                });
                            }
                        } catch (SsdkUnsupportedException | UnsupportedOperationException | SecurityException e) {
                        }

                        // Without Samsung Pass, let the user add a fingerprint in the system security settings
                        if (!featureEnabled) {
                            // The security settings screen opens only on Android M (API 23) and
                            // above, and below that nothing happens; request code 3 routes the
                            // return to onActivityResult.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                startActivityForResult(intent, 3);
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * User can change email
     */
    @OnClick(R.id.rl_security_setting)
    public void onSecuritySettingClick() {
        // cancelable(false) blocks closing by back or by an outside tap, and autoDismiss(false)
        // keeps the dialog open after a button press so a bad email can be corrected; each button
        // therefore dismisses the dialog itself.
        new MaterialDialog.Builder(SettingsActivity.this)
                .title(R.string.change_email_content)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .positiveText(R.string.dialog_ok)
                .cancelable(false)
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .input(getString(R.string.input_hint), sharedPreference.getUserEmail(getApplicationContext()), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The email is saved and the dialog closed only when validateUserEmail
                        // returns true; otherwise the dialog stays open with the error shown on
                        // the field.
                        if (validateUserEmail(dialog.getInputEditText())) {
                            sharedPreference.saveUserEmail(getApplicationContext(), dialog.getInputEditText().getText().toString());
                            dialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Checks the entered email and shows an error on the field when it is empty or invalid
     *
     * @param inputEditText it contains what user entered in the EditText
     * @return false if a non-empty email doesn't match the email pattern
     */
    public boolean validateUserEmail(EditText inputEditText) {
        // flag becomes false only when a non-empty string fails Patterns.EMAIL_ADDRESS. For
        // example, a text like abc gets the email_error_2 message and returns false.
        boolean flag = true;
        String emailString = inputEditText.getText().toString();
        if (emailString.isEmpty()) {
            inputEditText.setError(getString(R.string.email_error));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
            inputEditText.setError(getString(R.string.email_error_2));
            flag = false;
        }
        return flag;
    }

    @OnClick({R.id.rl_lock_new_apps, R.id.sw_lock_new_apps})
    public void onLockNewAppsClick() {
        // Same read, flip and write toggle as onPatternVisibleClick, applied to the lock new apps
        // flag.
        if (sharedPreference.getLockNewAppsFlag(this)) {
            lockNewAppsSwitchCompat.setChecked(false);
            sharedPreference.saveLockNewAppsFlag(this, false);
        } else {
            lockNewAppsSwitchCompat.setChecked(true);
            sharedPreference.saveLockNewAppsFlag(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3, sent from showNoFingerRegisteredDialog, is handled. resultCode is
        // not checked; the enrolled state is read again from Reprint instead.
        if (requestCode == 3) {
            if( Build.VERSION.SDK_INT>=  Build.VERSION_CODES.M) {
                // With hardware and an enrolled finger, the stored flag is flipped as in
                // onFingerprintClick; otherwise the checkbox is unchecked and storage is left
                // unchanged.
                if (Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered()) {
                    if (sharedPreference.getFingerprintOptionFlag(this)) {
                        fingerprintOptionCheckBox.setChecked(false);
                        sharedPreference.saveFingerprintOptionFlag(this, false);
                    } else {
                        fingerprintOptionCheckBox.setChecked(true);
                        sharedPreference.saveFingerprintOptionFlag(this, true);
                    }
                } else {
                    fingerprintOptionCheckBox.setChecked(false);
                }
            }
        }
    }
}
