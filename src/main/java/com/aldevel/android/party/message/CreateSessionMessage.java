/*
 * Builds the createSession request sent to start a party. The constructor packs its nine arguments
 * into an immutable CreateSessionData, which PartyMessage serializes under the data key next to
 * the type.
 */
package com.aldevel.android.party.message;

public class CreateSessionMessage extends PartyMessage<CreateSessionMessage.CreateSessionData> {
    public CreateSessionMessage(final boolean controlLock,
                                final String videoId,
                                final String videoService,
                                final boolean syncFromEnd,
                                final double videoDuration,
                                final String permId,
                                final UserSettings userSettings,
                                final String videoType,
                                final String serviceDomain) {
        super(Type.CREATE_SESSION,
                new CreateSessionData(controlLock, videoId, videoService, syncFromEnd, videoDuration, permId, userSettings,
                        videoType, serviceDomain));
    }


    /**
     * Every field is final and set once, so the payload cannot change after construction; Gson
     * reads the fields directly, so the field names are the JSON keys.
     */
    public static class CreateSessionData {
        private final boolean controlLock;
        private final boolean syncFromEnd;
        private final double videoDuration;
        private final String permId;
        private final String videoId;
        private final String videoService;
        private final UserSettings userSettings;
        /**
         * videoType and serviceDomain have no getters, yet Gson still writes them because it
         * serializes fields rather than accessors; a default Gson leaves a null one out.
         */
        private final String videoType;
        private final String serviceDomain;

        /**
         * Parameters come in a different order from the fields, and two booleans (controlLock,
         * syncFromEnd) and several Strings sit side by side, so swapped arguments compile without
         * error.
         */
        public CreateSessionData(final boolean controlLock,
                                 final String videoId,
                                 final String videoService,
                                 final boolean syncFromEnd,
                                 final double videoDuration,
                                 final String permId,
                                 final UserSettings userSettings,
                                 final String videoType,
                                 final String serviceDomain) {
            this.controlLock = controlLock;
            this.videoId = videoId;
            this.videoService = videoService;
            this.syncFromEnd = syncFromEnd;
            this.videoDuration = videoDuration;
            this.permId = permId;
            this.userSettings = userSettings;
            this.videoType = videoType;
            this.serviceDomain = serviceDomain;
        }

        public String getPermId() {
            return permId;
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
