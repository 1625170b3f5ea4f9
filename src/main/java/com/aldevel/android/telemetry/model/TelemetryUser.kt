/*
 * Identifies the user; id and name may be null, login state never is.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryUser(
    val id: String?,
    val name: String?,
    @SerializedName("is_logged_in") val isLoggedIn: Boolean
)
