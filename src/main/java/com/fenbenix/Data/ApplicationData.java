/*
 * Holds one application's details: display strings, icon, package metadata, two flags and an
 * integer locked value. Lists of it sort alphabetically by name, ignoring case, while equality
 * looks only at the package name, so list lookups such as contains, indexOf and remove match
 * entries by package. Callers fill it through the setters or the five-argument constructor.
 */
package com.fenbenix.Data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class ApplicationData implements Comparable<ApplicationData>, Serializable
{
    private String applicationName;
    private String applicationSize;
    private String applicationInstallTime;
    private String applicationPackageName;
    private String applicationApKPath;
    private String applicationVersion;
    private Drawable applicationIcon;
    private boolean applicationMovable;
    private boolean applicationInstalled;
    private ApplicationInfo applicationInfo;
    private PackageInfo packageInfo;
    /**
     * Plain integer whose meaning is set by callers; it defaults to 0 and takes no part in
     * ordering or equality.
     */
    private int locked;

    /**
     * Sets the string fields to empty so that compareTo and equals have non-null name and package
     * values to work with. The icon and both info objects stay null, the flags false and locked 0.
     */
    public ApplicationData(){
        applicationName = "";
        applicationSize = "";
        applicationInstallTime = "";
        applicationPackageName = "";
        applicationApKPath = "";
        applicationVersion = "";
    }

    /**
     * The arguments are stored without checks, and the version starts empty. A null name or
     * package passed here makes compareTo or equals throw NullPointerException later.
     */
    public ApplicationData(String _applicationName, String _applicationSize, String _applicationInstallTime,
                           String _applicationPackageName, String _applicationApKPath){
        applicationName = _applicationName;
        applicationSize = _applicationSize;
        applicationInstallTime = _applicationInstallTime;
        applicationPackageName = _applicationPackageName;
        applicationApKPath = _applicationApKPath;
        applicationVersion = "";
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationSize() {
        return applicationSize;
    }

    public void setApplicationSize(String applicationSize) {
        this.applicationSize = applicationSize;
    }

    public String getApplicationInstallTime() {
        return applicationInstallTime;
    }

    public void setApplicationInstallTime(String applicationInstallTime) {
        this.applicationInstallTime = applicationInstallTime;
    }

    public String getApplicationPackageName() {
        return applicationPackageName;
    }

    public void setApplicationPackageName(String applicationPackageName) {
        this.applicationPackageName = applicationPackageName;
    }

    public String getApplicationApKPath() {
        return applicationApKPath;
    }

    public void setApplicationApKPath(String applicationApKPath) {
        this.applicationApKPath = applicationApKPath;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public void setApplicationIcon(Drawable applicationIcon) {
        this.applicationIcon = applicationIcon;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public boolean isApplicationMovable() {
        return applicationMovable;
    }

    public void setApplicationMovable(boolean applicationMovable) {
        this.applicationMovable = applicationMovable;
    }

    public boolean isApplicationInstalled() {
        return applicationInstalled;
    }

    public void setApplicationInstalled(boolean applicationInstalled) {
        this.applicationInstalled = applicationInstalled;
    }

    /**
     * Orders by name with both sides lowercased in the default locale. For example, "Zebra"
     * against "apple" compares "zebra" with "apple" and returns a positive number, so "apple"
     * sorts first. Without lowercasing, "Zebra" would come first, because uppercase letters have
     * lower code points. Names that differ only in case compare as 0.
     */
    @Override
    public int compareTo(@NonNull ApplicationData o) {
        return this.getApplicationName().toLowerCase().compareTo(o.getApplicationName().toLowerCase());
    }

    /**
     * Two objects are equal when their package names match, whatever their other fields hold. A
     * null or a non-ApplicationData argument fails the instanceof test and returns false before
     * any cast.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ApplicationData && this.getApplicationPackageName().equals(((ApplicationData)obj).getApplicationPackageName());
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

}
