/*
 * Gson model of a metadata response whose detail_entity object is mapped into Details. Details
 * exposes the video's id, type, show and episode titles, duration, episode and season numbers and
 * synopsis, plus a release year taken from the premiere date.
 */
package com.aldevel.android.provider.hulu.schemas;

import com.google.gson.annotations.SerializedName;

public class HuluMetadataSchema {

    @SerializedName("detail_entity")
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details {
        @SerializedName("id")
        private String videoId;

        @SerializedName("_type")
        private String type;

        @SerializedName("series_name")
        private String displayShowTitle;

        @SerializedName("name")
        private String displayTitle;

        /**
         * Holds the duration key as sent; getDuration returns it unchanged, with no unit
         * conversion.
         */
        @SerializedName("duration")
        private long runtimeMS;

        @SerializedName("premiere_date")
        private String releaseYear;

        @SerializedName("number")
        private int episode;

        /**
         * Has no SerializedName, so Gson fills it only from a JSON key named exactly season.
         */
        private int season;

        @SerializedName("description")
        private String synopsis;

        public String getDisplayShowTitle() {
            return displayShowTitle;
        }

        public String getDisplayTitle() {
            return displayTitle;
        }

        public long getDuration() {
            return runtimeMS;
        }

        public int getEpisode() {
            return episode;
        }

        /**
         * Uses the first four characters of premiere_date as the year, e.g. "2019-05-01T00:00:00Z"
         * gives 2019. The string must begin with four digits, or substring or parseInt throws.
         */
        public int getReleaseYear() {
            String year = releaseYear.substring(0, 4);
            return Integer.parseInt(year);
        }

        public int getSeason() {
            return season;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getType() {
            return type;
        }

        public String getVideoId() {
            return  videoId;
        }
    }
}
