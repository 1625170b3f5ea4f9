/*
 * A mutable watch-time record for one playback session; VideoTelemetryListener creates it and
 * restamps lastResumeTime on resume, TrackManager.reportHeartbeat accumulates into it, and all
 * times are wall-clock milliseconds.
 */
package com.aldevel.android.party;

import java.util.UUID;

public final class VideoSession {
    public final UUID sessionId;
    public final long startTime;
    public long watchedMillis;
    public long lastResumeTime;
    public long lastIntervalMillis;

    public VideoSession(UUID sessionId, long startTime) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.watchedMillis = 0L;
        this.lastResumeTime = System.currentTimeMillis();
        this.lastIntervalMillis = 0L;
    }
}
