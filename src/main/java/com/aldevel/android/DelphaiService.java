package com.aldevel.android;

/**
 * Follows the selected streaming service.
 */
public final class DelphaiService {
    /**
     * Called on every SelectedProviderChangeEvent; records the newly selected default service.
     */
    public static void updateProvider() {
        // This only writes a DEBUG log, and the provider is read again on each call.
        RemoteLogger.submitLog(LogLevel.DEBUG, "selected provider: " + AldevelApplication.getDefaultProvider());
    }
}
