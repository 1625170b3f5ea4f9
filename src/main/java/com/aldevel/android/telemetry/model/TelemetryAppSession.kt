/*
 * Carries a session id, start time in milliseconds and event number; Gson writes those two as
 * snake_case keys.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryAppSession(
    val id: String,
    @SerializedName("start_time_ms")
    val startTimeMs: Long,
    @SerializedName("event_number")
    val eventNumber: Int
)
