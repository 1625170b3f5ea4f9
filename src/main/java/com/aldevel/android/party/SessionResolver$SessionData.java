package com.aldevel.android.party;

/**
 * Session fields as received; time values are strings parsed on read.
 */
public class SessionResolver$SessionData {
    private String sessionId;
    private String videoId;
    private String videoService;
    private String videoType;
    private String videoDuration;
    private String lastKnownTime;
    private String lastKnownTimeUpdatedAt;
    private String lastKnownTimeRemaining;
    private PlaybackState state;
    private Double userCount;

    public String getSessionId() {
        return sessionId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoService() {
        return videoService;
    }

    public String getVideoType() {
        return videoType;
    }

    public PlaybackState getState() {
        return state;
    }

    public long getLastKnownTime() {
        // Throws NumberFormatException when the value is null or not an integer string.
        return Long.parseLong(lastKnownTime);
    }

    public long getLastKnownTimeUpdatedAt() {
        // Same parsing rule as getLastKnownTime.
        return Long.parseLong(lastKnownTimeUpdatedAt);
    }
}
