/*
 * Checks stored-preference defaults, the order that LockedComparator gives the app list, and which
 * installed packages MyUtils.getUserApplication returns and marks as locked, under Robolectric so
 * that preferences and the package manager belong to the test application.
 */
package com.fenbenix;

import static com.fenbenix.Phone.*;
import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;

import com.fenbenix.Data.ApplicationData;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.LockedComparator;
import com.fenbenix.Utils.MyUtils;
import com.fenbenix.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that the screens and the lock rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Each call takes a context, so the state lives in the application's preferences, not in this
     * instance.
     */
    private final SharedPreference sharedPreference = new SharedPreference();

    @Test
    public void sharedPreferenceDefaults() {
        // On a fresh install the lock type is PIN and new apps are locked. The locked list is null
        // rather than empty, and the password is the empty string.
        assertEquals(AppLockConstants.LOCK_TYPE_PIN, sharedPreference.getLockType(app()));
        assertTrue(sharedPreference.getLockNewAppsFlag(app()));
        assertNull(sharedPreference.getLocked(app()));
        assertEquals("", sharedPreference.getUserPassword(app()));
    }

    /**
     * Builds a list row with only a name and the locked flag, 1 for locked and 0 for open, the
     * same marking that getUserApplication uses below.
     */
    private static ApplicationData entry(String name, int locked) {
        ApplicationData data = new ApplicationData();
        data.setApplicationName(name);
        data.setLocked(locked);
        return data;
    }

    @Test
    public void lockedAppsComeFirstThenNamesIgnoringCase() {
        List<ApplicationData> apps = new ArrayList<>(Arrays.asList(
                entry("maps", 0), entry("Camera", 0), entry("Zoo", 1), entry("bank", 1)));
        Collections.sort(apps, new LockedComparator());
        List<String> names = new ArrayList<>();
        for (ApplicationData data : apps) {
            names.add(data.getApplicationName());
        }
        // Locked rows come first ("bank" before "Zoo" once case is ignored), then open ones
        // ("Camera" before "maps").
        assertEquals(Arrays.asList("bank", "Zoo", "Camera", "maps"), names);
    }

    @Test
    public void userApplicationsLeaveOutThisAppAndAppsWithoutLauncherOrPlainSystemAppsAndMarkLockedOnes() throws Exception {
        // Mail and bank have launcher activities, sync has none, phone is a plain system app, and
        // chrome is an updated system app without a launcher activity.
        installApp("com.example.mail", "Mail");
        installApp("com.example.bank", "Bank");
        installPackage("com.example.sync", "Sync", 0);
        installPackage("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        installPackage("com.android.chrome", "Browser", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        sharedPreference.addLocked(app(), "com.example.bank");
        // This app has its own launcher entry, so its absence from the result comes from filtering
        // and not from a failure to resolve it.
        assertNotNull(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));

        List<String> locked = new ArrayList<>();
        List<String> open = new ArrayList<>();
        for (ApplicationData data : MyUtils.getUserApplication(app())) {
            (data.getLocked() == 1 ? locked : open).add(data.getApplicationPackageName());
        }
        // Only the open list is sorted, so the order that getUserApplication returns is not
        // asserted.
        Collections.sort(open);
        assertEquals(Arrays.asList("com.example.bank"), locked);
        // Sync, the plain system app and this app are left out, and the updated system app is kept
        // even though it has no launcher activity.
        assertEquals(Arrays.asList("com.android.chrome", "com.example.mail"), open);
    }
}
