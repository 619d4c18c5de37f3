/*
 * Connects ChangePinActivity's views to its annotated fields and sends clicks on the reset and
 * next buttons to onResetButtonClick and onNextButtonClick. Each view is found by id in the source
 * hierarchy, and binding fails if a required view is missing or has the wrong type. The two
 * clickable views are kept in fields so unbind can detach their listeners after nulling every
 * field; unbind may run only once.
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

public class ChangePinActivity_ViewBinding implements Unbinder {
  private ChangePinActivity target;

  /**
   * The reset button, kept so unbind can remove its click listener.
   */
  private View view2131296443;

  /**
   * The next button, kept for the same reason.
   */
  private View view2131296421;

  @UiThread
  public ChangePinActivity_ViewBinding(ChangePinActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePinActivity_ViewBinding(final ChangePinActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    // The reset button is bound both as a field and as a click source, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'onResetButtonClick'");
    target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", TextView.class);
    view2131296443 = view;
    // The debouncing listener drops a repeat click that comes right after the first, so a double
    // tap on reset acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetButtonClick();
      }
    });
    target.statusTitleTextView = Utils.findRequiredViewAsType(source, R.id.statusTitleTextView, "field 'statusTitleTextView'", TextView.class);
    // The local view is reused for the next button; its previous value is already saved in
    // view2131296443.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", FlatButton.class);
    view2131296421 = view;
    // A quick double tap on Next is treated as one press, so onNextButtonClick runs once.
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
    ChangePinActivity target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.resetButton = null;
    target.statusTitleTextView = null;
    target.nextButton = null;

    // Listeners are removed before the fields are nulled, so the views no longer hold a reference
    // to the released activity.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
  }
}
