/*
 * Assigns PinSetActivity's toolbar, PIN pad, indicator dots, status text, reset link and Next
 * button from its layout and routes taps on the two buttons to onResetButtonClick and
 * onNextButtonClick. Each lookup throws if the id is missing or the view is the wrong type, so the
 * layout must contain all six. unbind may run only once: it nulls every bound field and detaches
 * both click listeners, and a second call throws IllegalStateException.
 */
package com.fenbenix.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.fenbenix.R;
import com.fenbenix.View.FlatButton;

public class PinSetActivity_ViewBinding implements Unbinder {
  private PinSetActivity target;

  /**
   * Kept along with nextButtonView so unbind can remove each listener from the exact view it was
   * attached to.
   */
  private View resetButtonView;

  private View nextButtonView;

  @UiThread
  public PinSetActivity_ViewBinding(PinSetActivity target) {
    // The decor view is used as the search root, so the ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinSetActivity_ViewBinding(final PinSetActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    // The two clickable views are fetched as plain Views so the same instance can be stored for
    // unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'onResetButtonClick'");
    target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", TextView.class);
    resetButtonView = view;
    // Debouncing ignores repeat taps until the main thread re-enables the listener, so one quick
    // double tap resets only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetButtonClick();
      }
    });
    target.statusTitleTextView = Utils.findRequiredViewAsType(source, R.id.statusTitleTextView, "field 'statusTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", FlatButton.class);
    nextButtonView = view;
    // The same debouncing keeps a double tap on Next from advancing twice; onNextButtonClick
    // already ignores calls during confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail fast at the null check.
    this.target = null;

    target.toolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.resetButton = null;
    target.statusTitleTextView = null;
    target.nextButton = null;

    // Removing the listeners drops their references to the activity, which they hold through the
    // captured target.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
