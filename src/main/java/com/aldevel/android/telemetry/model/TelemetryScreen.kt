/*
 * Holds screen width, height and a foldable flag serialized as is_foldable.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryScreen(
    val width: Int,
    val height: Int,
    @SerializedName("is_foldable") val isFoldable: Boolean
)
