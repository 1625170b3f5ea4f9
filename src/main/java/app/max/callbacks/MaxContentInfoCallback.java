/*
 * Completes a pending future with an EpisodeEntry. The entry combines episode details captured at
 * construction with the id of the next item, which is read from a later response. Instances are
 * passed to CompletableFuture.handle, so apply receives either the response string or a Throwable.
 * Mode 0 reads data[0].id, and any other mode reads result.data[0].content_id; the mode also
 * decides whether the duration is converted. A parse failure is logged and still completes the
 * future normally, with a fallback next id.
 */
package app.max.callbacks;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import provider.EpisodeEntry;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class MaxContentInfoCallback implements BiFunction {

    public final int mode;

    public final CompletableFuture future;

    public final String episodeId;

    public final String title;

    public final int duration;

    public final String seriesTitle;

    public final int seasonNumber;

    public final int episodeNumber;

    // The description is accepted but not stored
    public MaxContentInfoCallback(CompletableFuture future, String episodeId, String title, String description,
            int duration, String seriesTitle, int seasonNumber, int episodeNumber, int mode) {
        this.mode = mode;
        this.future = future;
        this.episodeId = episodeId;
        this.title = title;
        this.duration = duration;
        this.seriesTitle = seriesTitle;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
    }

    @Override
    public final Object apply(Object response, Object iter) {
        String seasonData = (String) response;

        Throwable err = (Throwable) iter;

        CompletableFuture completableFuture = this.future;

        // An upstream failure is forwarded as-is, nothing is parsed, and the captured episode
        // fields go unused.
        if (err != null) {
            completableFuture.completeExceptionally(err);
        } else if (this.mode == 0) {

            // Duration is given in seconds here
            String nextEpisodeId;
            try {
                JSONObject episodeData = new JSONObject(seasonData);
                // getJSONArray and getJSONObject(0) throw JSONException when the key is absent or
                // the array is empty. That sends control to the fallback below instead of failing
                // the future.
                nextEpisodeId = episodeData.getJSONArray("data").getJSONObject(0).getString("id");

                HashMap map = new HashMap<>();

                // The long literal makes the multiplication happen in long arithmetic, so a large
                // second count cannot overflow int; for example 2700 seconds becomes 2700000.
                long durationMs = this.duration * 1000L;

                completableFuture.complete(new EpisodeEntry(
                        this.episodeId, this.title, 0, durationMs, this.seriesTitle, this.seasonNumber,
                        this.episodeNumber,
                        nextEpisodeId,
                        0, map));
                return null;

            } catch (JSONException e) {
                RemoteLogger.submitLog(LogLevel.ERROR, e);
                HashMap fallbackMap = new HashMap<>();

                long durationMs = this.duration * 1000L;

                // After a parse failure in mode 0 the next id is an empty string, while the other
                // mode uses null, so readers of the entry see a different empty value per mode.
                completableFuture.complete(new EpisodeEntry(
                        this.episodeId, this.title, 0, durationMs, this.seriesTitle, this.seasonNumber,
                        this.episodeNumber,
                        "",
                        0, fallbackMap));
            }

        } else {

            String nextContentId;
            try {
                JSONObject episodeData = new JSONObject(seasonData);
                nextContentId = episodeData.getJSONObject("result").getJSONArray("data").getJSONObject(0)
                        .getString("content_id");

                HashMap map = new HashMap<>();

                // No unit conversion here: the stored duration is passed on exactly as received,
                // so 2700 stays 2700.
                long durationValue = this.duration;

                completableFuture.complete(new EpisodeEntry(
                        this.episodeId, this.title, 0, durationValue, this.seriesTitle, this.seasonNumber,
                        this.episodeNumber,
                        nextContentId,
                        0, map));
                return null;

            } catch (JSONException e) {
                RemoteLogger.submitLog(LogLevel.ERROR, e);
                HashMap fallbackMap = new HashMap<>();

                long durationValue = this.duration;

                completableFuture.complete(new EpisodeEntry(
                        this.episodeId, this.title, 0, durationValue, this.seriesTitle, this.seasonNumber,
                        this.episodeNumber,
                        null,
                        0, fallbackMap));
            }

        }
        // The null return only becomes the value of the stage that handle creates; the entry
        // itself reaches callers through the completed future.
        return null;
    }

}
