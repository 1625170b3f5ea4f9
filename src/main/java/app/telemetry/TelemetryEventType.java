/*
 * Lists the kinds of telemetry events, each tied by Gson's SerializedName to the lowercase string
 * written to and read from JSON in place of the constant's name.
 */
package app.telemetry;

import com.google.gson.annotations.SerializedName;

/**
 * TelemetryItemBuilder stores one of these as the item's event type, and TelemetryReporter.send
 * checks for PAGE_VIEW to update its current page. Renaming a constant leaves the JSON unchanged,
 * but editing an annotation string changes what the receiver gets.
 */
public enum TelemetryEventType {
    @SerializedName("app_launch")
    APP_LAUNCH,

    @SerializedName("app_foreground")
    APP_FOREGROUND,

    @SerializedName("app_close")
    APP_CLOSE,

    @SerializedName("app_background")
    APP_BACKGROUND,

    @SerializedName("app_crash")
    APP_CRASH,

    @SerializedName("page_view")
    PAGE_VIEW,

    @SerializedName("user_click")
    USER_CLICK,

    @SerializedName("error")
    ERROR,

    @SerializedName("chat_send")
    CHAT_SEND,

    @SerializedName("party_start")
    PARTY_START,

    @SerializedName("party_join")
    PARTY_JOIN,

    @SerializedName("party_disconnect")
    PARTY_DISCONNECT,

    @SerializedName("party_reconnect")
    PARTY_RECONNECT,

    @SerializedName("chat_toggle_on")
    CHAT_TOGGLE_ON,

    @SerializedName("chat_toggle_off")
    CHAT_TOGGLE_OFF,

    @SerializedName("video_start")
    VIDEO_START,

    @SerializedName("video_pause")
    VIDEO_PAUSE,

    @SerializedName("video_resume")
    VIDEO_RESUME,

    @SerializedName("video_end")
    VIDEO_END,

    @SerializedName("video_heartbeat")
    VIDEO_HEARTBEAT,

    @SerializedName("video_seek")
    VIDEO_SEEK,

    @SerializedName("video_buffer_empty")
    VIDEO_BUFFER_EMPTY,

    @SerializedName("video_buffer_filled")
    VIDEO_BUFFER_FILLED,

    @SerializedName("app_heartbeat")
    APP_HEARTBEAT,

    @SerializedName("netflix_error")
    NETFLIX_ERROR,

    @SerializedName("netflix_graphql_metadata_success")
    NETFLIX_GRAPHQL_METADATA_SUCCESS,

    @SerializedName("generic_provider_error")
    GENERIC_PROVIDER_ERROR,

    @SerializedName("user_enjoy")
    USER_ENJOY,

    @SerializedName("user_dislike")
    USER_DISLIKE
}
