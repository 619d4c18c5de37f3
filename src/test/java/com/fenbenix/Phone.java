/*
 * Helpers that the Robolectric tests share to act as the user and the device. They reach the test
 * application, run work queued on the paused main looper, and start activities through
 * Robolectric's activity controller. They type PIN digits by finding each key through its label
 * and draw patterns as synthetic touch events. They also register fake packages, permission states
 * and fingerprint hardware through Robolectric's shadows. start ends with idle, so work posted
 * during setup has run before a test looks at the screen.
 */
package com.fenbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

/** What a user and the phone do in the tests: taps, touches, installed apps and permissions. */
final class Phone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs each task already due on the main looper. Without it, work that clicks and dialogs post
     * stays queued, and assertions see the old state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does: the manifest's MAIN / LAUNCHER activity. */
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the activity with a MAIN/LAUNCHER filter. If none
        // exists it gives null, and start then fails on intent.getComponent().
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the component's name, so the intent must be explicit; an
        // implicit intent has a null component and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // and attached before any view is touched.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the app opened last, started for real; null when none was opened. */
    static Activity startNext() throws Exception {
        // getNextStartedActivity removes the intent it returns from Robolectric's record, so each
        // started intent is consumed once.
        Intent intent = nextStarted();
        return intent == null ? null : start(intent);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void typePin(View pad, String pin) {
        // Each character is clicked as its own key, so pin may hold only characters that label
        // exactly one key; an empty pin clicks nothing.
        for (char digit : pin.toCharArray()) {
            key(pad, String.valueOf(digit)).performClick();
        }
    }

    static View key(View pad, String word) {
        ArrayList<View> keys = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, so the assertion of
        // exactly one match catches a word that fits several keys.
        pad.findViewsWithText(keys, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("keys " + word, 1, keys.size());
        return keys.get(0);
    }

    /** Draws a pattern by touch through the dots given as digits (row * 3 + column). */
    static void drawPattern(PatternLockView view, String dots) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // Digit d is column d % 3 and row d / 3; the 0.5 aims at the cell's centre. For '5' on
            // a 300 x 300 view: column 2, row 1, x = 2.5 * 100 = 250, y = 1.5 * 100 = 150.
            int dot = dots.charAt(i) - '0';
            // The view must already be laid out: with width and height 0 every point is (0, 0),
            // and the stub view ignores points outside its bounds.
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            // The first dot presses down and later dots move, all with one timestamp. A one-dot
            // string gives DOWN then UP; an empty string sends nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Installs an app that the launcher can open. */
    static void installApp(String packageName, String label) throws Exception {
        installPackage(packageName, label, 0);
        PackageManager packageManager = app().getPackageManager();
        // The launcher activity only has to be a component the shadow package manager knows, with
        // a MAIN/LAUNCHER filter, so that launcher queries find the package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    /**
     * Registers a package with a label and ApplicationInfo flags but no activity, so
     * getLaunchIntentForPackage finds nothing for it unless installApp adds one.
     */
    static void installPackage(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Grants or takes back the overlay permission and usage access. */
    static void grantPermissions(boolean granted) {
        // Overlay permission is a static shadow flag, while usage access is an app op keyed by
        // this app's uid and package. Both are set from one argument so the two checks agree.
        ShadowSettings.setCanDrawOverlays(granted);
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid,
                app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** The phone's fingerprint sensor. */
    static ShadowFingerprintManager fingerprintSensor() {
        // Shadow.extract gives Robolectric's shadow of the system fingerprint service, through
        // which tests report hardware and enrolled fingerprints.
        return Shadow.extract(app().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private Phone() {
    }
}
