/*
 * Runs on each broadcast it receives. It starts AppCheckServices only when both overlay permission
 * and usage-stats access are granted, then re-arms a repeating alarm aimed at this same receiver.
 * The rescheduling happens whether or not the service starts, so the checks keep recurring. Both
 * permission checks read the context field, which is why onReceive assigns it before calling them.
 */
package com.fenbenix.Services;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class AlarmReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(checkDrawOverlayPermission() && checkActionUsageSettingsEnable()) {
            this.context.startService(new Intent(this.context, AppCheckServices.class));
        }
        startAlarmReceiver(this.context);
    }

    public boolean checkDrawOverlayPermission() {
        // Before API 23 overlay permission is granted at install time, so older devices report
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Usage access is a special app-op rather than a runtime permission, so it is read through
     * AppOpsManager. Only MODE_ALLOWED counts as granted; any other mode, or a lookup failure of
     * our own package, gives false. Before Lollipop the check passes.
     */
    private boolean checkActionUsageSettingsEnable() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    private void startAlarmReceiver(Context context) {
        try {
            // 6 × 60 × 60 × 1000 = 21,600,000 ms, which fits in an int.
            int alarmRepeatDuration = 6 * 60 * 60 * 1000; // Repeat Every 6 hours
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Request code 999, the same intent and flags 0 resolve to the same PendingIntent each
            // time, so cancel clears the previous alarm and only one schedule stays active.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, intentAlarm, 0);
            if(alarmManager != null)
                alarmManager.cancel(pendingIntent);
            // First trigger is in 6 hours, then every 6 hours; RTC_WAKEUP wakes the device. Any
            // exception is only logged, leaving no new alarm set.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarmRepeatDuration, alarmRepeatDuration,
                    pendingIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
