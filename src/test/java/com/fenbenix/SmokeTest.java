package com.fenbenix;

import static org.junit.Assert.*;

import android.app.Activity;
import com.fenbenix.Activities.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        for (Class<? extends Activity> c : new Class[]{PinSetActivity.class, PatternSetActivity.class, PasswordPinActivity.class, PasswordPatternActivity.class, ResetPasswordActivity.class, ChangePinActivity.class, ChangePatternActivity.class, SettingsActivity.class, FingerprintActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertNotNull(a);
            System.out.println("ok " + c);
        }
    }
}
