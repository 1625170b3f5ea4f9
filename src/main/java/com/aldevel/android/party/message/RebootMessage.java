/*
 * Builds the reboot message, which carries a full snapshot of a session in one frame. The snapshot
 * holds the owner, session and user ids, the video being watched, the chat history as strings, the
 * user's settings, and the playback state with its last known time. Its last three fields match
 * UpdateSessionData. Its video fields match those of the join and create payloads, apart from
 * controlLock.
 */
package com.aldevel.android.party.message;

import com.aldevel.android.party.PlaybackState;

import java.util.List;

public class RebootMessage extends PartyMessage<RebootMessage.RebootData> {
    public RebootMessage(final String ownerId,
                         final String sessionId,
                         final String userId,
                         final String videoId,
                         final String videoService,
                         final boolean syncFromEnd,
                         final double videoDuration,
                         final String permId,
                         final List<String> messages,
                         final UserSettings userSettings,
                         final PlaybackState state,
                         final double lastKnownTime,
                         final double lastKnownTimeUpdatedAt) {
        // All thirteen arguments go straight into RebootData in the same order; no value is
        // checked or defaulted, so nulls pass through and a default Gson omits them.
        super(Type.REBOOT,
                new RebootData(ownerId, sessionId, userId, videoId, videoService, syncFromEnd,
                        videoDuration, permId, messages, userSettings, state, lastKnownTime, lastKnownTimeUpdatedAt)
        );
    }

    /**
     * Immutable once built: every field is final and exposed only by a getter; Gson serializes the
     * fields by name, so the field names here are the JSON keys.
     */
    public static class RebootData {
        private final String ownerId;
        private final String sessionId;
        private final String userId;
        private final String videoId;
        private final String videoService;
        private final boolean syncFromEnd;
        private final double videoDuration;
        private final String permId;
        /**
         * The caller's list is stored by reference, not copied, so changes made to it before
         * serialization show up in the JSON array.
         */
        private final List<String> messages;
        private final UserSettings userSettings;
        private final PlaybackState state;
        private final double lastKnownTime;
        private final double lastKnownTimeUpdatedAt;

        /**
         * Positional arguments: ownerId, sessionId, userId, videoId, videoService and permId are
         * all Strings, and videoDuration, lastKnownTime and lastKnownTimeUpdatedAt are all
         * doubles, so a swapped pair compiles without error.
         */
        public RebootData(final String ownerId,
                          final String sessionId,
                          final String userId,
                          final String videoId,
                          final String videoService,
                          final boolean syncFromEnd,
                          final double videoDuration,
                          final String permId,
                          final List<String> messages,
                          final UserSettings userSettings,
                          final PlaybackState state,
                          final double lastKnownTime,
                          final double lastKnownTimeUpdatedAt) {
            this.ownerId = ownerId;
            this.sessionId = sessionId;
            this.userId = userId;
            this.videoId = videoId;
            this.videoService = videoService;
            this.syncFromEnd = syncFromEnd;
            this.videoDuration = videoDuration;
            this.permId = permId;
            this.messages = messages;
            this.userSettings = userSettings;
            this.state = state;
            this.lastKnownTime = lastKnownTime;
            this.lastKnownTimeUpdatedAt = lastKnownTimeUpdatedAt;
        }

        public double getLastKnownTime() {
            return lastKnownTime;
        }

        public double getLastKnownTimeUpdatedAt() {
            return lastKnownTimeUpdatedAt;
        }

        public List<String> getMessages() {
            return messages;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getPermId() {
            return permId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public PlaybackState getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }

        public double getVideoDuration() {
            return videoDuration;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoService() {
            return videoService;
        }

        public boolean isSyncFromEnd() {
            return syncFromEnd;
        }
    }
}
