/*
 * Assigns PasswordPinActivity's annotated fields from views found in its layout and routes taps on
 * the forget link to onForgetPasswordClick. The one-argument constructor searches the window's
 * decor view; the two-argument one does the lookups, each of which throws if the id is missing or
 * the view has the wrong type. unbind reverses this once, nulling the activity fields and
 * detaching the click listener; a second call throws IllegalStateException.
 */
package com.fenbenix.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.fenbenix.R;

public class PasswordPinActivity_ViewBinding implements Unbinder {
  private PasswordPinActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View forgetPasswordView;

  @UiThread
  public PasswordPinActivity_ViewBinding(PasswordPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordPinActivity_ViewBinding(final PasswordPinActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'onForgetPasswordClick'");
    target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a fast double tap opens ResetPasswordActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetPassword = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;

    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
