package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName
import app.telemetry.TelemetryEventType

/**
 * Telemetry event together with the context it was recorded in.
 */
data class TelemetryItem(
    @SerializedName("client_timestamp_ms") val clientTimestampMs: Long,
    val name: TelemetryEventType,
    val user: TelemetryUser,
    val app: TelemetryApp,
    val action: TelemetryAction?,
    val page: TelemetryPage?,
    @SerializedName("app_session") val appSession: TelemetryAppSession,
    @SerializedName("party_session") val partySession: TelemetryPartySession?,
    @SerializedName("video_session") val videoSession: TelemetryVideoSession?,
    val component: TelemetryComponent?,
    val content: TelemetryContent?,
    val message: TelemetryMessage?,
    val device: TelemetryDevice,
    val screen: TelemetryScreen?
)
