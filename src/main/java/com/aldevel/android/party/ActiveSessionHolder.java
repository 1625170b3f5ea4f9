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
    public static ProviderInfo currentViewable;
    public static Provider currentProvider;

    public static boolean isEpisode() {
        // True only when the current viewable is an EpisodeEntry, not just when one is set.
        return currentViewable != null && (currentViewable instanceof EpisodeEntry);
    }
}
