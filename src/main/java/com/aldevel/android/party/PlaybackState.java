/*
 * Playback states sent in session updates and tracked by WatchParty.
 */
package com.aldevel.android.party;

public enum PlaybackState {
    paused,
    playing;
}
