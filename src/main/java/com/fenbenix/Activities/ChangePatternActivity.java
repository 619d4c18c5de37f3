/*
 * Lets the user set a new unlock pattern by drawing it twice: a first drawing, then a confirming
 * one that must match. The pattern view's completion callback keys off secondTime, keeping the
 * first drawing in password and the second in confirmPassword. A valid matching pair is saved
 * through SharedPreference with lock type 1, and the screen then closes. The reset button appears
 * only after the first pass is accepted and returns the flow to its start.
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

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.fenbenix.R;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;

import java.util.List;

public class ChangePatternActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.patter_lock_view)
    PatternLockView patternLockView;
    @BindView(R.id.statusTitleTextView)
    TextView statusTitleTextView;
    @BindView(R.id.resetButton)
    TextView resetButton;

    private SharedPreference sharedPreference;
    private boolean comeFromFlag;


    /**
     * False means the next completed pattern is the first entry; true means it is the confirmation
     * of password.
     */
    private boolean secondTime;
    private String password;
    private String confirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pattern);

        sharedPreference = new SharedPreference();

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password);

        resetButton.setText(MyUtils.fromHtml(getString(R.string.rest)));
        // Hidden at start because there is no accepted first pattern to discard yet.
        resetButton.setVisibility(View.GONE);


        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                // Any movement replaces an earlier error or prompt, so a stale error never stays
                // on screen while drawing.
                statusTitleTextView.setText(R.string.release_when_done);
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (!secondTime) {
                    password = PatternLockUtils.patternToString(patternLockView, pattern);
                    // Null, empty or fewer than four characters counts as an error; secondTime
                    // stays false, so the next drawing is again treated as the first entry.
                    if (password == null || password.isEmpty() || password.length() < 4) {
                        statusTitleTextView.setText(R.string.pattern_error);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    } else {
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        // The view is cleared so the confirming pattern starts from an empty grid.
                        patternLockView.clearPattern();
                        statusTitleTextView.setText(R.string.confirm_pattern);
                        secondTime = true;
                        resetButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmPassword = PatternLockUtils.patternToString(patternLockView, pattern);
                    if (confirmPassword == null || confirmPassword.isEmpty() || confirmPassword.length() < 4) {
                        statusTitleTextView.setText(R.string.pattern_error);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    } else {
                        // A mismatch leaves secondTime true, so the user can retry only the
                        // confirmation; the reset button is the way back to choosing a new first
                        // pattern.
                        if (!confirmPassword.equals(password)) {
                            statusTitleTextView.setText(R.string.pattern_error_2);
                            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        } else {
                            patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            statusTitleTextView.setText(R.string.confirm_pattern);
                            // Put back to the first pass before leaving, so no half-finished state
                            // remains.
                            secondTime = false;
                            sharedPreference.saveUserPassword(getApplicationContext(), password);
                            // Type 1 marks a pattern lock; ChangePinActivity saves 0 for a PIN.
                            sharedPreference.saveLockType(getApplicationContext(), AppLockConstants.LOCK_TYPE_PATTERN);
                            // Called only after both values are saved, so the screen never closes
                            // with the pattern stored but the lock type not yet updated.
                            onBackPressed();
                        }
                    }
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }


    /**
     * Returns to the first pass; password keeps its old value until the next accepted first
     * pattern overwrites it, and it is never saved without a matching confirmation.
     */
    @OnClick(R.id.resetButton)
    public void onResetButtonClick() {
        patternLockView.clearPattern();
        secondTime = false;
        statusTitleTextView.setText(R.string.draw_your_unlock_pattern);
        resetButton.setVisibility(View.GONE);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate leaves through onBackPressed without saving anything.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);

    }


}
