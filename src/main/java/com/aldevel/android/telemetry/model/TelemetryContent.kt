/*
 * Describes content by id, url, name, service and type, with nullable season, episode and
 * episodeName, the last serialized as episode_name.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

data class TelemetryContent(
    val id: String,
    val url: String,
    val name: String,
    val service: String,
    val type: String,
    val season: Int?,
    val episode: Int?,
    @SerializedName("episode_name")
    val episodeName: String?
)
