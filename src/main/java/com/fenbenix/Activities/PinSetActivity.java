/*
 * Two-step PIN setup that waits for a Next button between the steps. The first complete four-digit
 * entry is held in password and reveals Next; pressing Next clears the pad and starts
 * confirmation, where a complete entry equal to password is saved and MainActivity opens.
 * onPinChange hides Next whenever the entry drops below four digits, so Next is shown only while a
 * full first PIN is entered. Unlike the pattern setup, this path sets the first-time flag but
 * saves no lock type.
 */
package com.fenbenix.Activities;

import android.content.Intent;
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
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;
import com.fenbenix.View.FlatButton;

public class PinSetActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private boolean comeFromFlag;
    private String password;
    private String confirmPassword;


    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;


    private SharedPreference sharedPreference;
    @BindView(R.id.resetButton)
    TextView resetButton;
    @BindView(R.id.statusTitleTextView)
    TextView statusTitleTextView;
    /**
     * False during the first entry and true during confirmation; onComplete and onNextButtonClick
     * switch on it, and onResetButtonClick sets it back.
     */
    private boolean secondTime;
    @BindView(R.id.nextButton)
    FlatButton nextButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_set);
       sharedPreference=new SharedPreference();
        ButterKnife.bind(this);
        resetButton.setText(MyUtils.fromHtml(getString(R.string.rest)));
        resetButton.setVisibility(View.GONE);
        // Next is hidden until a full first PIN exists, so confirmation cannot start with an empty
        // value.
        nextButton.setVisibility(View.GONE);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);

        mPinLockView.setPinLength(4);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // In the first step a completed PIN is only recorded; nothing moves on until
                // onNextButtonClick.
                if(!secondTime) {
                    nextButton.setVisibility(View.VISIBLE);
                    password = pin;
                }else{
                    confirmPassword = pin;
                    // On a mismatch the pad clears but secondTime stays true, so the next complete
                    // entry is checked against the same first PIN.
                    if (!confirmPassword.equals(password)) {
                        statusTitleTextView.setText(R.string.pin_error);
                        mPinLockView.resetPinLockView();
                    } else {
                        mPinLockView.resetPinLockView();
                        statusTitleTextView.setText(R.string.confirm_pattern);
                        secondTime = false;
                        sharedPreference.saveUserPassword(getApplicationContext(), password);
                        sharedPreference.saveFirstTimeFlag(getApplicationContext(),true);
                        Intent i = new Intent(PinSetActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }

                }
            }



            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                // Deleting a digit after reaching four, for example going from 1234 to 123, hides
                // Next again; password keeps 1234 until another complete entry overwrites it.
                if(pinLength<4)
                    nextButton.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.resetButton)
    public void onResetButtonClick()
    {

        mPinLockView.resetPinLockView();
        secondTime=false;
        // password is not cleared here; the next first-step completion overwrites it before Next
        // can appear.
        statusTitleTextView.setText(R.string.type_your_first_pin);
        resetButton.setVisibility(View.GONE);

    }
    @OnClick(R.id.nextButton)
    public void onNextButtonClick()
    {
        // Next only advances out of the first step; during confirmation it is hidden, and this
        // guard makes a stray call do nothing.
        if(!secondTime) {
            mPinLockView.resetPinLockView();

            statusTitleTextView.setText(R.string.confirm_pin);
            secondTime = true;
            resetButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
