/*
 * Stand-in for the PIN lock library, which no registry here serves: a pad of buttons 1-9, 0 and
 * a delete key. A digit is added up to the PIN length: onPinChange while the PIN is short,
 * onComplete with the last digit; deleting the last digit left calls onEmpty.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinLockView extends LinearLayout {
    private static final String DIGITS = "1234567890";

    private final List<Button> digitButtons = new ArrayList<>();
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;
    private int pinLength = 4;
    private String pin = "";

    /**
     * Unlike the library, this reads no XML attributes such as the PIN length, so the length stays
     * 4 until setPinLength is called.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View key;
            if (i == 9) {
                key = new Space(context);
            } else if (i == 11) {
                key = new Button(context);
                ((Button) key).setText("Delete");
                // Only a tap deletes here. In the library, a long press on the delete key also
                // clears the whole PIN and calls onEmpty; this stub has no long press.
                key.setOnClickListener(v -> onDelete());
            } else {
                Button button = new Button(context);
                button.setText(DIGITS.substring(digitButtons.size(), digitButtons.size() + 1));
                button.setOnClickListener(v -> onDigit(((Button) v).getText().toString()));
                digitButtons.add(button);
                key = button;
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDots();
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        updateDots();
    }

    public void resetPinLockView() {
        pin = "";
        updateDots();
    }

    public void enableLayoutShuffling() {
        List<Character> digits = new ArrayList<>();
        for (char digit : DIGITS.toCharArray()) {
            digits.add(digit);
        }
        Collections.shuffle(digits);
        for (int i = 0; i < digitButtons.size(); i++) {
            digitButtons.get(i).setText(String.valueOf(digits.get(i)));
        }
    }

    private void onDigit(String digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin += digit;
        updateDots();
        if (pinLockListener == null) {
            return;
        }
        if (pin.length() == pinLength) {
            pinLockListener.onComplete(pin);
        } else {
            pinLockListener.onPinChange(pin.length(), pin);
        }
    }

    private void onDelete() {
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        updateDots();
        if (pinLockListener == null) {
            return;
        }
        if (pin.isEmpty()) {
            pinLockListener.onEmpty();
        } else {
            pinLockListener.onPinChange(pin.length(), pin);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.update(pinLength, pin.length());
        }
    }
}
