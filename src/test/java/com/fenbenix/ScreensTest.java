/*
 * Robolectric tests that open each screen alone and drive it through its real views and dialogs.
 * They check what the screen saves in SharedPreference, what its status line says and which
 * activity it starts next. Screens are built with Robolectric's activity controller, and the main
 * looper is idled after taps and dialog buttons because their listeners post work. Prompts and
 * errors are compared with the app's string resources, so changing wording in the resources needs
 * no test change. Phone's helpers type PINs by key label and draw patterns by touch.
 */
package com.fenbenix;

import static com.fenbenix.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;
import com.fenbenix.Activities.ChangePatternActivity;
import com.fenbenix.Activities.ChangePinActivity;
import com.fenbenix.Activities.MainActivity;
import com.fenbenix.Activities.PasswordPinActivity;
import com.fenbenix.Activities.PatternSetActivity;
import com.fenbenix.Activities.PinSetActivity;
import com.fenbenix.Activities.ResetPasswordActivity;
import com.fenbenix.Activities.SettingsActivity;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/** Each screen driven as a user would: keys, touches, rows and dialog buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final SharedPreference sharedPreference = new SharedPreference();

    /**
     * Builds and fully sets up the activity with no intent, then drains the looper so that work
     * posted during creation runs before any assertion.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** A tap on a ButterKnife-bound view; its debouncing listener wants the looper to run after. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The PIN and pattern screens show their prompts and errors in this title view.
     */
    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.statusTitleTextView)).getText().toString();
    }

    @Test
    public void pinSetAsksAgainOnMismatchAndStartsOverFromTheResetLink() throws Exception {
        PinSetActivity activity = open(PinSetActivity.class);
        View pad = activity.findViewById(R.id.pin_lock_view);
        View next = activity.findViewById(R.id.nextButton);
        // Four digits show the next button and deleting one hides it again, so next is only
        // offered once four digits are in.
        typePin(pad, "1234");
        assertEquals(View.VISIBLE, next.getVisibility());
        // After layout has run, next must have a height and its bottom must lie within the display
        // height, so it is not pushed off screen.
        idle();
        int[] onScreen = new int[2];
        next.getLocationOnScreen(onScreen);
        assertTrue(next.getHeight() > 0);
        assertTrue(onScreen[1] + next.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);
        key(pad, "Delete").performClick();
        assertEquals(View.GONE, next.getVisibility());
        typePin(pad, "4");
        // The kept first entry is 1234, since 123 was typed, one digit deleted and 4 added; the
        // status now asks for confirmation.
        tap(activity, R.id.nextButton);
        assertEquals(activity.getString(R.string.confirm_pin), status(activity));

        // A different confirmation shows the PIN error and saves nothing, so the password stays
        // the empty default.
        typePin(pad, "5678");
        assertEquals(activity.getString(R.string.pin_error), status(activity));
        assertEquals("", sharedPreference.getUserPassword(activity));

        // The reset link goes back to the first-entry prompt and hides itself.
        tap(activity, R.id.resetButton);
        assertEquals(activity.getString(R.string.type_your_first_pin), status(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.resetButton).getVisibility());
        // A matching pair is saved, the first-time flag is set and MainActivity is started.
        typePin(pad, "4321");
        tap(activity, R.id.nextButton);
        typePin(pad, "4321");
        assertEquals("4321", sharedPreference.getUserPassword(activity));
        assertTrue(sharedPreference.getFirstTimeFlag(activity));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void patternSetRefusesShortAndMismatchedPatterns() {
        PatternSetActivity activity = open(PatternSetActivity.class);
        PatternLockView view = activity.findViewById(R.id.patter_lock_view);
        // A three-dot pattern is refused, and the next draw still counts as the first entry.
        drawPattern(view, "012");
        assertEquals(activity.getString(R.string.pattern_error), status(activity));
        drawPattern(view, "0124");
        assertEquals(activity.getString(R.string.confirm_pattern), status(activity));
        // A confirmation that differs gives the second pattern error and saves nothing.
        drawPattern(view, "0125");
        assertEquals(activity.getString(R.string.pattern_error_2), status(activity));
        assertEquals("", sharedPreference.getUserPassword(activity));
        // Matching 0124 again works, so the first pattern survived the mismatch; the secret is
        // stored as the dots' digits in order.
        drawPattern(view, "0124");
        assertEquals("0124", sharedPreference.getUserPassword(activity));
        assertEquals(AppLockConstants.LOCK_TYPE_PATTERN, sharedPreference.getLockType(activity));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pinUnlockShufflesKeysWhenAskedAndOffersTheReset() {
        PasswordPinActivity plain = open(PasswordPinActivity.class);
        // With the shuffle flag off, the keys read 1 to 9 and then 0 in layout order, with the
        // Delete label removed by digits().
        assertEquals("1234567890", digits(plain.findViewById(R.id.pin_lock_view)));

        // A new screen is opened after the flag is saved; the first screen is not checked again.
        sharedPreference.saveRandomKeyBoardFlag(plain, true);
        PasswordPinActivity shuffled = open(PasswordPinActivity.class);
        String keys = digits(shuffled.findViewById(R.id.pin_lock_view));
        assertNotEquals("1234567890", keys);
        // Ten distinct characters show that each digit still appears exactly once after shuffling.
        assertEquals(10, keys.chars().distinct().count());

        tap(shuffled, R.id.forgetPassword);
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The digit keys' words, row by row. */
    private static String digits(View view) {
        // Walks the view tree depth first. Each Button adds its text with "Delete" removed, and
        // any other leaf adds nothing.
        if (view instanceof Button) {
            return ((Button) view).getText().toString().replace("Delete", "");
        }
        StringBuilder keys = new StringBuilder();
        // The instanceof test in the condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            keys.append(digits(((ViewGroup) view).getChildAt(i)));
        }
        return keys.toString();
    }

    @Test
    public void resetCodeRestoresTheDefaultPin() {
        // Starting from a saved pattern lock lets the reset show a change in both the password and
        // the lock type.
        sharedPreference.saveUserPassword(app(), "0124");
        sharedPreference.saveLockType(app(), AppLockConstants.LOCK_TYPE_PATTERN);
        ResetPasswordActivity activity = open(ResetPasswordActivity.class);
        View pad = activity.findViewById(R.id.pin_lock_view);
        // A wrong six-digit code shows a toast and opens no dialog.
        typePin(pad, "123456");
        assertEquals(activity.getString(R.string.reset_password_code_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Six Deletes empty the pad before the valid code is typed.
        for (int i = 0; i < 6; i++) {
            key(pad, "Delete").performClick();
        }
        // The valid code is the second entry of DEFAULT_VERIFICATION_CODE; typing it opens the
        // confirmation dialog.
        typePin(pad, AppLockConstants.DEFAULT_VERIFICATION_CODE[1]);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.password_set), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Confirming stores the default password from string resources, switches to PIN lock and
        // finishes the screen.
        assertEquals(activity.getString(R.string.defult_password), sharedPreference.getUserPassword(activity));
        assertEquals(AppLockConstants.LOCK_TYPE_PIN, sharedPreference.getLockType(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeScreensSaveTheNewSecretWithItsLockTypeAndClose() {
        // The stored type starts as pattern, so the PIN change must also switch the type back.
        sharedPreference.saveLockType(app(), AppLockConstants.LOCK_TYPE_PATTERN);
        ChangePinActivity pin = open(ChangePinActivity.class);
        View pad = pin.findViewById(R.id.pin_lock_view);
        typePin(pad, "2468");
        tap(pin, R.id.nextButton);
        // A differing confirmation shows the PIN error; typing the first PIN again then saves it.
        typePin(pad, "2469");
        assertEquals(pin.getString(R.string.pin_error), status(pin));
        typePin(pad, "2468");
        assertEquals("2468", sharedPreference.getUserPassword(pin));
        assertEquals(AppLockConstants.LOCK_TYPE_PIN, sharedPreference.getLockType(pin));
        assertTrue(pin.isFinishing());

        ChangePatternActivity pattern = open(ChangePatternActivity.class);
        PatternLockView view = pattern.findViewById(R.id.patter_lock_view);
        // A two-dot pattern is refused like the three-dot one on the setup screen.
        drawPattern(view, "36");
        assertEquals(pattern.getString(R.string.pattern_error), status(pattern));
        drawPattern(view, "3678");
        // 3674 differs from 3678 only in the last dot, and that is enough to refuse it.
        drawPattern(view, "3674");
        assertEquals(pattern.getString(R.string.pattern_error_2), status(pattern));
        drawPattern(view, "3678");
        assertEquals("3678", sharedPreference.getUserPassword(pattern));
        assertEquals(AppLockConstants.LOCK_TYPE_PATTERN, sharedPreference.getLockType(pattern));
        assertTrue(pattern.isFinishing());
    }

    @Test
    public void settingsRowsAndBoxesFlipTheirFlags() {
        SettingsActivity activity = open(SettingsActivity.class);
        // Each pair is a row container and the checkbox inside it; tapping either must flip the
        // same stored flag.
        int[][] rows = {
                {R.id.rl_pattern_visible, R.id.cb_pattern_visible},
                {R.id.rl_random_keyboard, R.id.cb_random_keyboard},
                {R.id.rl_uninstall_lock, R.id.cb_uninstall_lock},
                {R.id.rl_lock_new_apps, R.id.sw_lock_new_apps}};
        // The readers are in the same order as the rows. A generic array cannot be created, so a
        // raw array is filled with lambdas cast to the element type.
        Predicate<SharedPreference>[] flags = new Predicate[]{
                (Predicate<SharedPreference>) p -> p.getPatternInvisibleFlag(app()),
                (Predicate<SharedPreference>) p -> p.getRandomKeyBoardFlag(app()),
                (Predicate<SharedPreference>) p -> p.getUninstallLockFlag(app()),
                (Predicate<SharedPreference>) p -> p.getLockNewAppsFlag(app())};
        for (int i = 0; i < rows.length; i++) {
            CheckBox box = activity.findViewById(rows[i][1]);
            // The starting flag is read from preferences rather than assumed, and the box must
            // match it before any tap.
            boolean before = flags[i].test(sharedPreference);
            assertEquals(before, box.isChecked());
            // A row tap flips the flag once and a box tap flips it back, so both paths keep the
            // box and the preference in step.
            tap(activity, rows[i][0]);
            assertEquals(!before, flags[i].test(sharedPreference));
            assertEquals(!before, box.isChecked());
            tap(activity, rows[i][1]);
            assertEquals(before, flags[i].test(sharedPreference));
            assertEquals(before, box.isChecked());
        }
    }

    @Test
    public void fingerprintRowNeedsSensorPermissionAndAnEnrolledFinger() {
        // With no sensor reported, the row is hidden on a freshly opened screen.
        assertEquals(View.GONE, open(SettingsActivity.class).findViewById(R.id.rl_fingerprint_option).getVisibility());

        // Hardware is only read by a screen opened after it is set, so a new screen is built.
        fingerprintSensor().setIsHardwareDetected(true);
        SettingsActivity activity = open(SettingsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_fingerprint_option).getVisibility());
        tap(activity, R.id.rl_fingerprint_option);
        // The message is compared with a literal, not a resource, so it must match the app's text
        // exactly.
        assertEquals("Fingerprint authentication permission not enabled", ShadowToast.getTextOfLatestToast());
        assertFalse(sharedPreference.getFingerprintOptionFlag(activity));

        // With the permission granted but no finger enrolled, the next tap shows the
        // no-fingerprint dialog instead of the toast.
        shadowOf(app()).grantPermissions("android.permission.USE_FINGERPRINT");
        tap(activity, R.id.rl_fingerprint_option);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_register_dialog_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The positive button starts the security settings for a result.
        Intent enrol = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, enrol.getAction());

        // One enrolled finger plus a RESULT_OK return turns the option on and checks the box
        // without another tap.
        fingerprintSensor().setDefaultFingerprints(1);
        shadowOf(activity).receiveResult(enrol, Activity.RESULT_OK, null);
        CheckBox box = activity.findViewById(R.id.cb_fingerprint_option);
        assertTrue(sharedPreference.getFingerprintOptionFlag(activity));
        assertTrue(box.isChecked());
        // Tapping the box turns the option off again.
        tap(activity, R.id.cb_fingerprint_option);
        assertFalse(sharedPreference.getFingerprintOptionFlag(activity));
        assertFalse(box.isChecked());
    }

    @Test
    public void changePasswordRowOpensTheChosenChangeScreen() {
        SettingsActivity activity = open(SettingsActivity.class);
        // Index 0 is expected to open the PIN change screen and index 1 the pattern one.
        String[] screens = {ChangePinActivity.class.getName(), ChangePatternActivity.class.getName()};
        for (int index = 0; index < screens.length; index++) {
            tap(activity, R.id.rl_change_password);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // In both rounds PIN is preselected, so choosing an index only opens a screen and
            // leaves the stored type alone.
            assertEquals(AppLockConstants.LOCK_TYPE_PIN, dialog.getSelectedIndex());
            dialog.setSelectedIndex(index);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals(screens[index], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void emailRowStoresOnlyAValidAddress() {
        SettingsActivity activity = open(SettingsActivity.class);
        tap(activity, R.id.rl_security_setting);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getInputEditText();
        // Invalid text sets an error on the input, keeps the dialog open and stores nothing; the
        // stored email defaults to the empty string.
        input.setText("not an address");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.email_error_2), input.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals("", sharedPreference.getUserEmail(activity));

        // A valid address is stored and closes the dialog.
        input.setText("me@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("me@example.com", sharedPreference.getUserEmail(activity));
        assertFalse(dialog.isShowing());
    }
}
