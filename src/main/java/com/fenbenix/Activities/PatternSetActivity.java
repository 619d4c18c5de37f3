/*
 * Two-step pattern setup: the user draws a pattern, draws it again to confirm, and only a matching
 * pair is saved as the password together with the pattern lock type. State shared across listener
 * callbacks lives in secondTime and password: the first onComplete stores the pattern's string
 * form and sets secondTime, and the second compares against it. The reset link is visible only
 * during confirmation and returns to step one. A successful match marks first-time setup done,
 * opens MainActivity and finishes.
 */
package com.fenbenix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

public class PatternSetActivity extends AppCompatActivity {
    private boolean comeFromFlag;
    private String password;
    private  String confirmPassword;
    @BindView(R.id.patter_lock_view)
    PatternLockView patternLockView;
    private SharedPreference sharedPreference;
    @BindView(R.id.statusTitleTextView)
    TextView statusTitleTextView;
    @BindView(R.id.resetButton)
    TextView resetButton;

    /**
     * False while the first pattern is awaited and true during confirmation; both onComplete
     * branches and onResetButtonClick switch on it.
     */
    private boolean secondTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_set);
        sharedPreference=new SharedPreference();
       ButterKnife.bind(this);
        resetButton.setText(MyUtils.fromHtml(getString(R.string.rest)));
        // The reset link starts hidden because there is nothing to restart until a first pattern
        // has been accepted.
        resetButton.setVisibility(View.GONE);
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                // Runs while the user draws, replacing any earlier error text with the release
                // prompt.
                statusTitleTextView.setText(R.string.release_when_done);
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                if(!secondTime) {
                    // The pattern is stored and compared in its string form, and the length check
                    // below applies to that string.
                    password = PatternLockUtils.patternToString(patternLockView, pattern);

                    if (password == null || password.isEmpty() || password.length() < 4) {
                        statusTitleTextView.setText(R.string.pattern_error);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        // Returning leaves secondTime false, so the next drawing is still treated
                        // as the first pattern.
                        return;
                    }else {
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        // The grid is cleared so that the confirmation is drawn on an empty grid.
                        patternLockView.clearPattern();
                        statusTitleTextView.setText(R.string.confirm_pattern);
                        secondTime=true;
                        resetButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    confirmPassword = PatternLockUtils.patternToString(patternLockView, pattern);
                    if (confirmPassword == null || confirmPassword.isEmpty() || confirmPassword.length() < 4) {
                        statusTitleTextView.setText(R.string.pattern_error);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        return;
                    } else if (!confirmPassword.equals(password)) {
                        statusTitleTextView.setText(R.string.pattern_error_2);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    } else {
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        statusTitleTextView.setText(R.string.confirm_pattern);
                        secondTime = false;
                        // The string form is what gets saved, so any later check has to encode a
                        // drawn pattern the same way before comparing.
                        sharedPreference.saveUserPassword(getApplicationContext(), password);
                        // lock type 1: pattern
                        sharedPreference.saveLockType(getApplicationContext(), AppLockConstants.LOCK_TYPE_PATTERN);
                        sharedPreference.saveFirstTimeFlag(getApplicationContext(),true);
                        Intent i = new Intent(PatternSetActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();

                    }
                }

            }

            @Override
            public void onCleared() {

            }
        });



    }
    @OnClick(R.id.resetButton)
    public void onResetButtonClick()
    {
        patternLockView.clearPattern();
        // Going back to step one means the next onComplete overwrites password with a new first
        // pattern.
        secondTime=false;
        statusTitleTextView.setText(R.string.draw_your_unlock_pattern);
        resetButton.setVisibility(View.GONE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
