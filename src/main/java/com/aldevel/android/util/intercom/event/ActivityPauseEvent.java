/*
 * Event carrying a single millisecond value, timePausedMs, supplied when an activity pause is
 * reported.
 */
package com.aldevel.android.util.intercom.event;

public class ActivityPauseEvent extends IntercomEvent {
    private long timePausedMs;

    public ActivityPauseEvent(long timePausedMs) {
        this.timePausedMs = timePausedMs;
    }

    public long getTimePausedMs() {
        return timePausedMs;
    }
}
