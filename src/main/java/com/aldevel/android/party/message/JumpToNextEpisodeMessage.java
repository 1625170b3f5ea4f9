/*
 * Carries the id of the episode to switch to; the outer constructor always uses the one-argument
 * data form, so videoType stays null.
 */
package com.aldevel.android.party.message;

/**
 * Tells the party members to jump to the next episode; on the wire its type is "jumpToNextEpisode".
 */
public class JumpToNextEpisodeMessage extends PartyMessage<JumpToNextEpisodeMessage.JumpToNextEpisodeData> {
    public JumpToNextEpisodeMessage(String nextEpisode) {
        super(Type.JUMP_TO_NEXT_EPISODE, new JumpToNextEpisodeData(nextEpisode));
    }

    public static class JumpToNextEpisodeData {
        private final String videoId;
        private final String videoType;

        public JumpToNextEpisodeData(String videoId) {
            this(videoId, null);
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoType() {
            return videoType;
        }

        /**
         * Only this two-argument form can set videoType; a default Gson omits the null videoType
         * left by the shorter form.
         */
        public JumpToNextEpisodeData(String videoId, String videoType) {
            this.videoId = videoId;
            this.videoType = videoType;
        }
    }
}
