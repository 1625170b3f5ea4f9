/*
 * Describes a party session; Gson writes its multi-word fields under snake_case keys.
 */
package com.aldevel.android.telemetry.model

import com.google.gson.annotations.SerializedName

/**
 * The member list is one String, not a collection, sent beside its count.
 */
data class TelemetryPartySession(
    val id: String,
    @SerializedName("start_time_ms") val startTimeMs: Long,
    @SerializedName("connected_members_count") val connectedMembersCount: Int,
    @SerializedName("connected_members_list") val connectedMembersList: String
)
