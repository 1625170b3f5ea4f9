/*
 * Gson model of a playback response, carrying the stream URL, the wv_server value, the content eab
 * id, a resume position, ad break times as integers and nested video metadata. The nested metadata
 * holds the end credits time as a string.
 */
package com.aldevel.android.provider.hulu.schemas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlaylistResponseSchema {

    /**
     * Nested object read from video_metadata; the end credits time stays a string, exactly as
     * sent.
     */
    public static class VideoMetadata {
        @SerializedName("end_credits_time")
        private String endCreditsTime;

        public String getEndCreditsTime() {
            return endCreditsTime;
        }
    }

    @SerializedName("ad_break_times")
    private ArrayList<Integer> adBreaks;

    @SerializedName("content_eab_id")
    private String contentEabId;

    @SerializedName("resume_position")
    private int resumePosition;

    @SerializedName("stream_url")
    private String streamUrl;

    @SerializedName("video_metadata")
    private VideoMetadata videoMetadata;

    @SerializedName("wv_server")
    private String wvServer;

    /**
     * Returns the ad_break_times list itself, not a copy, or null when Gson found no such key.
     */
    public ArrayList<Integer> getBreaks() {
        return adBreaks;
    }

    public String getContentEabId() {
        return contentEabId;
    }

    public int getResumePosition() {
        return resumePosition;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public VideoMetadata getVideoMetadata() {
        return videoMetadata;
    }

    public String getWvServer() {
        return wvServer;
    }
}
