package com.aldevel.android;

/**
 * Applies changed debug settings (preference keys starting with "statDebugEnabled").
 */
public final class DebugHelper {
    /**
     * Re-evaluates whether remote logging is allowed, so a debug switch takes effect at once.
     */
    public static void onDebugPreferenceChanged() {
        // All the work is delegated to the application singleton, which must already exist.
        AldevelApplication.instance.initRemoteLogger();
    }
}
