/*
 * Recovery screen that takes a six-digit code. A code found in
 * AppLockConstants.DEFAULT_VERIFICATION_CODE opens a dialog that cannot be cancelled; its confirm
 * button sets the lock type to PIN, overwrites the stored password with the default password
 * string and leaves the screen. Any other code shows an error toast and leaves the stored settings
 * as they are.
 */
package com.fenbenix.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;

public class ResetPasswordActivity extends AppCompatActivity {
    Context context;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_code);
        context = this;
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference();
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        // onComplete receives only six-digit strings, so a code of any other length can never
        // match.
        mPinLockView.setPinLength(6);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Any of the default verification codes resets the lock to the default password
                if (new ArrayList<String>(Arrays.asList(AppLockConstants.DEFAULT_VERIFICATION_CODE)).contains(pin)) {
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                            .content(R.string.password_set)
                            .positiveColorRes(R.color.colorPrimary)
                            .negativeColorRes(R.color.colorPrimary)
                            .cancelable(false)
                            .positiveText(R.string.done)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // lock type 0: password
                                    sharedPreference.saveLockType(context, AppLockConstants.LOCK_TYPE_PIN);
                                    // The default password comes from a string resource, so after
                                    // this the PIN screen accepts that value until the user sets a
                                    // new one.
                                    sharedPreference.saveUserPassword(context,context.getString(R.string.defult_password));
                                    // Leaving returns to whatever opened this screen, such as
                                    // PasswordPinActivity, which stays open when its forget link
                                    // is tapped.
                                    onBackPressed();
                                }
                            }).build();
                    // The window type has to be set before show(), because it is read when the
                    // window is added.
                    materialDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    materialDialog.show();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),R.string.reset_password_code_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });

    }
}
