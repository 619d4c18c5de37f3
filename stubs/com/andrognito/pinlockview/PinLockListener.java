/*
 * Stand-in for the PIN lock library, which no registry here serves: what a PinLockView tells its
 * listener as digits are typed and deleted.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
