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

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.fenbenix.R;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;

import java.util.List;

public class PasswordPatternActivity extends AppCompatActivity {

    @BindView(R.id.patter_lock_view)
    PatternLockView patternLockView;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    Context context;
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_password_pattern);
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference();

        forgetPassword.setText(MyUtils.fromHtml(getString(R.string.forget_password)));
        patternLockView.setInStealthMode(sharedPreference.getPatternInvisibleFlag(context));

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (sharedPreference.getUserPassword(context).matches(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    sharedPreference.saveFirstTimeFlag(getApplicationContext(), true);
                    Intent i = new Intent(PasswordPatternActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    Toast.makeText(getApplicationContext(), R.string.pattern_error_3, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    @OnClick(R.id.forgetPassword)
    public void onForgetPasswordClick() {
        Intent i = new Intent(this, ResetPasswordActivity.class);
        startActivity(i);
    }
}
