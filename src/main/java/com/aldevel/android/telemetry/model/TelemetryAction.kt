/*
 * Records an action's required reason plus optional source and description.
 */
package com.aldevel.android.telemetry.model

data class TelemetryAction(
    val source: String?,
    val reason: String,
    val description: String?
)
