/*
 * Places a named, typed component at a row and column, which Gson serializes as row_num and
 * column_num.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryComponent(
    val name: String,
    val type: String,
    @SerializedName("row_num")
    val rowNum: Int,
    @SerializedName("column_num")
    val columnNum: Int
)
