/*
 * Runs as a started background service that checks once a second which app is in the foreground
 * and covers any app on the user's locked list with a full-screen lock dialog. A Timer thread
 * calls isConcernedAppIsInForeground, which writes the static currentApp. The decision is then
 * posted to the main thread through a hidden overlay ImageView, where previousApp tells whether
 * this app has already been prompted. The lock screen is a pattern, PIN or fingerprint dialog
 * chosen from SharedPreference flags and kept in the single passwordDialog field. A forgotten
 * password leads to a reset-code dialog that switches the lock to a PIN with a default password.
 * Polling and the overlay start only if draw-over-apps and usage-access permissions are already
 * granted when onCreate runs.
 */
package com.fenbenix.Services;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenbenix.Activities.FingerprintActivity;
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.Reprint;
import com.github.ajalt.reprint.rxjava2.RxReprint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import io.reactivex.disposables.Disposable;

public class AppCheckServices extends Service {

    public static final String TAG = "";
    /**
     * Package of the locked app found on the latest tick. It is written on the Timer thread and
     * read on the main thread inside posted runnables.
     */
    public static String currentApp = "";
    /**
     * Package that was last prompted for, or "" after hideUnlockDialog. A tick whose currentApp
     * matches this value shows no new dialog.
     */
    public static String previousApp = "";
    /**
     * Set on each Lollipop-and-later poll. It is true only when the newest foreground event is the
     * package installer's uninstall screen and the uninstall-lock preference is on.
     */
    private boolean uninstallerActivity;
    private Context context = null;
    private Timer timer;
    /**
     * Locked package names, reloaded from SharedPreference at the start of every tick, so changes
     * take effect within about a second.
     */
    List<String> lockedPackages;
    private WindowManager windowManager;
    /**
     * Invisible view attached to the window manager. It is used only to run posted work on the
     * main thread, and it stays null when permissions were missing at creation.
     */
    ImageView imageView;
    /**
     * The one lock dialog currently shown. Each show method dismisses the previous one before
     * replacing it, so no more than one lock dialog is ever tracked.
     */
    private Dialog passwordDialog;
    private Dialog resetPasswordDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Created on the first fingerprint error and reused for later ones; onDestroy releases it.
     */
    private ToneGenerator toneGenerator;

    SharedPreference sharedPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept so that dialogs and preference reads do not depend on
        // the service instance.
        context = this.getApplicationContext();
        sharedPreference = new SharedPreference();
        // Without both permissions the service creates no timer and no overlay, so it does nothing
        // until it is created again.
        if (this.checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {
            if (sharedPreference != null)
                lockedPackages = sharedPreference.getLocked(context);

            timer = new Timer("AppCheckServices");
            // First run after 1000 ms, then every 1000 ms, on the timer's own background thread.
            timer.schedule(updateTask, 1000L, 1000L);

            /**    In onCreate() method initializing the imageview object and setting it not visible.**/

            windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            imageView = new ImageView(this);
            imageView.setVisibility(View.GONE);

            /** Here we add pop-up top the screen with Overlays permission**/

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The x and y offsets of half the screen size are applied relative to this top-centre
            // gravity. The view is GONE anyway, so its position has no visible effect.
            params.gravity = Gravity.TOP | Gravity.CENTER;
            params.x = (this.getApplicationContext().getResources().getDisplayMetrics().widthPixels) / 2;
            params.y = (this.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 2;
            // Attaching the view gives it a main-thread handler, so updateTask can post UI work to
            // it.
            windowManager.addView(imageView, params);
        }

        // The ad is set up even when the permissions check failed above. The listener shows the
        // interstitial once an ad reports that it has loaded.
        mInterstitialAd = new InterstitialAd(context, getResources().getString(R.string.face_adss));
        mInterstitialAd.setAdListener(new OnAdListener());

    }

    /**
     * Returns true below Android M, where the overlay permission is granted at install. From M on,
     * it returns true only when Settings.canDrawOverlays reports the permission.
     */
    public boolean checkDrawOverlayPermission() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                } else {
                    //If the draw over permission is already granted
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns true below Lollipop. Otherwise it asks AppOpsManager whether this package may read
     * usage stats, returning false if the package info cannot be found.
     */
    private boolean checkActionUsageSettingsEnable() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Starts at 0, which is the value of MODE_ALLOWED, so a null AppOpsManager leaves
                // the result true.
                int mode = 0;
                if (appOpsManager != null) {
                    mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            applicationInfo.uid, applicationInfo.packageName);
                }
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                }

            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

        } else {
            result = true;
        }
        return result;
    }


    /**
     * One polling tick. Classification runs on the timer thread and every dialog change is posted
     * to the main thread, because dialogs must be built and dismissed there.
     */
    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            if (sharedPreference != null)
                lockedPackages = sharedPreference.getLocked(context);
            if (isConcernedAppIsInForeground()) {
                if (imageView != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            System.err.println("currentApp: " + currentApp);
                            System.err.println("previousApp: " + previousApp);

                            // This stops a new prompt each second for an app already prompted. For
                            // example, if locked app A comes forward, the first tick shows the
                            // dialog and sets previousApp to A. Later ticks return here until the
                            // user leaves A and a tick resets previousApp.
                            if (currentApp.matches(previousApp)
                                    || previousApp.equals(context.getPackageName()))
                                return;

                            // Permissions are checked again on every tick because the user can
                            // revoke them while the service runs.
                            if (checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {

                                // When this app itself is locked and reached from a fresh state,
                                // the fingerprint path uses an in-service dialog instead of
                                // launching FingerprintActivity.
                                if (currentApp.matches(context.getPackageName()) && previousApp.equals("")) {
                                    if (!sharedPreference.getFingerprintOptionFlag(context)) {
                                        if (sharedPreference.getLockType(context) == AppLockConstants.LOCK_TYPE_PATTERN) {
                                            showPatternDialog();
                                        } else {
                                            showPinDialog();
                                        }
                                    } else {
                                        showFingerPrintDialog();
                                    }
                                } else {
                                    showUnlockDialog();
                                }
                            }

                            // Recorded even when the permission check failed, so a revoked
                            // permission does not cause repeated attempts for the same app.
                            previousApp = currentApp;

                        }
                    });
                }
            } else {
                // Any foreground app that is not locked clears previousApp through
                // hideUnlockDialog, so the next locked app is prompted.
                System.err.println("NOConcernedAppIsInForeground");
                if (imageView != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideUnlockDialog();
                        }
                    });
                }
            }
        }
    };

    /**
     * Chooses the lock screen for a locked app other than this one. Fingerprint mode starts
     * FingerprintActivity as a new task, because a service has no task of its own.
     */
    void showUnlockDialog() {
        if (!sharedPreference.getFingerprintOptionFlag(context)) {
            if (sharedPreference.getLockType(context) == AppLockConstants.LOCK_TYPE_PATTERN) {
                showPatternDialog();
            } else {
                showPinDialog();
            }
        } else {
            Intent intent = new Intent(context, FingerprintActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Resetting previousApp here is what allows the next locked app, or a return to the same one,
     * to be prompted again.
     */
    void hideUnlockDialog() {
        previousApp = "";
        try {
            if (passwordDialog != null && passwordDialog.isShowing())
                passwordDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the pattern lock. The drawn pattern is turned into a string by
     * PatternLockUtils and checked against the stored password with String.matches, and only a
     * match dismisses the dialog.
     */
    void showPatternDialog() {
        if (context == null)
            context = this.getApplicationContext();

        View promptsView = LayoutInflater.from(context).inflate(R.layout.popup_password_pattern, null);
        final PatternLockView patternLockView = promptsView.findViewById(R.id.patter_lock_view);
        final TextView forgetPassword = promptsView.findViewById(R.id.forgetPassword);
        forgetPassword.setText(MyUtils.fromHtml(getString(R.string.forget_password)));

        // In stealth mode the pattern path is not drawn while the user traces it.
        if (sharedPreference.getPatternInvisibleFlag(context)) {
            patternLockView.setInStealthMode(true);
        } else {
            patternLockView.setInStealthMode(false);
        }
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String pwd = sharedPreference.getUserPassword(context);
                if (pwd.matches(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    passwordDialog.dismiss();
                } else {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    Toast.makeText(getApplicationContext(), R.string.pattern_error_3, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onCleared() {
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPasswordCodeDialog();
            }
        });
        // The earlier dialog is dismissed before the field is replaced, otherwise it would stay on
        // screen with no reference left to close it.
        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        // create a Dialog component
        passwordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // The dialog cannot be cancelled by touch or the back key, so entering the right password
        // or the reset flow is the only way to dismiss it.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);

        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            passwordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // TYPE_PHONE lets a dialog built from a service context be drawn over other apps. This
        // depends on the overlay permission checked earlier.
        passwordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        passwordDialog.setContentView(promptsView);
        passwordDialog.getWindow().setGravity(Gravity.CENTER);

        passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing back sends the user to the home screen rather than closing the lock.
                // Returning true consumes every key event, so no key reaches the dialog's default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                return true;
            }
        });
        passwordDialog.show();

        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Listens for Facebook interstitial events. Only onAdLoaded acts, by showing the ad at once.
     */
    class OnAdListener implements InterstitialAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

            displayInterstitial();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }
    }

    private void displayInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * Builds the PIN lock with a fixed length of 4. When four digits are entered, onComplete
     * checks them against the stored password with String.matches and dismisses the dialog only on
     * a match.
     */
    void showPinDialog() {
        if (context == null)
            context = this.getApplicationContext();

        View promptsView = LayoutInflater.from(context).inflate(R.layout.popup_password_pin, null);
        final PinLockView mPinLockView = promptsView.findViewById(R.id.pin_lock_view);
        final IndicatorDots mIndicatorDots = promptsView.findViewById(R.id.indicator_dots);
        final TextView forgetPassword = promptsView.findViewById(R.id.forgetPassword);
        forgetPassword.setText(MyUtils.fromHtml(getString(R.string.forget_password)));

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // The shuffling preference rearranges the keypad digits.
        if (sharedPreference.getRandomKeyBoardFlag(context)) {
            mPinLockView.enableLayoutShuffling();
        }
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        mPinLockView.setPinLength(4);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                String pwd = sharedPreference.getUserPassword(context);

                if (pwd.matches(pin)) {
                    passwordDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.pin_error_3, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });


        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPasswordCodeDialog();
            }
        });

        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        // create a Dialog component
        passwordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);

        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            passwordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        passwordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);


        passwordDialog.setContentView(promptsView);

        passwordDialog.getWindow().setGravity(Gravity.CENTER);

        passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                return true;
            }
        });

        passwordDialog.show();
    }

    /**
     * Shows the dialog before checking the sensor, so a device without usable fingerprint support
     * still gets the locked screen, with an error message in place of a scan.
     */
    void showFingerPrintDialog() {
        if (context == null)
            context = this.getApplicationContext();
        View promptsView = LayoutInflater.from(context).inflate(R.layout.popup_fingerprint, null);

        final TextView error_text = promptsView.findViewById(R.id.errorText);

        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        // create a Dialog component
        passwordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);

        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            passwordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        passwordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);


        passwordDialog.setContentView(promptsView);

        passwordDialog.getWindow().setGravity(Gravity.CENTER);

        passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                return true;
            }
        });

        passwordDialog.show();

        if (!Reprint.isHardwarePresent()) {
            error_text.setText("Your Device does not have a Fingerprint Sensor");
        } else {
            // The USE_FINGERPRINT runtime permission is checked before registered fingerprints are
            // queried. Authentication starts only when hardware, permission and at least one
            // enrolled fingerprint are all present.
            if (ActivityCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
                error_text.setText("Fingerprint authentication permission not enabled");
            } else {
                if (!Reprint.hasFingerprintRegistered()) {
                    error_text.setText("Register at least one fingerprint in Settings");
                } else {

                    startRxJava2();
                }
            }
        }

    }

    /**
     * Starts one fingerprint authentication tied to the current passwordDialog. Success dismisses
     * that dialog, and both kinds of failure report through showError while the dialog stays up.
     */
    private void startRxJava2() {

        Disposable authentication = RxReprint.authenticate()
                .subscribe(res -> {
                    switch (res.status) {
                        case SUCCESS:
                            passwordDialog.dismiss();
                            break;
                        case NONFATAL_FAILURE:
                            showError(res.failureReason, false, res.errorMessage, res.errorCode);
                            break;
                        case FATAL_FAILURE:
                            showError(res.failureReason, true, res.errorMessage, res.errorCode);
                            break;
                    }
                });
        // The sensor stops listening once this dialog goes, whatever hides it.
        passwordDialog.setOnDismissListener(dialog -> authentication.dispose());
    }

    /**
     * Shows the failure reason and message as a toast and plays a 150 ms tone at maximum volume on
     * the music stream. It behaves the same for fatal and non-fatal failures.
     */
    private void showError(AuthenticationFailureReason failureReason,
                           boolean fatal,
                           CharSequence errorMessage,
                           int moduleTag) {
        System.err.println("err: " + errorMessage);
        Toast toast = Toast.makeText(this, failureReason + "," + errorMessage, Toast.LENGTH_SHORT);
        toast.show();
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 150);

    }


    /**
     * The orientation is read only when a dialog is built, so any open dialog is rebuilt for the
     * new configuration. Dismissing a dialog here does not clear previousApp, so the timer would
     * not show it again; this rebuild is what keeps the app locked.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();

            // Fingerprint is checked first, matching the order of the lock-type choice in
            // updateTask.
            if (sharedPreference.getFingerprintOptionFlag(context)) {
                showFingerPrintDialog();
            } else if (sharedPreference.getLockType(context) == AppLockConstants.LOCK_TYPE_PATTERN) {
                showPatternDialog();
            } else {
                showPinDialog();
            }
        }

        if (resetPasswordDialog != null && resetPasswordDialog.isShowing()) {
            resetPasswordDialog.dismiss();

            showResetPasswordCodeDialog();

        }
    }

    /**
     * Asks for a 6-digit reset code, checked against the entries of
     * AppLockConstants.DEFAULT_VERIFICATION_CODE. A match leads to a confirmation whose Done
     * button switches the lock to a PIN with the default password from resources and then shows
     * the PIN dialog.
     */
    void showResetPasswordCodeDialog() {
        if (context == null)
            context = this.getApplicationContext();


        View promptsView = LayoutInflater.from(context).inflate(R.layout.popup_reset_password_code, null);

        final PinLockView mPinLockView = promptsView.findViewById(R.id.pin_lock_view);

        final IndicatorDots mIndicatorDots = promptsView.findViewById(R.id.indicator_dots);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        mPinLockView.setPinLength(6);

        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {

                // Any entry of the code array is accepted. A wrong code only shows a toast and
                // keeps the dialog open.
                List<String> code = new ArrayList<>(Arrays.asList(AppLockConstants.DEFAULT_VERIFICATION_CODE));
                if (code.contains(pin)) {
                    resetPasswordDialog.dismiss();

                    // show Dialog for Success reset password
                    MaterialDialog dialog = new MaterialDialog.Builder(context)
                            .cancelable(false)
                            .content(R.string.password_set)
                            .positiveColorRes(R.color.colorPrimary)
                            .negativeColorRes(R.color.colorPrimary)
                            .positiveText(R.string.done)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // The lock type is saved before the password, and
                                    // showPinDialog then reads both, so the new PIN screen checks
                                    // against the default password.
                                    sharedPreference.saveLockType(context, AppLockConstants.LOCK_TYPE_PIN);
                                    sharedPreference.saveUserPassword(context, context.getString(R.string.defult_password));

                                    // In fingerprint mode this dismissal also cancels the running
                                    // authentication through the listener set in startRxJava2.
                                    passwordDialog.dismiss();

                                    showPinDialog();

                                }
                            })
                            .build();
                    // The window type is set before show so the confirmation can appear from the
                    // service context over other apps.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.reset_password_code_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });


        resetPasswordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Unlike the lock dialog, this one can be cancelled, which returns the user to the lock
        // dialog still showing beneath it.
        resetPasswordDialog.setCanceledOnTouchOutside(true);
        resetPasswordDialog.setCancelable(true);

        resetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resetPasswordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            resetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        resetPasswordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        resetPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        resetPasswordDialog.setContentView(promptsView);

        resetPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        resetPasswordDialog.show();


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only runs when started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills the service it recreates it, so onCreate runs again and rechecks
        // both permissions.
        return START_STICKY;
    }


    /**
     * Returns true and sets currentApp when the foreground app is locked, or is the uninstaller
     * while the uninstall lock is on. Below Lollipop it reads the top running task. From Lollipop
     * on it layers three guesses, each overriding the one before: the first running process, the
     * newest MOVE_TO_FOREGROUND event, then the usage-stats entry with the latest last-used time.
     */
    public boolean isConcernedAppIsInForeground() {

        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String foregroundPackageName = activityManager.getRunningAppProcesses().get(0).processName;
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            long currentTime = System.currentTimeMillis();

            List<UsageStats> stats = null;
            if (usageStatsManager != null) {

                // Both queries cover the last 1,000,000 ms, about 16.7 minutes before now.
                stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000000, currentTime);
            }

            UsageEvents usageEvents = null;
            if (usageStatsManager != null) {

                usageEvents = usageStatsManager.queryEvents(currentTime - 1000000, currentTime);

            }

            if (usageEvents != null) {
                UsageEvents.Event event = new UsageEvents.Event();
                UsageEvents.Event currentEvent;
                // The loop keeps only the last MOVE_TO_FOREGROUND event seen, which is taken as
                // the current foreground app. If none occurred, the blank Event made above is
                // used.
                while (usageEvents.hasNextEvent()) {
                    currentEvent = new UsageEvents.Event();
                    usageEvents.getNextEvent(currentEvent);
                    if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        event = currentEvent;

                    }
                }
                foregroundPackageName = event.getPackageName();

                if (event.getClassName() != null && event.getClassName().equals("com.android.packageinstaller.UninstallerActivity") && sharedPreference.getUninstallLockFlag(context)) {
                    uninstallerActivity = true;
                } else {
                    uninstallerActivity = false;
                }
            }

            if (stats != null && stats.size() > 0) {
                // The map is keyed by last-used time, so lastKey is the most recently used
                // package. When two packages share a timestamp, the one iterated later replaces
                // the other.
                SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (runningTask != null && runningTask.isEmpty()) {
                    Log.d(TAG, "isEmpty Yes");
                } else {
                    foregroundPackageName = runningTask.get(runningTask.lastKey()).getPackageName();
                    Log.d(TAG, "isEmpty No : " + foregroundPackageName);
                }
            }

            if (foregroundPackageName != null) {
                // The uninstaller counts as locked only when the events pass saw its uninstall
                // screen, not for other installer screens.
                if (foregroundPackageName.equals("com.android.packageinstaller") && uninstallerActivity) {
                    if (sharedPreference.getUninstallLockFlag(context)) {
                        currentApp = foregroundPackageName;
                        return true;
                    }
                }
            }

            // A linear scan that stops at the first package equal to the detected one; that
            // package becomes currentApp.
            if (lockedPackages != null) {
                for (int i = 0; i < lockedPackages.size(); i++) {
                    if (foregroundPackageName != null) {
                        if (foregroundPackageName.equals(lockedPackages.get(i))) {
                            currentApp = lockedPackages.get(i);
                            return true;
                        }
                    }
                }
            }


        } else {
            // this is for API lower than Build.VERSION_CODES.LOLLIPOP.
            if (runningTasks.size() > 0) {

                ComponentName topAppInfo = runningTasks.get(0).topActivity;

                // On older systems the top activity's class name is compared directly. In this
                // case currentApp holds that class name rather than a package name.
                if (topAppInfo.getClassName().equals("com.android.packageinstaller.UninstallerActivity") && sharedPreference.getUninstallLockFlag(context)) {

                    currentApp = topAppInfo.getClassName();
                    return true;
                }

                if (lockedPackages != null) {
                    for (int i = 0; i < lockedPackages.size(); i++) {

                        if (topAppInfo.getPackageName().equals(lockedPackages.get(i))) {
                            currentApp = lockedPackages.get(i);
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // the timer only exists when the permissions were granted in onCreate()
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // imageView is non-null only when onCreate added it, so this removal pairs with that
        // addView.
        if (imageView != null)
            windowManager.removeView(imageView);

        try {
            // Dismissing the dialog may throw if its window is already gone, so any exception is
            // caught and printed to keep the rest of teardown running.
            if (passwordDialog != null && passwordDialog.isShowing())
                passwordDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tone generator exists only after a fingerprint error has occurred.
        if (toneGenerator != null)
            toneGenerator.release();

    }
}
