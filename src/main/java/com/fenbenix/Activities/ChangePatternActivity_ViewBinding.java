/*
 * Connects ChangePatternActivity's views to its annotated fields and sends reset-button clicks to
 * onResetButtonClick. The constructor looks up each view by id in the source hierarchy, which is
 * the window's decor view when only the activity is given, and fails if a required view is missing
 * or has the wrong type. unbind reverses this by clearing the fields and the click listener, and
 * may run only once.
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

import com.andrognito.patternlockview.PatternLockView;
import com.fenbenix.R;

public class ChangePatternActivity_ViewBinding implements Unbinder {
  private ChangePatternActivity target;

  /**
   * Keeps the reset button after binding so unbind can remove its click listener.
   */
  private View view2131296443;

  @UiThread
  public ChangePatternActivity_ViewBinding(ChangePatternActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePatternActivity_ViewBinding(final ChangePatternActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'patternLockView'", PatternLockView.class);
    target.statusTitleTextView = Utils.findRequiredViewAsType(source, R.id.statusTitleTextView, "field 'statusTitleTextView'", TextView.class);
    // Looked up as a plain view first because it serves both as the bound field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'onResetButtonClick'");
    target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", TextView.class);
    view2131296443 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives right after the first,
    // so a double tap runs onResetButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePatternActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.patternLockView = null;
    target.statusTitleTextView = null;
    target.resetButton = null;

    // Removing the listener stops the anonymous class from keeping a reference to the released
    // activity.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
  }
}
