/*
 * Starts AppCheckServices on any broadcast this receiver gets, but only when both the
 * draw-over-other-apps permission and usage-access are granted. onReceive stores its Context in a
 * field before either check runs, because both checks read that field rather than taking a
 * parameter.
 */
package com.fenbenix.Services;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class ConnectivityReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {
            context.startService(new Intent(context, AppCheckServices.class));
        }
    }

    /**
     * Overlay permission only exists from API 23, so older devices count as granted without asking
     * Settings.
     */
    public boolean checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(context);
    }

    /**
     * Reads the usage-stats app op for this app's own uid and package and grants only when the
     * mode is MODE_ALLOWED. Below API 21 it returns true, and if the package manager cannot find
     * its own package it returns false.
     */
    private boolean checkActionUsageSettingsEnable() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                granted = false;
            }
        } else
            granted = true;
        return granted;
    }
}
