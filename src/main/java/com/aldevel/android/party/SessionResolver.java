package com.aldevel.android.party;

/**
 * Looks up a party session by id, for joining from a link.
 */
public final class SessionResolver {
    /** The session look-up address; a setting (system property aldevel.session.url). */
    public static final String LOOKUP_URL = System.getProperty("aldevel.session.url", "https://api.streamhub.example/video?session=");

    /**
     * Session fields as received; time values are strings parsed on read.
     */
    public static class SessionData {
        /**
         * Gson fills these fields by reflection, so each name must match its JSON key exactly.
         */
        private String sessionId;
        private String videoId;
        private String videoService;
        private String videoType;
        private String videoDuration;
        private String lastKnownTime;
        private String lastKnownTimeUpdatedAt;
        private String lastKnownTimeRemaining;
        private PlaybackState state;
        /**
         * The Double is boxed, so it stays null when the reply has no userCount.
         */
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

        /**
         * For example, "90500" gives 90500L, while "90.5" or "" throws.
         */
        public long getLastKnownTime() {
            // Throws NumberFormatException when the value is null or not an integer string.
            return Long.parseLong(lastKnownTime);
        }

        public long getLastKnownTimeUpdatedAt() {
            // Same parsing rule as getLastKnownTime.
            return Long.parseLong(lastKnownTimeUpdatedAt);
        }
    }
}
