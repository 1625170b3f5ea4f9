/*
 * Gson-mapped record of one video session's playback status and millisecond timings, where
 * SerializedName sets the JSON keys, so timestampMs reads and writes "video_ts_ms".
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryVideoSession(
    val id: String,
    @SerializedName("start_time_ms") val startTimeMs: Long,
    val status: Status,
    @SerializedName("heartbeat_duration_ms") val heartbeatDurationMs: Long,
    @SerializedName("total_duration_ms") val totalDurationMs: Long,
    @SerializedName("video_ts_ms") val timestampMs: Long,
    @SerializedName("party_ts_ms") val partyTimestampMs: Long
) {

    /**
     * Gson maps each constant to the lowercase string in its SerializedName, so PLAYING is written
     * as "playing" and "playing" is read as PLAYING.
     */
    enum class Status {
        @SerializedName("starting")
        STARTING,
        @SerializedName("playing")
        PLAYING,
        @SerializedName("paused")
        PAUSED,
        @SerializedName("buffering")
        BUFFERING,
        @SerializedName("finished")
        FINISHED,
        @SerializedName("unknown")
        UNKNOWN
    }

}
