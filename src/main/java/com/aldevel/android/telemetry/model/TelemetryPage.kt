/*
 * Describes the page a TelemetryItem was recorded on by type, name and URL.
 */
package com.aldevel.android.telemetry.model

data class TelemetryPage(
    val type: String,
    val name: String,
    val url: String
)
