/*
 * Final step of the HuluClient metadata lookup: takes the up-next response or its error and
 * completes resultFuture with an EpisodeEntry. The entry combines the HuluMetadataSchema.Details
 * values, the second up-next item's id and the playlist's end-credits time in whole seconds. A
 * package id read from the json field gates the work. Parse failures are logged at DEBUG and fail
 * resultFuture.
 */
package app.playback;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.hulu.HuluClient;
import com.aldevel.android.provider.hulu.schemas.HuluMetadataSchema;
import com.aldevel.android.provider.hulu.schemas.NextEpisodeSchema;
import com.aldevel.android.provider.hulu.schemas.PlaylistResponseSchema;

import provider.EpisodeEntry;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONObject;

public final class NextEpisodeHandler implements BiFunction {

    public final HuluClient client;

    /**
     * The up-next request future this handler is attached to.
     */
    public final CompletableFuture future;
    /**
     * Parsed as JSON when apply runs; MetadataFetcher passes its itemId here.
     */
    public final String json;
    /**
     * Receives the EpisodeEntry or the failure.
     */
    public final CompletableFuture resultFuture;
    /**
     * Stored as the entry's first value; MetadataFetcher passes its token here.
     */
    public final String contentId;
    public final HuluMetadataSchema.Details details;
    public final PlaylistResponseSchema playlist;

    public NextEpisodeHandler(HuluClient huluClient, CompletableFuture completableFuture, String json, CompletableFuture completableFuture2, String str, HuluMetadataSchema.Details details, PlaylistResponseSchema playlistResponseSchema) {
        this.client = huluClient;
        this.future = completableFuture;
        this.json = json;
        this.resultFuture = completableFuture2;
        this.contentId = str;
        this.details = details;
        this.playlist = playlistResponseSchema;
    }

    @Override
    public Object apply(Object o, Object o2) {
        CompletableFuture completableFuture;
        Throwable th;
        String str = this.json;
        CompletableFuture completableFuture2 = this.resultFuture;
        String str2 = this.contentId;
        HuluMetadataSchema.Details details = this.details;
        PlaylistResponseSchema playlistResponseSchema = this.playlist;
        String str3 = (String) o;
        Throwable th2 = (Throwable) o2;
        HuluClient huluClient = this.client;
        huluClient.getClass();
        // A failed up-next request fails both this.future and resultFuture.
        if (th2 != null) {
            this.future.completeExceptionally(th2);
            completableFuture2.completeExceptionally(th2);
        } else {
            try {
                // Any missing key on this path throws JSONException, which the catch turns into a
                // failed resultFuture.
                int i = new JSONObject(str).getJSONObject("details").getJSONObject("vod_items").getJSONObject("focus").getJSONObject("entity").getJSONObject("bundle").getInt("package_id");
                // Packages 16 and 24 are rejected
                if (i == 16 || i == 24) {
                    // Thrown only to reach the catch, so these packages fail resultFuture like any
                    // parse error.
                    throw new UnsupportedContentException();
                }
                NextEpisodeSchema nextEpisodeSchema = (NextEpisodeSchema) huluClient.gson.fromJson(str3, NextEpisodeSchema.class);
                String displayTitle = details.getDisplayTitle();
                details.getSynopsis();
                int releaseYear = details.getReleaseYear();
                long duration = details.getDuration();
                String displayShowTitle = details.getDisplayShowTitle();
                int season = details.getSeason();
                int episode = details.getEpisode();
                // get(1) takes the second up-next item; a list with fewer than two items throws
                // and lands in the catch.
                String id = ((NextEpisodeSchema.EpisodeItem) nextEpisodeSchema.getEpisodeItems().get(1)).getId();
                // endCreditsTime is "HH:MM:SS.f"; converted to seconds
                String endCreditsTime = playlistResponseSchema.getVideoMetadata().getEndCreditsTime();
                // Example: "00:42:15.5" gives 0 + 2520000 + 15000 + 500 = 2535500, and integer
                // division by 1000 yields 2535.
                completableFuture2.complete(new EpisodeEntry(str2, displayTitle, releaseYear, duration, displayShowTitle, season, episode, id, ((int) (Integer.parseInt(endCreditsTime.substring(0, 2)) * 3600000.0d) + (int) (Integer.parseInt(endCreditsTime.substring(3, 5)) * 60000.0d) + (Integer.parseInt(endCreditsTime.substring(6, 8)) * 1000) + (Integer.parseInt(endCreditsTime.substring(9)) * 100)) / 1000, new HashMap()));
            } catch (Exception e) {
                // Only resultFuture is failed here, and the log level is DEBUG.
                completableFuture = completableFuture2;
                th = e;
                RemoteLogger.submitLog(LogLevel.DEBUG, th);
                completableFuture.completeExceptionally(th);
                return null;
            }
        }
        return null;
    }
}
