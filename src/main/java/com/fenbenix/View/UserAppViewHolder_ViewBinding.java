/*
 * Wires UserAppViewHolder's three bound view fields to views found by id inside the row view, and
 * clears them again on unbind. Each lookup throws an exception naming the field if its id is
 * absent or the view has the wrong type.
 */
package com.fenbenix.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbenix.R;

public class UserAppViewHolder_ViewBinding implements Unbinder {
  private UserAppViewHolder target;

  @UiThread
  public UserAppViewHolder_ViewBinding(UserAppViewHolder target, View source) {
    this.target = target;

    target.userAppIconImageView = Utils.findRequiredViewAsType(source, R.id.userAppIconImageView, "field 'userAppIconImageView'", ImageView.class);
    target.appLockStateImageView = Utils.findRequiredViewAsType(source, R.id.app_lock_state, "field 'appLockStateImageView'", ImageView.class);
    target.userAppNameTextView = Utils.findRequiredViewAsType(source, R.id.userAppNameTextView, "field 'userAppNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAppViewHolder target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAppIconImageView = null;
    target.appLockStateImageView = null;
    target.userAppNameTextView = null;
  }
}
