/*
 * Handles a JSON string and Throwable pair from a metadata request. A Throwable fails the future
 * and is logged; otherwise the catalog entry is parsed. A movie, matched case-insensitively on
 * entityType, completes the future with a ProviderInfo of content id and title. Any other type
 * completes it with an EpisodeEntry built from runtime, episode, season and series title. A JSON
 * error is logged and fails the future, and apply returns null in every case.
 */
package app.streaming;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;


import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import provider.EpisodeEntry;
import provider.ProviderInfo;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataCallback implements BiFunction {
  public final int kind;
  public final String contentId;
  public final CompletableFuture future;

  public MetadataCallback(CompletableFuture completableFuture, String str) {
    // kind is fixed at 0 here, so apply always takes the parsing branch.
    this.kind = 0;
    this.future = completableFuture;
    this.contentId = str;
  }

  public @Override
  final Object apply(Object obj, Object obj2) {
    int i = this.kind;
    CompletableFuture completableFuture = this.future;
    String str = this.contentId;
    switch (i) {
      case 0:
        String str2 = (String) obj;
        Throwable th = (Throwable) obj2;
        if (th != null) {
          completableFuture.completeExceptionally(th);
          RemoteLogger.submitLog(LogLevel.ERROR, th, "metadataError");
        } else {
          try {
            JSONObject jSONObject = new JSONObject(str2);
            RemoteLogger.submitLog(LogLevel.PROVIDER, jSONObject, "[AmazonClient:getMetadata:metadataJson]");
            JSONObject jSONObject2 = jSONObject.getJSONObject("catalogMetadata").getJSONObject("catalog");
            String string = jSONObject2.getString("entityType");
            String string2 = jSONObject2.getString("title");
            // Seconds are scaled to milliseconds, e.g. 5400 becomes 5400000.
            int i2 = jSONObject2.getInt("runtimeSeconds") * 1000;
            // Reading synopsis still requires the key to exist; if it is missing, JSONException is
            // thrown.
            jSONObject2.getString("synopsis");
            boolean equalsIgnoreCase = string.equalsIgnoreCase("movie");
            if (equalsIgnoreCase) {
              completableFuture.complete(new ProviderInfo(str, string2));
            } else {
              int i3 = jSONObject2.getInt("episodeNumber");
              // tvAncestors is read by position: element 0 supplies the season number and element
              // 1 the series title. An array shorter than two throws JSONException.
              JSONArray jSONArray = jSONObject.getJSONObject("catalogMetadata").getJSONObject("family").getJSONArray("tvAncestors");
              completableFuture.complete(new EpisodeEntry(str, string2, 0, i2, jSONArray.getJSONObject(1).getJSONObject("catalog").getString("title"), jSONArray.getJSONObject(0).getJSONObject("catalog").getInt("seasonNumber"), i3, null, 0, new HashMap()));
            }
          } catch (JSONException e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e, "metadataJson error");
            completableFuture.completeExceptionally(e);
          }
        }
        return null;
    }
    return null;
  }
}
