/*
 * Bridges local ExoPlayer events to the party session. Counters on the WatchParty, logged as
 * network play, pause and seek event counters, track remote commands already applied to the
 * player. Each matching player event uses up one count instead of being sent back. Any other play,
 * pause or seek goes out through the room's PartyClient as a session update. The started flag
 * marks the first play or end of loading after a new media item, when the counters are reset.
 */
package com.aldevel.android.party;

import app.party.ui.DispatchRunnable;

import android.os.Handler;
import android.util.Pair;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import java.util.HashMap;
import java.util.Map;

public final class PlayerEventListener implements Player.Listener {
    public final WatchParty room;
    /**
     * False until the first play or end of loading for the current media item; the host starts as
     * true and skips the initial reset.
     */
    public boolean started;
    /**
     * Set by a seek while playing, so the pause that follows a seek is not sent; cleared when
     * playback resumes.
     */
    public boolean ignorePause;
    /**
     * Last readyNow value dispatched, so the runnable is posted only when it changes.
     */
    public boolean readyToPlay;

    public PlayerEventListener(WatchParty watchParty) {
        this.room = watchParty;
        this.started = this.room.isHost;
        this.ignorePause = false;
        this.readyToPlay = false;
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onIsPlayingChanged(boolean playing) {
        Map<String, Object> values = new HashMap<>();
        values.put("playing", Boolean.valueOf(playing));
        values.put("networkPlayEventCounter", Integer.valueOf(this.room.pendingCount));
        values.put("networkPauseEventCounter", Integer.valueOf(this.room.suspendCount));
        values.put("networkSeekEventCounter", Integer.valueOf(this.room.retryCount));
        values.put("playWhenReady", Boolean.valueOf(this.room.player.getPlayWhenReady()));
        values.put("currentPosition", Long.valueOf(this.room.player.getCurrentPosition()));
        RemoteLogger.submitLog(LogLevel.INFO, values);
        if (playing) {
            this.ignorePause = false;
        }
        if (playing && !this.started) {
            this.started = true;
            this.room.suspendCount = 0;
            // If the room is already playing, one play event is expected from applying that remote
            // state, so it is absorbed rather than echoed.
            this.room.pendingCount = this.room.playbackState == PlaybackState.playing ? 1 : 0;
            this.room.retryCount = 0;
        }
        if (playing && this.room.queueing) {
            this.room.queueing = false;
        }
        // A play that matches a pending remote play uses up one count and is not sent.
        if (playing && this.room.pendingCount > 0) {
            this.room.pendingCount--;
        } else if (playing || !this.ignorePause) {
            // A pause with suspendCount above zero is absorbed. For example, counter 1 drops to 0
            // without sending, and the next pause is then sent.
            if (playing || this.room.suspendCount <= 0) {
                this.room.playbackState = playing ? PlaybackState.playing : PlaybackState.paused;
                try {
                    this.room.client.sendUpdateSession(this.room.playbackState, this.room.player.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                    RemoteLogger.submitLog(LogLevel.WARNING, e.getMessage());
                }
            } else {
                this.room.suspendCount--;
            }
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onIsLoadingChanged(boolean z) {
        boolean readyNow = false;
        // The same one-time reset as in onIsPlayingChanged, triggered when loading ends before
        // playback has started.
        if (!z && !this.started) {
            if (this.room.queueing) {
                this.room.queueing = false;
            }
            this.started = true;
            this.room.suspendCount = 0;
            this.room.pendingCount = this.room.playbackState == PlaybackState.playing ? 1 : 0;
            this.room.retryCount = 0;
        }
        if (this.room.player != null) {
            if (this.room.player.isLoading()) {
                // readyNow is true only while loading with less than 500 ms buffered ahead, e.g.
                // buffered 12300 and position 12000 gives 300, so true.
                readyNow = this.room.player.getBufferedPosition() - this.room.player.getCurrentPosition() < 500;
            }
        }
        if (readyNow != this.readyToPlay) {
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().post(new DispatchRunnable(2, this, readyNow));
            this.readyToPlay = readyNow;
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onMediaItemTransition(MediaItem viewable, int index) {
        RemoteLogger.submitLog(LogLevel.DEBUG, "Finished loading new viewable");
        this.room.queueing = false;
        // Clearing started makes the next play or end of loading reset the counters for the new
        // item.
        this.started = false;
        this.room.videoDuration = this.room.player.getDuration();
        RemoteLogger.submitLog(LogLevel.DEBUG, "Processing queued events (" + this.room.pendingQueue.size() + ")");
        // Remote updates queued during loading are applied in arrival order against the new item.
        while (this.room.pendingQueue.size() > 0) {
            Pair<PlaybackState, Long> nextEvent = (Pair<PlaybackState, Long>) this.room.pendingQueue.removeFirst();
            this.room.updatePlayback(nextEvent.first, nextEvent.second);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        RemoteLogger.submitLog(LogLevel.DEBUG, "onPlayWhenReadyChanged: " + playWhenReady + " reason: " + reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Reason 1 is ExoPlayer's seek discontinuity; other position jumps are ignored.
        if (reason == 1) {
            PlaybackState state = this.room.playbackState;
            HashMap hashMap = new HashMap();
            hashMap.put("newPosition", newPosition);
            hashMap.put("networkPlayEventCounter", Integer.valueOf(this.room.pendingCount));
            hashMap.put("networkPauseEventCounter", Integer.valueOf(this.room.suspendCount));
            hashMap.put("networkSeekEventCounter", Integer.valueOf(this.room.retryCount));
            RemoteLogger.submitLog(LogLevel.INFO, hashMap);
            if (state == PlaybackState.playing) {
                this.ignorePause = true;
            }
            // A seek matching a pending remote seek uses up one count; otherwise the new position
            // is sent with the unchanged state.
            if (this.room.retryCount > 0) {
                this.room.retryCount--;
            } else {
                this.room.client.sendUpdateSession(state, this.room.player.getCurrentPosition());
            }
        }
    }
}
