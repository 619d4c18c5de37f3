/*
 * Stand-in for the Reprint fingerprint library, which no registry here serves: why a fingerprint
 * authentication did not succeed.
 */
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    AUTHENTICATION_FAILED,
    SENSOR_FAILED,
    UNKNOWN
}
