/*
 * Links SettingsActivity's annotated fields and click methods to views under a root view, and
 * undoes that link in unbind. The constructor finds each required view by id, casts it to its
 * field type where there is a field, keeps a private reference and sets a
 * DebouncingOnClickListener that calls the matching activity method. A row and its checkbox both
 * call the same method. unbind clears the activity fields and removes every listener, and it can
 * run only once.
 */
package com.fenbenix.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbenix.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that it has already
     * run.
     */
    private SettingsActivity target;

    /**
     * One reference for each view that gets a click listener, kept only so unbind can remove that
     * listener later; toolbar and fingerprintLineView get no listener and have no entry here.
     */
    private View view2131296453;
    private View view2131296452;
    private View view2131296454;
    private View view2131296450;
    private View view2131296451;
    private View view2131296449;
    private View view2131296448;
    private View view2131296304;
    private View view2131296306;
    private View view2131296307;
    private View view2131296502;
    private View view2131296305;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set,
        // e.g. by calling it after setContentView in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if an id is absent from source, and the quoted field and method
        // text goes into the message, so a layout missing any of these ids fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.cb_pattern_visible, "field 'patternVisibleCheckBox' and method 'onPatternVisibleClick'");
        target.patternVisibleCheckBox = Utils.castView(view, R.id.cb_pattern_visible, "field 'patternVisibleCheckBox'", CheckBox.class);
        view2131296305 = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // quick double tap does not flip a setting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPatternVisibleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_random_keyboard, "field 'randomKeyBoardCheckBox' and method 'onRandomKeyboardClick'");
        target.randomKeyBoardCheckBox = Utils.castView(view, R.id.cb_random_keyboard, "field 'randomKeyBoardCheckBox'", CheckBox.class);
        view2131296306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRandomKeyboardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_uninstall_lock, "field 'uninstallLockCheckBox' and method 'onUninstallLockClick'");
        target.uninstallLockCheckBox = Utils.castView(view, R.id.cb_uninstall_lock, "field 'uninstallLockCheckBox'", CheckBox.class);
        view2131296307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUninstallLockClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_lock_new_apps, "field 'lockNewAppsSwitchCompat' and method 'onLockNewAppsClick'");
        target.lockNewAppsSwitchCompat = Utils.castView(view, R.id.sw_lock_new_apps, "field 'lockNewAppsSwitchCompat'", CheckBox.class);
        view2131296502 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLockNewAppsClick();
            }
        });
        // The fingerprint row container and its checkbox both call onFingerprintClick, matching
        // the two ids in its @OnClick.
        view = Utils.findRequiredView(source, R.id.rl_fingerprint_option, "field 'fingerPrintOptionContainer' and method 'onFingerprintClick'");
        target.fingerPrintOptionContainer = Utils.castView(view, R.id.rl_fingerprint_option, "field 'fingerPrintOptionContainer'", RelativeLayout.class);
        view2131296449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFingerprintClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_fingerprint_option, "field 'fingerprintOptionCheckBox' and method 'onFingerprintClick'");
        target.fingerprintOptionCheckBox = Utils.castView(view, R.id.cb_fingerprint_option, "field 'fingerprintOptionCheckBox'", CheckBox.class);
        view2131296304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFingerprintClick();
            }
        });
        // Bound as a plain View with no cast and no listener, because the activity only changes
        // its visibility.
        target.fingerprintLineView = Utils.findRequiredView(source, R.id.fingerprint_line, "field 'fingerprintLineView'");
        // The remaining rows have only click methods and no fields, so each view is kept here only
        // for unbind.
        view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onChangePasswordClick'");
        view2131296448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pattern_visible, "method 'onPatternVisibleClick'");
        view2131296451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPatternVisibleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_random_keyboard, "method 'onRandomKeyboardClick'");
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRandomKeyboardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_uninstall_lock, "method 'onUninstallLockClick'");
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUninstallLockClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_security_setting, "method 'onSecuritySettingClick'");
        view2131296453 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecuritySettingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_lock_new_apps, "method 'onLockNewAppsClick'");
        view2131296450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLockNewAppsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call throws because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.toolbar = null;
        target.patternVisibleCheckBox = null;
        target.randomKeyBoardCheckBox = null;
        target.uninstallLockCheckBox = null;
        target.lockNewAppsSwitchCompat = null;
        target.fingerPrintOptionContainer = null;
        target.fingerprintOptionCheckBox = null;
        target.fingerprintLineView = null;

        // Each listener is removed before its reference is dropped, so no view keeps a listener
        // that still points back to the activity.
        view2131296451.setOnClickListener(null);
        view2131296451 = null;
        view2131296452.setOnClickListener(null);
        view2131296452 = null;
        view2131296454.setOnClickListener(null);
        view2131296454 = null;
        view2131296450.setOnClickListener(null);
        view2131296450 = null;
        view2131296449.setOnClickListener(null);
        view2131296449 = null;
        view2131296448.setOnClickListener(null);
        view2131296448 = null;
        view2131296304.setOnClickListener(null);
        view2131296304 = null;
        view2131296306.setOnClickListener(null);
        view2131296306 = null;
        view2131296307.setOnClickListener(null);
        view2131296307 = null;
        view2131296502.setOnClickListener(null);
        view2131296502 = null;
        view2131296305.setOnClickListener(null);
        view2131296305 = null;
        view2131296453.setOnClickListener(null);
        view2131296453 = null;
    }
}
