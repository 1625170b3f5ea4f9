/*
 * Rebuilds TrackManager's audio and text option sets for its context whenever the player's tracks
 * change, and also once when playback first becomes ready after each media item change. The
 * tracksExtracted flag gates that ready-state pass and is cleared on every media item transition.
 * Extraction and player errors are printed, sent to Sentry and logged remotely as warnings, but
 * never rethrown, so the player keeps dispatching callbacks.
 */
package com.aldevel.android.party;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.aldevel.android.RemoteLogger;

import io.sentry.Sentry;

public final class TrackExtractionListener implements Player.Listener {
    public final Context context;
    public boolean tracksExtracted;

    public TrackExtractionListener(Context context) {
        this.context = context;
        this.tracksExtracted = false;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        try {
            // This throws IllegalStateException when no player is registered for this context in
            // TrackManager.players.
            TrackManager.extractTracks(this.context);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "extractPlayerAudioAndTextTracks() error: " + e.getMessage());
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        this.tracksExtracted = false;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        error.printStackTrace();
        Sentry.captureException(error);
        RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "onPlayerError() error: " + error.getMessage());
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // State 3 is Player.STATE_READY. The flag is set even when extraction threw, so another
        // ready-state attempt waits for the next media item transition.
        if(!this.tracksExtracted && state == 3) {
            try {
                TrackManager.extractTracks(this.context);
            } catch (Exception e) {
                e.printStackTrace();
                Sentry.captureException(e);
                RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "extractPlayerAudioAndTextTracks() error: " + e.getMessage());
            }
            this.tracksExtracted = true;
        }
    }
}
