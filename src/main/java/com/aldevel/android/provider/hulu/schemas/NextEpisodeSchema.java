/*
 * Gson model of a response whose items array becomes a list of EpisodeItem entries, each giving a
 * video id, type, series id, series name and season.
 */
package com.aldevel.android.provider.hulu.schemas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NextEpisodeSchema {
    @SerializedName("items")
    private ArrayList<EpisodeItem> episodeItems;

    public ArrayList<EpisodeItem> getEpisodeItems() {
        return episodeItems;
    }

    public static class EpisodeItem {
        @SerializedName("id")
        private String videoId;

        @SerializedName("_type")
        private String type;

        @SerializedName("series_id")
        private String seriesId;

        @SerializedName("series_name")
        private String seriesName;

        /**
         * Read from a JSON key named season and kept as a string, unlike the int season in
         * HuluMetadataSchema.Details.
         */
        private String season;

        /**
         * Returns the value mapped from the id key; the getter name differs from the field name.
         */
        public String getId() {
            return videoId;
        }

        public String getSeason() {
            return season;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getType() {
            return type;
        }
    }
}
