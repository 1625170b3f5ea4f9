/*
 * Turns player callbacks into telemetry events and maintains the context's VideoSession in
 * TrackManager. When playback starts, it opens a new session if none is active or if it was paused
 * for more than 15 minutes; otherwise it reports a resume. Each start or resume schedules a
 * delayed task on TrackManager.handler, while a pause reports itself, folds the watch time in
 * through reportHeartbeat and cancels the pending handler work. It mirrors the playing flag and
 * playback state into TrackManager's static fields, and reports buffering, end, seek and error
 * events. A media item change forces the next play to open a new session.
 */
package com.aldevel.android.party;

import android.content.Context;

import app.party.ui.BackgroundTask;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.player.VideoSizeChangedEvent;
import com.aldevel.android.util.intercom.event.ui.ClearVideoPlayerEvent;

import events.EventBus;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.android.exoplayer2.video.VideoSize;

import io.sentry.Sentry;

import java.util.UUID;

public final class VideoTelemetryListener implements Player.Listener {
    public boolean sessionStarted;
    public final Context context;
    public long lastPauseTime;

    public VideoTelemetryListener(Context context) {
        this.context = context;
        this.sessionStarted = false;
        this.lastPauseTime = 0L;

        // Each instance adds its own subscription when constructed.
        EventBus.getInstance().subscribe(ClearVideoPlayerEvent.class, new ChatAndClearConsumer(context, 1));
    }

    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        TrackManager.playing = playWhenReady;
        if(playWhenReady) {
            // 900000 ms is 15 minutes. On the first play lastPauseTime is 0, so this test is
            // always true; a pause at 0 followed by play at 900001 also starts a new session.
            if(System.currentTimeMillis() - this.lastPauseTime > 900000L) {
                this.sessionStarted = false;
            }

            if(!this.sessionStarted) {
                VideoSession session = new VideoSession(UUID.randomUUID(), System.currentTimeMillis());
                // This replaces any earlier session for the context, discarding its accumulated
                // watchedMillis.
                TrackManager.sessions.put(this.context, session);

                TelemetryItem item =
                        TelemetryReporter.createItem(TelemetryEventType.VIDEO_START).build();
                TelemetryReporter.getInstance().report(item);
                this.sessionStarted = true;
            } else {
                // Watched time counts again from the resume, so the pause is left out.
                VideoSession session = (VideoSession) TrackManager.sessions.get(this.context);
                if (session != null) {
                    session.lastResumeTime = System.currentTimeMillis();
                }
                TelemetryItem item =
                        TelemetryReporter.createItem(TelemetryEventType.VIDEO_RESUME).build();
                TelemetryReporter.getInstance().report(item);
            }

            // Scheduled one minute ahead; a pause removes it before it runs.
            TrackManager.handler.postDelayed(new BackgroundTask(6), 60000L);
        } else {
            TelemetryItem item =
                    TelemetryReporter.createItem(TelemetryEventType.VIDEO_PAUSE).build();
            TelemetryReporter.getInstance().report(item);

            // Run after the pause event, so the time since the last resume counts as watched.
            TrackManager.reportHeartbeat();

            // A null token clears every pending callback on the shared handler, including any
            // posted by other code.
            TrackManager.handler.removeCallbacksAndMessages(null);
            this.lastPauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        EventBus.getInstance().post(new VideoSizeChangedEvent(videoSize));
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        this.sessionStarted = false;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Sentry.captureException(error);
        RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, "Player error: " + error.getMessage());

        TelemetryItemBuilder builder = TelemetryReporter.createItem(TelemetryEventType.ERROR);
        builder.recordAction(
                "video_player",
                error.getClass().getCanonicalName(),
                error.getMessage());
        TelemetryItem item = builder.build();
        TelemetryReporter.getInstance().report(item);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // The states are 2 buffering, 3 ready and 4 ended; state 1 (idle) is stored but not
        // reported.
        TrackManager.playbackState = playbackState;
        if(playbackState == 4) {
            TelemetryItem item =
                    TelemetryReporter.createItem(TelemetryEventType.VIDEO_END).build();
            TelemetryReporter.getInstance().report(item);
        } else if(playbackState == 3) {
            TelemetryItem item =
                    TelemetryReporter.createItem(TelemetryEventType.VIDEO_BUFFER_FILLED).build();
            TelemetryReporter.getInstance().report(item);
        } else if(playbackState == 2) {
            TelemetryItem item =
                    TelemetryReporter.createItem(TelemetryEventType.VIDEO_BUFFER_EMPTY).build();
            TelemetryReporter.getInstance().report(item);
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Reason 1 is a seek; other discontinuities, such as auto-transitions, are not reported.
        if(reason == 1) {
            TelemetryItem item =
                    TelemetryReporter.createItem(TelemetryEventType.VIDEO_SEEK).build();
            TelemetryReporter.getInstance().report(item);
        }
    }
}
