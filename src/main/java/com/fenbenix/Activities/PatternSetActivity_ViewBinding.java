/*
 * Assigns PatternSetActivity's pattern grid, status text and reset link from its layout and routes
 * reset taps to onResetButtonClick. The lookups throw if an id is missing or has the wrong type.
 * unbind may run only once: it nulls the three fields and removes the reset listener, and a second
 * call throws IllegalStateException.
 */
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

public class PatternSetActivity_ViewBinding implements Unbinder {
  private PatternSetActivity target;

  private View resetButtonView;

  @UiThread
  public PatternSetActivity_ViewBinding(PatternSetActivity target) {
    // The decor view is used as the search root, so every id is looked up in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatternSetActivity_ViewBinding(final PatternSetActivity target, View source) {
    this.target = target;

    View view;
    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'patternLockView'", PatternLockView.class);
    target.statusTitleTextView = Utils.findRequiredViewAsType(source, R.id.statusTitleTextView, "field 'statusTitleTextView'", TextView.class);
    // The reset view is fetched as a plain View first because the same instance serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'onResetButtonClick'");
    target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", TextView.class);
    resetButtonView = view;
    // Debouncing stops a double tap from running onResetButtonClick twice before the next
    // main-thread pass.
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
    PatternSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails at the null check above instead of
    // touching views that were already released.
    this.target = null;

    target.patternLockView = null;
    target.statusTitleTextView = null;
    target.resetButton = null;

    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
  }
}
