/*
 * Reads and writes the app's persisted settings in the single private preferences file named by
 * AppLockConstants.MyPREFERENCES. The locked-app list is kept as one JSON string array through
 * Gson: addLocked and removeLocked each read the whole list with getLocked, change it in memory
 * and write all of it back with saveLocked. Every other setting is a single string, int or boolean
 * under a key from AppLockConstants, and its getter returns a fixed default when the key is
 * absent. Each write uses commit, which finishes the write before the method returns.
 */
package com.fenbenix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no fields, so every instance, including the one MyUtils creates per call, sees the same
 * stored values.
 */
public class SharedPreference {
    /**
     * Key of the JSON array of locked package names, stored in the same file as the
     * AppLockConstants keys.
     */
    public static final String LOCKED_APP = "locked_app";

    public SharedPreference() {
        super();
    }

    // These four methods are used for maintaining locked apps.
    public void saveLocked(Context context, List<String> lockedApp) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Serialises the list as a JSON array of strings and replaces whatever was stored; an
        // empty list is saved as an empty array, so getLocked then returns an empty list rather
        // than null.
        Gson gson = new Gson();
        String jsonLockedApp = gson.toJson(lockedApp);

        editor.putString(LOCKED_APP, jsonLockedApp);

        // commit runs the write synchronously on the calling thread, so a later read in this
        // process sees the new list.
        editor.commit();
    }

    /**
     * Appends without a duplicate check, so locking a package twice stores it twice;
     * checkLockedItem still reports it locked, and one removeLocked call takes out only the first
     * copy.
     */
    public void addLocked(Context context, String app) {
        List<String> lockedApp = getLocked(context);
        // Nothing saved yet, so start an empty list and the first lock creates the key.
        if (lockedApp == null) {
            lockedApp = new ArrayList<>();
        }
        lockedApp.add(app);
        saveLocked(context, lockedApp);
    }

    /**
     * When nothing was ever saved, nothing is written. ArrayList.remove(Object) drops only the
     * first equal entry, and a name not in the list leaves it unchanged but it is still written
     * back.
     */
    public void removeLocked(Context context, String app) {
        ArrayList<String> lockedApp = getLocked(context);
        if (lockedApp != null) {
            lockedApp.remove(app);
            saveLocked(context, lockedApp);
        }
    }

    /**
     * Returns null when the key has never been written, otherwise a new mutable ArrayList, so
     * callers may change it without touching stored data until they pass it to saveLocked.
     */
    public ArrayList<String> getLocked(Context context) {
        SharedPreferences settings;
        ArrayList<String> lockedApp = null;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(LOCKED_APP)) {
            String jsonLocked = settings.getString(LOCKED_APP, null);
            Gson gson = new Gson();
            // Gson yields a fixed array; copying it into a new ArrayList makes the result
            // resizable, which addLocked and removeLocked need because Arrays.asList alone cannot
            // grow or shrink.
            String[] lockedItems = gson.fromJson(jsonLocked, String[].class);

            lockedApp = new ArrayList<>(Arrays.asList(lockedItems));
        }

        return lockedApp;
    }

    /**
     * Returns an empty string when the PASSWORD key is absent.
     */
    public String getPassword(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        // In this and every getter below, the fallback passed to the get call equals the value of
        // the else branch, so the contains check never changes the result.
        if (settings.contains(AppLockConstants.PASSWORD)) {
            return settings.getString(AppLockConstants.PASSWORD, "");
        } else
            return "";
    }

    /**
     * Callers are meant to pass LOCK_TYPE_PIN or LOCK_TYPE_PATTERN, but any int is stored as
     * given.
     */
    public void saveLockType(Context context, int lockType) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(AppLockConstants.LOCK_TYPE, lockType);

        editor.commit();
    }

    /**
     * Defaults to LOCK_TYPE_PIN, that is 0, when nothing is stored.
     */
    public int getLockType(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.LOCK_TYPE)) {
            return settings.getInt(AppLockConstants.LOCK_TYPE, AppLockConstants.LOCK_TYPE_PIN);
        } else
            return AppLockConstants.LOCK_TYPE_PIN;
    }

    /**
     * Overwrites any stored value under USER_EMAIL; getUserEmail gives an empty string until this
     * runs.
     */
    public void saveUserEmail(Context context, String userEmail) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppLockConstants.USER_EMAIL, userEmail);

        editor.commit();
    }

    public String getUserEmail(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.USER_EMAIL)) {
            return settings.getString(AppLockConstants.USER_EMAIL, "");
        } else
            return "";
    }

    /**
     * Stores the given string as it is under USER_PASSWORD, replacing any earlier value.
     */
    public void saveUserPassword(Context context, String userPassword) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppLockConstants.USER_PASSWORD, userPassword);

        editor.commit();
    }

    /**
     * Returns an empty string when nothing has been saved under USER_PASSWORD.
     */
    public String getUserPassword(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.USER_PASSWORD)) {
            return settings.getString(AppLockConstants.USER_PASSWORD, "");
        } else
            return "";
    }

    /**
     * getFirstTimeFlag returns false until this has stored a value.
     */
    public void saveFirstTimeFlag(Context context, boolean isFirstTime) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.FIRST_TIME_FLAG, isFirstTime);

        editor.commit();
    }

    public boolean getFirstTimeFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.FIRST_TIME_FLAG)) {
            return settings.getBoolean(AppLockConstants.FIRST_TIME_FLAG, false);
        } else
            return false;
    }

    /**
     * Stores the given boolean under DRAW_OVERLAY_PERMISSION; the getter reads it back with false
     * as default.
     */
    public void saveDrawOverlayPermission(Context context, boolean isFirstTime) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.DRAW_OVERLAY_PERMISSION, isFirstTime);

        editor.commit();
    }

    public boolean getDrawOverlayPermission(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.DRAW_OVERLAY_PERMISSION)) {
            return settings.getBoolean(AppLockConstants.DRAW_OVERLAY_PERMISSION, false);
        } else
            return false;
    }

    /**
     * Stores the given boolean under USAGE_ACCESS_PERMISSION; the getter defaults to false.
     */
    public void saveUsageAccessPermission(Context context, boolean isFirstTime) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.USAGE_ACCESS_PERMISSION, isFirstTime);

        editor.commit();
    }

    public boolean getUsageAccessPermission(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.USAGE_ACCESS_PERMISSION)) {
            return settings.getBoolean(AppLockConstants.USAGE_ACCESS_PERMISSION, false);
        } else
            return false;
    }


    /**
     * Stored under PATTERN_INVISIBLE_FLAG; getPatternInvisibleFlag reads false until a value is
     * saved.
     */
    public void savePatternInvisibleFlag(Context context, boolean isPatternInvisibleFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.PATTERN_INVISIBLE_FLAG, isPatternInvisibleFlag);

        editor.commit();
    }

    public boolean getPatternInvisibleFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.PATTERN_INVISIBLE_FLAG)) {
            return settings.getBoolean(AppLockConstants.PATTERN_INVISIBLE_FLAG, false);
        } else
            return false;
    }

    /**
     * Stored under RANDOM_KEYBOARD_FLAG; the getter reads false until a value is saved.
     */
    public void saveRandomKeyBoardFlag(Context context, boolean isRandomKeyBoardFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.RANDOM_KEYBOARD_FLAG, isRandomKeyBoardFlag);

        editor.commit();
    }

    public boolean getRandomKeyBoardFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.RANDOM_KEYBOARD_FLAG)) {
            return settings.getBoolean(AppLockConstants.RANDOM_KEYBOARD_FLAG, false);
        } else
            return false;
    }

    /**
     * Stored under UNINSTALL_LOCK_FLAG; the getter reads false until a value is saved.
     */
    public void saveUninstallLockFlag(Context context, boolean isUninstallLockFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.UNINSTALL_LOCK_FLAG, isUninstallLockFlag);

        editor.commit();
    }

    public boolean getUninstallLockFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(AppLockConstants.UNINSTALL_LOCK_FLAG)) {
            return settings.getBoolean(AppLockConstants.UNINSTALL_LOCK_FLAG, false);
        } else
            return false;
    }

    public void saveLockNewAppsFlag(Context context, boolean isLockNewAppsFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.LOCK_NEW_APP_FLAG, isLockNewAppsFlag);

        editor.commit();
    }

    /**
     * Unlike the other boolean flags here, this one defaults to true, so it reads true until a
     * false has been saved.
     */
    public boolean getLockNewAppsFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(AppLockConstants.LOCK_NEW_APP_FLAG)) {
            return settings.getBoolean(AppLockConstants.LOCK_NEW_APP_FLAG, true);
        } else
            return true;
    }

    /**
     * Stored under FINGER_PRINT_OPTION_FLAG; the getter reads false until a value is saved.
     */
    public void saveFingerprintOptionFlag(Context context, boolean isFingerprintOptionFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.FINGER_PRINT_OPTION_FLAG, isFingerprintOptionFlag);

        editor.commit();
    }

    public boolean getFingerprintOptionFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.FINGER_PRINT_OPTION_FLAG)) {
            return settings.getBoolean(AppLockConstants.FINGER_PRINT_OPTION_FLAG, false);
        } else
            return false;
    }

    /**
     * Returns an empty string until saveVerificationCode has stored a value;
     * DEFAULT_VERIFICATION_CODE is not read here.
     */
    public String getVerificationCode(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        if (settings.contains(AppLockConstants.VERIFICATION_CODE)) {
            return settings.getString(AppLockConstants.VERIFICATION_CODE, "");
        } else
            return "";
    }

    public void saveVerificationCode(Context context, String verificationCode) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppLockConstants.VERIFICATION_CODE, verificationCode);

        editor.commit();
    }

    /**
     * Stored under RATE_FLAG; getRateFlag reads false until a value is saved.
     */
    public void saveRateFlag(Context context, boolean isSuggestRateFlag) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppLockConstants.RATE_FLAG, isSuggestRateFlag);

        editor.commit();
    }

    public boolean getRateFlag(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(AppLockConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(AppLockConstants.RATE_FLAG)) {
            return settings.getBoolean(AppLockConstants.RATE_FLAG, false);
        } else
            return false;
    }
}
