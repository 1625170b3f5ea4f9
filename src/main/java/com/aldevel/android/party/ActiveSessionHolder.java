package com.aldevel.android.party;

import java.util.ArrayList;

import provider.EpisodeEntry;
import provider.Provider;
import provider.ProviderInfo;

/**
 * Process-wide session state kept in static fields.
 */
public abstract class ActiveSessionHolder {
    public static final ArrayList pendingCallbacks = new ArrayList();
    public static ProviderInfo currentConnection;
    public static Provider currentClient;

    public static boolean isConnected() {
        // Counts as connected only when the connection is an EpisodeEntry, not just when one is
        // set.
        return currentConnection != null && (currentConnection instanceof EpisodeEntry);
    }
}
