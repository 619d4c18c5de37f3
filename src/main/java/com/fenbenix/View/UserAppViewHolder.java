/*
 * Shows one installed app in a list row and toggles whether that app is locked when the row is
 * tapped. setApplicationData stores the ApplicationData and fills the name, icon and lock badge.
 * Each tap re-reads the locked-package list from SharedPreference, flips this package's entry,
 * animates the badge and then notifies the adapter's ClickListener with the row position. Locking
 * or unlocking happens only when both overlay and usage-access permissions are granted, but the
 * callback fires on every tap.
 */
package com.fenbenix.View;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenbenix.Adapter.UserAppRecyclerViewAdapter;
import com.fenbenix.Data.ApplicationData;
import com.fenbenix.R;
import com.fenbenix.Utils.SharedPreference;

import java.util.Iterator;
import java.util.List;

public class UserAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

  @BindView(R.id.userAppIconImageView) ImageView userAppIconImageView;
  @BindView(R.id.app_lock_state) ImageView appLockStateImageView;
  @BindView(R.id.userAppNameTextView) TextView userAppNameTextView;

  private UserAppRecyclerViewAdapter.ClickListener callBack;
  private ApplicationData applicationData;
  private SharedPreference sharedPreference;

  /**
   * The context is kept for resource lookups, permission checks and preference reads; this holder
   * handles both click and long-click on the whole row.
   */
  public UserAppViewHolder(View itemView, Context context, UserAppRecyclerViewAdapter.ClickListener callBack) {
    super(itemView);
    this.callBack = callBack;
    this.context = context;
    ButterKnife.bind(this, itemView);
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
    sharedPreference = new SharedPreference();
  }

  private Context context;

  /**
   * Must be called before the first tap, since onClick reads applicationData without a null check.
   */
  public void setApplicationData(ApplicationData applicationData) {
    this.applicationData = applicationData;
    fillData();
  }

  private void fillData(){
    userAppNameTextView.setText(applicationData.getApplicationName());
    userAppIconImageView.setImageDrawable(applicationData.getApplicationIcon());
    // At bind time the badge icon and tint follow the stored list: accent colour when the package
    // is listed, deep gray otherwise.
    appLockStateImageView.setImageResource(checkLockedItem(applicationData.getApplicationPackageName()) ? R.drawable.ic_lock : R.drawable.ic_lock_open);
    if(checkLockedItem(applicationData.getApplicationPackageName())){
      appLockStateImageView.setColorFilter(context.getResources().getColor(R.color.colorAccent));
    }else {
      appLockStateImageView.setColorFilter(context.getResources().getColor(R.color.gray_normal_deep));
    }
  }

  @Override public void onClick(View view) {
    // If either permission is missing, the lock state is left unchanged, yet the adapter callback
    // below still runs.
    if(checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {
      if (checkLockedItem(applicationData.getApplicationPackageName())) {
        sharedPreference.removeLocked(context, applicationData.getApplicationPackageName());
        changeLockState(appLockStateImageView, false);
        // The lock and unlock strings are format patterns that receive the app's display name.
        Toast.makeText(context, String.format(context.getResources().getString(R.string.unlock_message), applicationData.getApplicationName()),
            Toast.LENGTH_SHORT).show();
      } else {
        sharedPreference.addLocked(context, applicationData.getApplicationPackageName());
        changeLockState(appLockStateImageView, true);
        Toast.makeText(context, String.format(context.getResources().getString(R.string.lock_message), applicationData.getApplicationName()),
            Toast.LENGTH_SHORT).show();
      }
    }

    if (callBack != null) {
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no longer
      // bound to a laid-out position; the callback receives that value unchanged.
      callBack.onClick(getAdapterPosition());
    }
  }

  /**
   * Below API 23 there is no runtime overlay check, so true is returned; from API 23 on,
   * Settings.canDrawOverlays decides.
   */
  public boolean checkDrawOverlayPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    return Settings.canDrawOverlays(context);
  }

  // True when this app has been granted usage access (always true below API 21).
  private boolean checkActionUsageSettingsEnable() {
    boolean granted = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is an app-op, so it is read through AppOpsManager for this app's own uid
        // and package; any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as not
        // granted.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
            applicationInfo.uid, applicationInfo.packageName);
        granted = (mode == AppOpsManager.MODE_ALLOWED);

      } catch (PackageManager.NameNotFoundException e) {
        // If this app's own package cannot be looked up, access is reported as not granted.
        return false;
      }
    }
    return granted;
  }

  @Override public boolean onLongClick(View view) {
    if (callBack != null) {
      callBack.onLongClick(getAdapterPosition());
    }
    // Returning true consumes the long press, so onClick does not also fire and the lock state
    // stays as it was.
    return true;
  }

  /**
   * The badge spins one full turn in 200 ms and switches icon and tint only when the animation
   * ends.
   */
  public static void changeLockState(final View view, final boolean lockState) {
    // The pivot is in absolute pixels at the view centre, e.g. a 48×48 view turns about (24, 24);
    // odd sizes lose half a pixel to integer division.
    Animation rotation = new RotateAnimation(0f, 360f, view.getWidth() / 2, view.getHeight() / 2);
    rotation.setDuration(200);
    rotation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) { }

      @Override public void onAnimationEnd(Animation animation) {
        // A view that is not an ImageView just spins without changing appearance.
        if (view instanceof ImageView) {
          ((ImageView) view).setImageResource(lockState ? R.drawable.ic_lock : R.drawable.ic_lock_open);
          if(lockState){
            ((ImageView) view).setColorFilter(view.getContext().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
          }else {
            ((ImageView) view).setColorFilter(view.getContext().getResources().getColor(R.color.gray_normal_deep), PorterDuff.Mode.SRC_ATOP);
          }
        }
      }

      @Override public void onAnimationRepeat(Animation animation) { }
    });
    view.startAnimation(rotation);
  }

  /**
   * Linear scan with exact, case-sensitive equals; a null or empty list yields false, and the loop
   * stops at the first match, so duplicates do not matter.
   */
  public boolean checkLockedItem(String checkApp) {
    boolean check = false;
    List<String> locked = sharedPreference.getLocked(context);
    if (locked != null) {
      Iterator<String> iterator = locked.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().equals(checkApp)) {
          check = true;
          break;
        }
      }
    }
    return check;
  }
}
