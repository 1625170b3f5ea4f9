/*
 * Announces the next episode, with an optional video type; unlike jumpToNextEpisode, the id
 * travels under the key nextEpisode, not videoId.
 */
package com.aldevel.android.party.message;

public class NextEpisodeMessage extends PartyMessage<NextEpisodeMessage.NextEpisodeData> {
    public NextEpisodeMessage(String nextEpisode) {
        super(Type.NEXT_EPISODE, new NextEpisodeData(nextEpisode));
    }

    public NextEpisodeMessage(String nextEpisode,
                              String videoType)
    {
        super(Type.NEXT_EPISODE, new NextEpisodeData(nextEpisode,
                                                     videoType));
    }

    public static class NextEpisodeData {
        private final String nextEpisode;
        /**
         * videoType has no getter, but Gson still serializes it; the one-argument constructors
         * leave it null, which a default Gson drops from the JSON.
         */
        private final String videoType;

        public NextEpisodeData(String nextEpisode) {
            this.nextEpisode = nextEpisode;
            this.videoType = null;
        }

        public String getNextEpisode() {
            return nextEpisode;
        }

        public NextEpisodeData(String nextEpisode,
                               String videoType)
        {
            this.nextEpisode = nextEpisode;
            this.videoType = videoType;
        }
    }
}
