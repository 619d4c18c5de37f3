/*
 * Asks for a four-digit PIN and opens MainActivity only when the entry matches the password stored
 * through SharedPreference. onCreate binds the views, links the indicator dots to the PIN pad and
 * shuffles the keypad when the random-keyboard flag is set. The listener then handles each
 * completed entry: on success it sets the first-time flag and finishes, so back navigation does
 * not return here; on failure it clears the pad for another try. The forget link opens
 * ResetPasswordActivity without finishing this screen.
 */
package com.fenbenix.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.fenbenix.R;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;

public class PasswordPinActivity extends AppCompatActivity {

    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    Context context;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_password_pin);
        // ButterKnife.bind must run before any use of mPinLockView, mIndicatorDots or
        // forgetPassword, because those fields stay null until the binding assigns them.
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference();
        mPinLockView.attachIndicatorDots(mIndicatorDots);

        forgetPassword.setText(MyUtils.fromHtml(getString(R.string.forget_password)));

        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);

        // onComplete fires only once four digits are in, so the stored password is always compared
        // against a four-character string.
        mPinLockView.setPinLength(4);


        // Shuffling is decided once per creation, so a change to the random-keyboard flag takes
        // effect the next time this screen is created.
        if (sharedPreference.getRandomKeyBoardFlag(context))
            mPinLockView.enableLayoutShuffling();


        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                String savedPassword = sharedPreference.getUserPassword(context);
            // The stored value is checked with String.matches using the entered pin as the
            // pattern; for example, a stored "1234" and an entry of "1234" take the success
            // branch.
            if (savedPassword.matches(pin)) {
                Toast.makeText(getApplicationContext(), R.string.pin_success, Toast.LENGTH_SHORT).show();
                sharedPreference.saveFirstTimeFlag(getApplicationContext(),true);
                Intent i = new Intent(PasswordPinActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), R.string.pin_error_3, Toast.LENGTH_SHORT).show();
                // Clearing the pad lets the user retry at once without deleting digits one by one.
                mPinLockView.resetPinLockView();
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

    @OnClick(R.id.forgetPassword)
    public void onForgetPasswordClick() {
        Intent i = new Intent(this, ResetPasswordActivity.class);
        startActivity(i);
    }

}
