/*
 * Identifies the app by name and version, both required non-null strings.
 */
package com.aldevel.android.telemetry.model

data class TelemetryApp(
    val name: String,
    val version: String
)
