/*
 * Describes the device, its operating system and whether battery save mode is on.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

/**
 * Only installId and firebaseId may be null; Gson writes firebaseId under the key fbid and the
 * other annotated camelCase fields in snake_case.
 */
data class TelemetryDevice(
    @SerializedName("install_id")
    val installId: String?,
    val manufacturer: String,
    val name: String,
    val model: String,
    val version: String,
    @SerializedName("os_name")
    val osName: String,
    @SerializedName("os_version")
    val osVersion: String,
    val type: String,
    @SerializedName("battery_save_mode")
    val batterySaveMode: Boolean,
    @SerializedName("fbid")
    val firebaseId: String?
)
