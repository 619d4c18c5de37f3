/*
 * Holds the single preferences file name, the keys under which SharedPreference stores each
 * setting, the two lock type values kept under LOCK_TYPE, a pair of default verification strings
 * and two integer request codes.
 */
package com.fenbenix.Utils;

public class AppLockConstants {
    /**
     * Every getter and setter in SharedPreference opens the preferences file by this name in
     * private mode, so the locked list and all flags live in one file.
     */
    public static final String MyPREFERENCES = "MyPreferences";
    /**
     * This is also what SharedPreference.getLockType returns when no lock type has been saved, so
     * a fresh install reads as 0.
     */
    public static final int LOCK_TYPE_PIN = 0;
    public static final int LOCK_TYPE_PATTERN = 1;
    /**
     * These key strings must stay distinct from each other and from SharedPreference.LOCKED_APP,
     * since all share one file.
     */
    public static final String PASSWORD = "password";
    public static final String LOCK_TYPE = "LOCK_TYPE";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String FIRST_TIME_FLAG = "FIRST_TIME_FLAG";
    public static final String DRAW_OVERLAY_PERMISSION = "DRAW_OVERLAY_PERMISSION";
    public static final String PATTERN_INVISIBLE_FLAG = "PATTERN_INVISIBLE_FLAG";
    public static final String USAGE_ACCESS_PERMISSION = "USAGE_ACCESS_PERMISSION";
    public static final String RANDOM_KEYBOARD_FLAG = "RANDOM_KEYBOARD_FLAG";
    public static final String UNINSTALL_LOCK_FLAG = "UNINSTALL_LOCK_FLAG";
    public static final String FINGER_PRINT_OPTION_FLAG = "FINGER_PRINT_OPTION_FLAG";
    public static final String LOCK_NEW_APP_FLAG = "LOCK_NEW_APP_FLAG";
    public static final String VERIFICATION_CODE = "VERIFICATION_CODE";
    public static final String RATE_FLAG = "RATE_FLAG";
    public static final String COME_FROM_FLAG = "COME_FROM_FLAG";
    public static final String[] DEFAULT_VERIFICATION_CODE = new String[]{"551313", "257518"};


    public static final int REQUEST_CODE_CAN_DRAW_OVERLAYS = 12;
    public static final int REQUEST_CODE_USAGE_ACCESS_SETTINGS = 13;
}
