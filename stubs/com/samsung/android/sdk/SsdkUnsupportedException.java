/*
 * Stand-in for Samsung's Pass SDK, a vendor's device SDK that no registry here serves: thrown
 * where the device is not a Samsung one.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
