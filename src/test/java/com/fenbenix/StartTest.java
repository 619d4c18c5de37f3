/*
 * End-to-end runs of first use under Robolectric. Launching the app with nothing stored shows a
 * lock-type dialog, and the chosen setup screen saves a PIN or pattern. A second launch routes to
 * the matching unlock screen. The main list asks for overlay and then usage access before it locks
 * an app. Each step drives the activity that the previous one asked for, taken from Robolectric's
 * record of started activities, so the tests follow the app's own routing rather than opening
 * screens directly.
 */
package com.fenbenix;

import static com.fenbenix.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;
import com.fenbenix.Activities.MainActivity;
import com.fenbenix.Activities.PasswordPatternActivity;
import com.fenbenix.Activities.PasswordPinActivity;
import com.fenbenix.Activities.PatternSetActivity;
import com.fenbenix.Activities.PinSetActivity;
import com.fenbenix.Services.AppCheckServices;
import com.fenbenix.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The app's start as a new user meets it: choose a lock, set it, unlock, lock apps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final SharedPreference sharedPreference = new SharedPreference();

    /**
     * Launches the app with nothing stored, picks the given row of the lock-type dialog and
     * confirms. The launch screen must finish, and the screen it started is returned: row 0 gives
     * the PIN setup screen and row 1 the pattern one, as the tests below check.
     */
    private Activity chooseLockType(int index) throws Exception {
        Activity gate = launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.select_lock_type), dialog.getTitleView().getText().toString());
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(gate.isFinishing());
        return startNext();
    }

    @Test
    public void pinUserSetsPinThenUnlocksWithIt() throws Exception {
        Activity pinSet = chooseLockType(0);
        assertTrue(pinSet instanceof PinSetActivity);
        typePin(pinSet.findViewById(R.id.pin_lock_view), "1234");
        pinSet.findViewById(R.id.nextButton).performClick();
        typePin(pinSet.findViewById(R.id.pin_lock_view), "1234");
        assertTrue(startNext() instanceof MainActivity);

        // With a secret saved, the launch screen finishes and opens the PIN unlock screen.
        Activity unlock = launch();
        Activity pinScreen = startNext();
        assertTrue(unlock.isFinishing());
        assertTrue(pinScreen instanceof PasswordPinActivity);
        // A wrong PIN shows a toast and starts nothing.
        typePin(pinScreen.findViewById(R.id.pin_lock_view), "9999");
        assertEquals(app().getString(R.string.pin_error_3), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        typePin(pinScreen.findViewById(R.id.pin_lock_view), "1234");
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void patternUserSetsPatternThenUnlocksWithIt() throws Exception {
        Activity patternSet = chooseLockType(1);
        assertTrue(patternSet instanceof PatternSetActivity);
        drawPattern(patternSet.findViewById(R.id.patter_lock_view), "01258");
        // Drawing the same five dots twice sets the pattern.
        drawPattern(patternSet.findViewById(R.id.patter_lock_view), "01258");
        assertTrue(startNext() instanceof MainActivity);

        launch();
        Activity patternScreen = startNext();
        assertTrue(patternScreen instanceof PasswordPatternActivity);
        PatternLockView patternLockView = patternScreen.findViewById(R.id.patter_lock_view);
        // A wrong pattern shows a toast and the screen stays, so the right pattern can be drawn on
        // the same view.
        drawPattern(patternLockView, "0367");
        assertEquals(app().getString(R.string.pattern_error_3), ShadowToast.getTextOfLatestToast());
        drawPattern(patternLockView, "01258");
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void appListLocksAndUnlocksAppsOnceBothPermissionsAreGranted() throws Exception {
        // "bank" is expected first even though 'b' comes after 'M' in character codes, so the
        // list's names are ordered ignoring case.
        installApp("com.example.mail", "Mail");
        installApp("com.example.bank", "bank");
        grantPermissions(false);
        Activity main = start(new Intent(app(), MainActivity.class));
        RecyclerView list = main.findViewById(R.id.userAppRecyclerView);
        // Two rows are expected: this app's own launcher entry is not listed.
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.userAppNameTextView);
        assertEquals("bank", first.getText().toString());

        // Without permissions, the first tap asks for overlay permission by starting settings for
        // a result.
        list.getChildAt(0).performClick();
        Intent overlay = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The shadow flag is flipped before the result comes back, so the handler sees the
        // permission and stores it as granted.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        assertTrue(sharedPreference.getDrawOverlayPermission(main));
        // The next tap asks for usage access; no app is locked yet and no service has been
        // started.
        list.getChildAt(0).performClick();
        Intent usageAccess = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageAccess.getAction());
        assertNull(sharedPreference.getLocked(main));
        assertNull(shadowOf(app()).getNextStartedService());

        grantPermissions(true);
        // Granting both permissions and returning the usage-access result stores the flag and
        // starts AppCheckServices.
        shadowOf(main).receiveResult(usageAccess, Activity.RESULT_OK, null);
        idle();
        assertTrue(sharedPreference.getUsageAccessPermission(main));
        assertEquals(AppCheckServices.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        list.getChildAt(0).performClick();
        // idleFor moves the looper's clock on one second and runs everything due by then, covering
        // work the tap posts with a delay of up to that long.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("com.example.bank"), sharedPreference.getLocked(main));
        // The toast fills the app's label into lock_message.
        assertEquals(String.format(app().getString(R.string.lock_message), "bank"), ShadowToast.getTextOfLatestToast());
        ImageView lockState = list.getChildAt(0).findViewById(R.id.app_lock_state);
        // The row icon is checked by the resource its drawable was created from.
        assertEquals(R.drawable.ic_lock, shadowOf(lockState.getDrawable()).getCreatedFromResId());

        list.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap unlocks the app, leaving the locked list empty rather than null, and the
        // icon shows the open lock.
        assertTrue(sharedPreference.getLocked(main).isEmpty());
        assertEquals(R.drawable.ic_lock_open, shadowOf(lockState.getDrawable()).getCreatedFromResId());
    }
}
