/*
 * Builds the joinSession request used to enter an existing party. It carries the same video and
 * user fields as createSession, adds the sessionId of the session to join, and has no videoType or
 * serviceDomain.
 */
package com.aldevel.android.party.message;

public class JoinSessionMessage extends PartyMessage<JoinSessionMessage.JoinSessionData> {
    public JoinSessionMessage(final boolean controlLock,
                              final String videoId,
                              final String videoService,
                              final boolean syncFromEnd,
                              final double videoDuration,
                              final String permId,
                              final UserSettings userSettings,
                              final String sessionId) {
        super(Type.JOIN_SESSION,
                new JoinSessionData(controlLock, videoId, videoService, syncFromEnd, videoDuration, permId, userSettings, sessionId)
        );
    }


    /**
     * Immutable payload: every field is final and exposed by a getter; Gson uses the field names
     * as JSON keys, so renaming a field changes the wire format.
     */
    public static class JoinSessionData {
        private final boolean controlLock;
        private final boolean syncFromEnd;
        private final double videoDuration;
        private final String permId;
        private final String videoId;
        private final String sessionId;
        private final String videoService;
        private final UserSettings userSettings;

        /**
         * Arguments are positional: controlLock and syncFromEnd are both booleans and several
         * Strings are adjacent, so a swap compiles silently; sessionId comes last, after
         * userSettings.
         */
        public JoinSessionData(final boolean controlLock,
                               final String videoId,
                               final String videoService,
                               final boolean syncFromEnd,
                               final double videoDuration,
                               final String permId,
                               final UserSettings userSettings,
                               final String sessionId) {
            this.controlLock = controlLock;
            this.videoId = videoId;
            this.videoService = videoService;
            this.syncFromEnd = syncFromEnd;
            this.videoDuration = videoDuration;
            this.permId = permId;
            // No check runs here; a null sessionId is stored as is, and a default Gson then leaves
            // the key out of the JSON.
            this.sessionId = sessionId;
            this.userSettings = userSettings;
        }

        public String getPermId() {
            return permId;
        }

        public String getSessionId() {
            return sessionId;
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

        public boolean isControlLock() {
            return controlLock;
        }

        public boolean isSyncFromEnd() {
            return syncFromEnd;
        }
    }
}
