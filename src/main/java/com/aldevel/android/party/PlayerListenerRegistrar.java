/*
 * run needs room.player to be non-null. It reads the current duration first, then registers the
 * room's playerListener.
 */
package com.aldevel.android.party;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

/**
 * Records the media's duration and attaches the room's listener to the player.
 */
public final class PlayerListenerRegistrar implements Runnable {
    public final WatchParty room;

    public PlayerListenerRegistrar(WatchParty watchParty) {
        this.room = watchParty;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.room.videoDuration = this.room.player.getDuration();
        // Removing before adding keeps repeated runs from leaving the listener attached more than
        // once.
        this.room.player.removeListener(this.room.playerListener);
        this.room.player.addListener(this.room.playerListener);
        RemoteLogger.submitLog(LogLevel.DEBUG, "player.addListener()");
    }
}
