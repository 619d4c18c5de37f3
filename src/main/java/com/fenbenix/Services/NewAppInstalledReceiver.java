/*
 * Handles package broadcasts for an app locker. Every broadcast first starts AppCheckServices if
 * permissions allow. A newly added package prompts the user to lock it, and a removed one is
 * dropped from the locked list in SharedPreference. onReceive stores the Context and a
 * SharedPreference in fields that every other method reads, so it must run before them. The unlock
 * path goes from showUnlockDialog to a pattern or PIN dialog that removes the package from the
 * locked list on a match; "forget" opens a six-digit code dialog that can reset the lock to a
 * default PIN and reopen the PIN dialog.
 */
package com.fenbenix.Services;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewAppInstalledReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Each show method overwrites its field with the dialog it creates, and the listeners dismiss
     * whatever the field holds when they fire, so only the latest dialog of each kind can be
     * closed through them.
     */
    private Dialog passwordDialog, resetPasswordDialog;
    SharedPreference sharedPreference;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreference = new SharedPreference();
        this.context = context;
        if (checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {
            context.startService(new Intent(context, AppCheckServices.class));
        }

        // Passes for ACTION_PACKAGE_REPLACED and for any broadcast whose EXTRA_REPLACING is false
        // or absent. An ADDED or REMOVED sent during an update carries EXTRA_REPLACING true and is
        // skipped, so updating an app neither prompts nor unlocks it.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                || !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string is a package URI such as package:com.example.app. Splitting on
                // ':' and taking the last piece yields com.example.app.
                String[] nameTemp = intent.getDataString().split(":");
                String appPackageName = nameTemp[nameTemp.length - 1];
                // Prompts only when a password is stored and the lock-new-apps option is on. If
                // the label cannot be found, the prompt shows an empty name.
                if (sharedPreference != null && !sharedPreference.getUserPassword(context).isEmpty() && sharedPreference.getLockNewAppsFlag(context))
                    showDialogToAskForNewAppInstalled(context, appName(context, appPackageName), appPackageName);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String[] nameTemp = intent.getDataString().split(":");
                String appPackageName = nameTemp[nameTemp.length - 1];
                // Removal clears the package from the locked list regardless of password or
                // settings.
                sharedPreference.removeLocked(context, appPackageName);
            }
        }
    }

    public boolean checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(context);
    }

    /**
     * Same rules as the receiver's other check: MODE_ALLOWED for this app's uid grants, below API
     * 21 always grants, and a failed lookup of its own package denies.
     */
    private boolean checkActionUsageSettingsEnable() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                granted = false;
            }
        } else
            granted = true;
        return granted;
    }

    /**
     * Resolves the user-visible label through the package manager. When the package is not
     * installed, it prints the stack trace and returns an empty string.
     */
    public String appName(Context mContext, String packageName) {
        String name = "";
        try {
            ApplicationInfo applicationInformation = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            name = mContext.getPackageManager().getApplicationLabel(applicationInformation).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Any stored lock type other than LOCK_TYPE_PATTERN, including an unset one, leads to the PIN
     * dialog.
     */
    void showUnlockDialog(String packageName) {
        if (sharedPreference.getLockType(context) == AppLockConstants.LOCK_TYPE_PATTERN)
            showPatternDialog(packageName);
        else
            showPinDialog(packageName);
    }

    /**
     * Builds a full-screen lock dialog that cannot be canceled by touch or back. A correct pattern
     * unlocks packageName, and "forget" leads to the reset-code dialog.
     */
    void showPatternDialog(final String packageName) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptsView = layoutInflater.inflate(R.layout.activity_password_pattern, null);
        final PatternLockView patternLockView = promptsView.findViewById(R.id.patter_lock_view);
        TextView forgetPassword = promptsView.findViewById(R.id.forgetPassword);

        // Stealth mode hides the drawn path while the user enters it.
        if (sharedPreference.getPatternInvisibleFlag(context))
            patternLockView.setInStealthMode(true);
        else
            patternLockView.setInStealthMode(false);

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // PatternLockUtils turns the drawn dots into a string, which is checked against
                // the stored password with String.matches. On success the package leaves the
                // locked list and the dialog closes. On failure the view shows its wrong state and
                // a toast while the dialog stays open for another try.
                if (sharedPreference.getUserPassword(context).matches(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    sharedPreference.removeLocked(context, packageName);
                    // Finish the lock screen
                    passwordDialog.dismiss();
                } else {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    Toast.makeText(context, R.string.pattern_error_3, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCleared() {
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPasswordCodeDialog(packageName);
            }
        });

        passwordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView further down, otherwise the
        // platform throws. In landscape the options-panel feature is requested as well.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            passwordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // TYPE_PHONE makes the dialog its own window above other apps, which lets it appear from a
        // receiver's Context that has no activity window.
        passwordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        passwordDialog.setContentView(promptsView);
        passwordDialog.getWindow().setGravity(Gravity.CENTER);
        // Returning true consumes every key sent to the dialog, so back never dismisses it.
        // Releasing back sends the user to the home screen and leaves the dialog in place.
        passwordDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);
                }
                return true;
            }
        });
        passwordDialog.show();
    }

    /**
     * Same window setup as the pattern dialog, but with a PIN pad that shuffles its key layout
     * when the random-keyboard option is on.
     */
    void showPinDialog(final String packageName) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptsView = layoutInflater.inflate(R.layout.activity_password_pin, null);
        final PinLockView mPinLockView = promptsView.findViewById(R.id.pin_lock_view);
        final IndicatorDots mIndicatorDots = promptsView.findViewById(R.id.indicator_dots);
        TextView forgetPassword = promptsView.findViewById(R.id.forgetPassword);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        if (sharedPreference.getRandomKeyBoardFlag(context))
            mPinLockView.enableLayoutShuffling();
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
        // onComplete fires only after four digits, so a stored PIN of any other length can never
        // match here.
        mPinLockView.setPinLength(4);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(final String pin) {
                // On a match the lock is removed and the dialog closed; a wrong PIN only shows a
                // toast.
                if (sharedPreference.getUserPassword(context).matches(pin)) {
                    sharedPreference.removeLocked(context, packageName);
                    passwordDialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.pin_error_3, Toast.LENGTH_SHORT).show();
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
                showResetPasswordCodeDialog(packageName);
            }
        });
        passwordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setCancelable(false);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            passwordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        passwordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        passwordDialog.setContentView(promptsView);
        passwordDialog.getWindow().setGravity(Gravity.CENTER);
        // As in the pattern dialog, every key is consumed and back-release goes to the home screen
        // instead of closing.
        passwordDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);
                }
                return true;
            }
        });
        passwordDialog.show();
    }

    /**
     * Asks for a six-digit reset code. A valid code closes this dialog and shows a confirmation,
     * and a wrong one shows a toast. Unlike the lock dialogs, this one can be closed with back or
     * an outside touch.
     */
    void showResetPasswordCodeDialog(final String packageName) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptsView = layoutInflater.inflate(R.layout.popup_reset_password_code, null);
        final PinLockView mPinLockView = promptsView.findViewById(R.id.pin_lock_view);
        IndicatorDots mIndicatorDots = promptsView.findViewById(R.id.indicator_dots);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        mPinLockView.setPinLength(6);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(final String pin) {
                // The constant is copied into a list so contains can be used; the entered code
                // must equal one of its entries exactly.
                List<String> codes = new ArrayList<String>(Arrays.asList(AppLockConstants.DEFAULT_VERIFICATION_CODE));
                if (codes.contains(pin)) {
                    resetPasswordDialog.dismiss();
                    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                            .cancelable(false)
                            .content(R.string.password_set)
                            .positiveColorRes(R.color.colorPrimary)
                            .negativeColorRes(R.color.colorPrimary)
                            .positiveText(R.string.done)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                /* Resetting lock type to pin lock */
                                    sharedPreference.saveLockType(context, AppLockConstants.LOCK_TYPE_PIN);
                                /*Resetting password*/
                                    sharedPreference.saveUserPassword(context, context.getString(R.string.defult_password));
                                    // The lock dialog that led here is closed first, because
                                    // showPinDialog replaces the passwordDialog field with a new
                                    // dialog and the old one could not be dismissed through it
                                    // afterwards.
                                    passwordDialog.dismiss();
                                    showPinDialog(packageName);
                                }
                            }).build();
                    // The window type has to be set before show so the confirmation can appear
                    // over other apps from the receiver's Context.
                    materialDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    materialDialog.show();
                } else {
                    Toast.makeText(context, R.string.reset_password_code_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });

        // Built after the listener even though the listener refers to it, which works because the
        // field is read only when a code is completed.
        resetPasswordDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        resetPasswordDialog.setCanceledOnTouchOutside(true);
        resetPasswordDialog.setCancelable(true);
        resetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resetPasswordDialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        } else {
            resetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        resetPasswordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        resetPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        resetPasswordDialog.setContentView(promptsView);
        resetPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        resetPasswordDialog.show();
    }

    /**
     * Offers to lock a newly installed app. message holds its label, which is placed between the
     * prompt text and a question mark. OK adds packageName to the locked list, while Cancel and
     * back only close the dialog.
     */
    public void showDialogToAskForNewAppInstalled(final Context context, String message, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name)
                .setIcon(context.getResources().getDrawable(R.mipmap.ic_launcher))
                .setMessage(context.getString(R.string.new_app_dialog_content) + message + "?")
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sharedPreference.addLocked(context, packageName);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        // Returns true for every key, so back closes the dialog only on its release and no other
        // key reaches the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.cancel();
                }
                return true;
            }
        });
        // Gravity is set on the window's attribute object before show, so the prompt appears
        // centered.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.show();
    }
}
