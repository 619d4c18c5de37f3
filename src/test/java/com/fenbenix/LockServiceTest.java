package com.fenbenix;

import static com.fenbenix.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbenix.Activities.FingerprintActivity;
import com.fenbenix.Activities.InvisibleActivity;
import com.fenbenix.Services.AlarmReceiver;
import com.fenbenix.Services.AppCheckServices;
import com.fenbenix.Services.NewAppInstalledReceiver;
import com.fenbenix.Utils.AppLockConstants;
import com.fenbenix.Utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The lock at work: the polling service, the receivers that start it, the fingerprint unlock. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String BANK = "com.example.bank";
    private final SharedPreference sharedPreference = new SharedPreference();
    private ServiceController<AppCheckServices> service;

    @Before
    public void setUp() throws Exception {
        AppCheckServices.currentApp = "";
        AppCheckServices.previousApp = "";
        installApp(BANK, "Bank");
        sharedPreference.saveUserPassword(app(), "1234");
        sharedPreference.addLocked(app(), BANK);
    }

    private void startService() {
        service = Robolectric.buildService(AppCheckServices.class).create().startCommand(0, 1);
    }

    private static void toFront(String packageName, String className) {
        UsageStatsManager usageStats = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(className)
                .setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** Lets the service's one-second poll run until the condition holds, for at most 5 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void lockedAppInFrontIsCoveredByPinDialogUntilThePinIsTyped() throws Exception {
        grantPermissions(true);
        startService();
        toFront(BANK, BANK + ".Main");
        assertTrue(await(() -> shownDialog() != null));
        Dialog dialog = shownDialog();
        typePin(dialog.findViewById(R.id.pin_lock_view), "9999");
        assertEquals(app().getString(R.string.pin_error_3), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            key(dialog.findViewById(R.id.pin_lock_view), "Delete").performClick();
        }

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isShowing());

        typePin(dialog.findViewById(R.id.pin_lock_view), "1234");
        assertFalse(dialog.isShowing());
        service.destroy();
    }

    @Test
    public void secondLockedAppInFrontTakesTheOnlyLockDialog() throws Exception {
        installApp("com.example.mail", "Mail");
        sharedPreference.addLocked(app(), "com.example.mail");
        grantPermissions(true);
        startService();
        toFront(BANK, BANK + ".Main");
        assertTrue(await(() -> shownDialog() != null));
        Dialog bankDialog = shownDialog();
        toFront("com.example.mail", "com.example.mail.Main");
        assertTrue(await(() -> shownDialog() != bankDialog));
        assertFalse(bankDialog.isShowing());
        Dialog mailDialog = shownDialog();
        typePin(mailDialog.findViewById(R.id.pin_lock_view), "1234");
        assertFalse(mailDialog.isShowing());
        service.destroy();
    }

    @Test
    public void patternDialogCoversLockedAppUntilThePatternIsDrawn() throws Exception {
        sharedPreference.saveLockType(app(), AppLockConstants.LOCK_TYPE_PATTERN);
        sharedPreference.saveUserPassword(app(), "0124");
        grantPermissions(true);
        startService();
        toFront(BANK, BANK + ".Main");
        assertTrue(await(() -> shownDialog() != null));
        Dialog dialog = shownDialog();
        drawPattern(dialog.findViewById(R.id.patter_lock_view), "0367");
        assertEquals(app().getString(R.string.pattern_error_3), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        drawPattern(dialog.findViewById(R.id.patter_lock_view), "0124");
        assertFalse(dialog.isShowing());
        service.destroy();
    }

    @Test
    public void forgotPasswordResetsToDefaultPinWithTheVerificationCode() throws Exception {
        grantPermissions(true);
        startService();
        toFront(BANK, BANK + ".Main");
        assertTrue(await(() -> shownDialog() != null));
        Dialog pinDialog = shownDialog();

        pinDialog.findViewById(R.id.forgetPassword).performClick();
        Dialog codeDialog = shownDialog();
        assertNotSame(pinDialog, codeDialog);
        typePin(codeDialog.findViewById(R.id.pin_lock_view), "000000");
        assertEquals(app().getString(R.string.reset_password_code_error), ShadowToast.getTextOfLatestToast());

        pinDialog.findViewById(R.id.forgetPassword).performClick();
        typePin(shownDialog().findViewById(R.id.pin_lock_view), AppLockConstants.DEFAULT_VERIFICATION_CODE[0]);
        MaterialDialog done = (MaterialDialog) shownDialog();
        assertEquals(app().getString(R.string.password_set), done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(app().getString(R.string.defult_password), sharedPreference.getUserPassword(app()));
        assertEquals(AppLockConstants.LOCK_TYPE_PIN, sharedPreference.getLockType(app()));
        Dialog newPinDialog = shownDialog();
        assertNotNull(newPinDialog.findViewById(R.id.pin_lock_view));
        typePin(newPinDialog.findViewById(R.id.pin_lock_view), app().getString(R.string.defult_password));
        assertFalse(newPinDialog.isShowing());
        service.destroy();
    }

    @Test
    public void uninstallerIsCoveredWhenTheUninstallLockIsOnUntilAnotherAppComesToFront() throws Exception {
        sharedPreference.saveUninstallLockFlag(app(), true);
        grantPermissions(true);
        startService();
        toFront("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        assertTrue(await(() -> shownDialog() != null));
        Dialog dialog = shownDialog();

        toFront("com.example.other", "com.example.other.Main");
        assertTrue(await(() -> !dialog.isShowing()));
        service.destroy();
    }

    @Test
    public void fingerprintOptionOpensFingerprintScreen() throws Exception {
        sharedPreference.saveFingerprintOptionFlag(app(), true);
        grantPermissions(true);
        startService();
        toFront(BANK, BANK + ".Main");
        assertTrue(await(() -> shadowOf(app()).peekNextStartedActivity() != null));
        assertEquals(FingerprintActivity.class.getName(), nextStarted().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void noPollingWithoutPermissionsOrAfterDestroy() throws Exception {
        grantPermissions(false);
        startService();
        toFront(BANK, BANK + ".Main");
        assertFalse(await(() -> shownDialog() != null));
        service.destroy();

        grantPermissions(true);
        startService();
        service.destroy();
        assertFalse(await(() -> shownDialog() != null));
    }

    @Test
    public void ownAppLockedWithFingerprintShowsFingerprintDialogThatAMatchCloses() throws Exception {
        fingerprintSensor().setIsHardwareDetected(true);
        fingerprintSensor().setDefaultFingerprints(1);
        shadowOf(app()).grantPermissions("android.permission.USE_FINGERPRINT");
        sharedPreference.addLocked(app(), app().getPackageName());
        sharedPreference.saveFingerprintOptionFlag(app(), true);
        grantPermissions(true);
        startService();
        toFront(app().getPackageName(), "com.fenbenix.Activities.MainActivity");
        assertTrue(await(() -> shownDialog() != null));
        Dialog dialog = shownDialog();
        assertNotNull(dialog.findViewById(R.id.errorText));

        fingerprintSensor().authenticationFails();
        assertEquals("AUTHENTICATION_FAILED,Fingerprint not recognized", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        fingerprintSensor().authenticationSucceeds();
        assertFalse(dialog.isShowing());
        service.destroy();
    }

    @Test
    public void fingerprintScreenSaysWhatIsMissingThenAuthenticates() throws Exception {
        FingerprintActivity activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        TextView errorText = activity.findViewById(R.id.errorText);
        assertEquals("Your Device does not have a Fingerprint Sensor", errorText.getText().toString());

        fingerprintSensor().setIsHardwareDetected(true);
        activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        errorText = activity.findViewById(R.id.errorText);
        assertEquals("Fingerprint authentication permission not enabled", errorText.getText().toString());

        shadowOf(app()).grantPermissions("android.permission.USE_FINGERPRINT");
        activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        errorText = activity.findViewById(R.id.errorText);
        assertEquals("Register at least one fingerprint in Settings", errorText.getText().toString());

        fingerprintSensor().setDefaultFingerprints(1);
        activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        fingerprintSensor().authenticationFails();
        assertEquals("AUTHENTICATION_FAILED,Fingerprint not recognized", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        fingerprintSensor().authenticationSucceeds();
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(FingerprintActivity.class).setup().pause().stop().destroy();
        assertThrows(IllegalStateException.class, fingerprintSensor()::authenticationSucceeds);
    }

    @Test
    public void alarmReceiverStartsServiceWithPermissionsAndRearmsEverySixHours() {
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
        idle();
        assertNull(shadowOf(app()).getNextStartedService());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= now + 6 * 60 * 60 * 1000L);

        grantPermissions(true);
        app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
        idle();
        assertEquals(AppCheckServices.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void connectivityChangeStartsServiceOnlyWithPermissions() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(shadowOf(app()).getNextStartedService());
        grantPermissions(true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(AppCheckServices.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    private static void packageBroadcast(String action, String packageName, boolean replacing) {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // Robolectric files manifest receivers by action alone, so a package: intent is addressed
        // to the receiver that the system would pick.
        intent.setClass(app(), NewAppInstalledReceiver.class);
        app().sendBroadcast(intent);
        idle();
    }

    @Test
    public void newAppIsOfferedForLockingAndRemovedAppLeavesTheList() throws Exception {
        installApp("com.example.chat", "Chat");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.new_app_dialog_content) + "Chat?", shadowOf(ask).getMessage().toString());
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(BANK), sharedPreference.getLocked(app()));

        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(BANK, "com.example.chat"), sharedPreference.getLocked(app()));

        ShadowAlertDialog.reset();
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", true);
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.chat", true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, BANK, false);
        assertEquals(Arrays.asList("com.example.chat"), sharedPreference.getLocked(app()));

        sharedPreference.saveLockNewAppsFlag(app(), false);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void invisibleActivityClosesAsSoonAsItStarts() {
        assertTrue(Robolectric.buildActivity(InvisibleActivity.class).setup().get().isFinishing());
    }
}
