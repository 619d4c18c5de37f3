package com.fenbenix.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.fenbenix.R;

public class PasswordPatternActivity_ViewBinding implements Unbinder {
  private PasswordPatternActivity target;

  private View forgetPasswordView;

  @UiThread
  public PasswordPatternActivity_ViewBinding(PasswordPatternActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordPatternActivity_ViewBinding(final PasswordPatternActivity target, View source) {
    this.target = target;

    View view;
    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'patternLockView'", PatternLockView.class);
    view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'onForgetPasswordClick'");
    target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternLockView = null;
    target.forgetPassword = null;

    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
