/*
 * Lets the user set a new four-digit PIN by typing it twice. The PIN pad reports each full entry
 * through onComplete; on the first pass the entry is kept in password and nextButton appears, and
 * pressing Next clears the pad and switches secondTime on for confirmation. A matching second
 * entry is saved with lock type 0 and the screen closes; a mismatch clears the pad and shows an
 * error while staying in confirmation mode.
 */
package com.fenbenix.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;
import com.fenbenix.View.FlatButton;

public class ChangePinActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.resetButton)
    TextView resetButton;
    @BindView(R.id.statusTitleTextView)
    TextView statusTitleTextView;
    @BindView(R.id.nextButton)
    FlatButton nextButton;

    private SharedPreference sharedPreference;
    private boolean comeFromFlag;


    /**
     * False while the first PIN is being typed; set true only by onNextButtonClick.
     */
    private boolean secondTime;
    private String password;
    private String confirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        sharedPreference = new SharedPreference();

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password);

        resetButton.setText(MyUtils.fromHtml(getString(R.string.rest)));
        resetButton.setVisibility(View.GONE);
        // Next stays hidden until a full four-digit PIN has been typed.
        nextButton.setVisibility(View.GONE);


        // The dots fill one per typed digit, showing progress without revealing the digits.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        // With length 4, onComplete fires as soon as the fourth digit is entered.
        mPinLockView.setPinLength(4);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                if (!secondTime) {
                    nextButton.setVisibility(View.VISIBLE);
                    // Each complete entry before Next overwrites password, so the PIN showing when
                    // Next is pressed is the one kept.
                    password = pin;

                } else {
                    confirmPassword = pin;

                    // Example: first 1234, then 1243 gives pin_error, an empty pad and secondTime
                    // still true, so the user types the confirmation again.
                    if (!confirmPassword.equals(password)) {
                        statusTitleTextView.setText(R.string.pin_error);
                        mPinLockView.resetPinLockView();
                    } else {
                        mPinLockView.resetPinLockView();
                        statusTitleTextView.setText(R.string.confirm_pattern);
                        secondTime = false;
                        sharedPreference.saveUserPassword(getApplicationContext(), password);
                        // Type 0 marks a PIN lock, where ChangePatternActivity saves 1 for a
                        // pattern.
                        sharedPreference.saveLockType(getApplicationContext(), AppLockConstants.LOCK_TYPE_PIN);
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                // Deleting a digit after reaching four hides Next again, so Next can only be
                // pressed while a full PIN is entered.
                if (pinLength < 4) {
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns to the first pass so the next complete entry becomes the new password.
     */
    @OnClick(R.id.resetButton)
    public void onResetButtonClick() {
        mPinLockView.resetPinLockView();
        secondTime = false;
        statusTitleTextView.setText(R.string.type_your_first_pin);
        resetButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.nextButton)
    public void onNextButtonClick() {
        // Acts only during the first pass; Next is hidden in confirmation mode anyway.
        if (!secondTime) {
            mPinLockView.resetPinLockView();
            statusTitleTextView.setText(R.string.confirm_pin);
            secondTime = true;
            resetButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Up in the toolbar leaves without saving.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);

    }


}
