/*
 * Holds a message's id and text for a TelemetryItem.
 */
package com.aldevel.android.telemetry.model

data class TelemetryMessage(
    val id: String,
    val text: String
)
