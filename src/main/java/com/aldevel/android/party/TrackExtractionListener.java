package com.aldevel.android.party;

import android.content.Context;

import com.google.android.exoplayer2.B0_2;
import com.google.android.exoplayer2.U0_2;
import com.google.android.exoplayer2.f0_2;
import com.google.android.exoplayer2.w0_2;
import com.aldevel.android.RemoteLogger;

import io.sentry.k0_2;

/**
 * Rebuilds a context's track lists whenever the player reports tracks or first becomes ready after
 * a timeline change.
 */
public final class TrackExtractionListener implements B0_2 {
    public final Context context;
    public boolean tracksExtracted;

    public TrackExtractionListener(Context context) {
        this.context = context;
        this.tracksExtracted = false;
    }

    @Override
    public final void i(U0_2 tracks) {
        try {
            TrackManager.extractTracks(this.context);
        } catch (Exception e) {
            e.printStackTrace();
            k0_2.b(e);
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "extractPlayerAudioAndTextTracks() error: " + e.getMessage());
        }
    }

    @Override
    public final void m(f0_2 timeline, int reason) {
        // A new timeline may carry different tracks, so extraction runs again when it next becomes
        // ready.
        this.tracksExtracted = false;
    }

    @Override
    public final void n(w0_2 error) {
        error.printStackTrace();
        k0_2.b(error);
        RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "onPlayerError() error: " + error.getMessage());
    }

    @Override
    public final void u(int state) {
        // State 3 is ready; tracksExtracted is set even if extraction throws, so a failure is not
        // retried on every ready event.
        if(!this.tracksExtracted && state == 3) {
            try {
                TrackManager.extractTracks(this.context);
            } catch (Exception e) {
                e.printStackTrace();
                k0_2.b(e);
                RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "extractPlayerAudioAndTextTracks() error: " + e.getMessage());
            }
            this.tracksExtracted = true;
        }
    }
}
