/*
 * Collects facts about installed apps into ApplicationData records, plus small network and HTML
 * helpers. getUserApplication asks the package manager for every installed app and keeps updated
 * system apps and non-system apps that have a launch intent. It fills each record with label,
 * path, size, version, last update time, icon and a locked flag read through SharedPreference,
 * then drops this app's own package. Size comes from getApkSize formatted by
 * humanReadableByteCount, and time from convertDateFormat.
 */
package com.fenbenix.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.fenbenix.Data.ApplicationData;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyUtils {
    /**
     * Returns true only when the system reports an active network that is connected; no active
     * network gives false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    /**
     * Builds a new list on each call; its order is whatever the package manager returns, as no
     * sorting happens here.
     */
    public static ArrayList<ApplicationData> getUserApplication(Context context) {
        ArrayList<ApplicationData> userApplication = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        System.err.println("apps size: " + apps.size());
        for (ApplicationInfo app : apps) {
            // Updated system apps are kept without the launch-intent check that the non-system
            // branch below applies.
            if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                // Updated system app
                ApplicationData applicationData = new ApplicationData();

                applicationData.setApplicationName(packageManager.getApplicationLabel(app).toString());
                applicationData.setApplicationApKPath(app.sourceDir);
                applicationData.setApplicationPackageName(app.packageName);
                applicationData.setApplicationSize(humanReadableByteCount(getApkSize(context, app.packageName), false));
                // If the package cannot be found, the stack trace is printed and version, install
                // time and package info stay unset, while the record still gets its icon and lock
                // flag and is added.
                try {
                    applicationData.setApplicationVersion((packageManager.getPackageInfo(app.packageName, 0)).versionName);
                    applicationData.setApplicationInstallTime(convertDateFormat((packageManager.getPackageInfo(app.packageName, 0)).lastUpdateTime));
                    applicationData.setPackageInfo((packageManager.getPackageInfo(app.packageName, 0)));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                applicationData.setApplicationIcon(packageManager.getApplicationIcon(app));
                applicationData.setApplicationInfo(app);
                // Locked is stored as 1 or 0, which LockedComparator sorts with 1 first.
                if (checkLockedItem(context, applicationData.getApplicationPackageName())) {
                    applicationData.setLocked(1);
                } else {
                    applicationData.setLocked(0);
                }
                userApplication.add(applicationData);
            } else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Non-system app
                if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {
                    ApplicationData applicationData = new ApplicationData();

                    applicationData.setApplicationName(packageManager.getApplicationLabel(app).toString());
                    applicationData.setApplicationApKPath(app.sourceDir);
                    applicationData.setApplicationPackageName(app.packageName);
                    applicationData.setApplicationSize(humanReadableByteCount(getApkSize(context, app.packageName), false));
                    try {
                        applicationData.setApplicationVersion((packageManager.getPackageInfo(app.packageName, 0)).versionName);
                        applicationData.setApplicationInstallTime(convertDateFormat((packageManager.getPackageInfo(app.packageName, 0)).lastUpdateTime));
                        applicationData.setPackageInfo((packageManager.getPackageInfo(app.packageName, 0)));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    applicationData.setApplicationIcon(packageManager.getApplicationIcon(app));
                    applicationData.setApplicationInfo(app);
                    if (checkLockedItem(context, applicationData.getApplicationPackageName())) {
                        applicationData.setLocked(1);
                    } else {
                        applicationData.setLocked(0);
                    }
                    userApplication.add(applicationData);
                }
            }
        }

        // The probe holds only this app's package name, so the removal takes effect only if
        // ApplicationData equality matches on package name; List.remove drops just the first equal
        // entry.
        ApplicationData applicationData = new ApplicationData();
        applicationData.setApplicationPackageName(context.getPackageName());
        userApplication.remove(applicationData);
        return userApplication;
    }


    /**
     * Reads and parses the whole stored list on every call and scans all of it; a null list,
     * meaning nothing was ever saved, gives false. getUserApplication calls this once per kept
     * app.
     */
    public static boolean checkLockedItem(Context context, String checkApp) {

        SharedPreference sharedPreference = new SharedPreference();
        List<String> lockApps = sharedPreference.getLocked(context);
        boolean check = false;
        if (lockApps != null) {
            for (String lock : lockApps) {
                if (lock.equals(checkApp)) {
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * Picks the largest power of unit not above bytes. With si false, 1536 bytes gives exp =
     * floor(log 1536 / log 1024) = 1, prefix K, and 1536 / 1024 = 1.5, so "1.5 KB". Values below
     * 1024, including the 0 that getApkSize returns on failure, print as plain bytes such as "0
     * B", which also keeps log(0) out of the math.
     */
    private static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        String s;
        if (bytes < unit) {
            s = bytes + " B";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
            // String.format uses the default locale here, so the decimal mark may be a comma on
            // some devices.
            s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return s;
    }

    /**
     * Takes epoch milliseconds, as given by PackageInfo.lastUpdateTime, and returns text to the
     * minute.
     */
    private static String convertDateFormat(long dateMilliSeconds) {
        Date date = new Date(dateMilliSeconds);
        // Uses the 24-hour "HH" field, in the default time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    /**
     * Measures the file at publicSourceDir; a package that cannot be found leaves the size at 0,
     * and File.length also gives 0 for a file that does not exist.
     */
    private static long getApkSize(Context context, String packageName) {
        long sizeInBytes = 0;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.publicSourceDir);
            sizeInBytes = file.length();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sizeInBytes;
    }
}
