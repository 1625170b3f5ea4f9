/*
 * Continues a metadata lookup once a provider response string or a Throwable arrives, in one of
 * two modes fixed by the constructor. Mode 0 (HuluClient) parses a playlist response, queues an
 * up-next request through ProviderExecutor and hands that request's outcome to NextEpisodeHandler,
 * which completes the pending future. Mode 1 (NetflixClient) walks a JSON graph. It either
 * completes future at once with a ProviderInfo or requests episode details and passes everything
 * parsed to EpisodeHandler. In both modes an upstream Throwable fails future and nothing else
 * runs.
 */
package app.playback;

import app.fragments.ResponseCompletionListener;
import app.netflix.callbacks.EpisodeHandler;
import app.netflix.callbacks.ManifestAttachment;
import app.network.ProviderExecutor;
import app.playback.requests.ServiceRequest;
import text.StringFormatter;

import provider.ProviderClient;
import provider.ProviderInfo;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.hulu.HuluClient;
import com.aldevel.android.provider.hulu.schemas.HuluMetadataSchema;
import com.aldevel.android.provider.hulu.schemas.PlaylistResponseSchema;
import com.aldevel.android.provider.netflix.NetflixClient;

import io.sentry.B_2;
import io.sentry.C_2;
import io.sentry.SpanStatus;
import io.sentry.k0_2;

import android.webkit.CookieManager;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONObject;

public final class MetadataFetcher implements BiFunction {

    /**
     * A NetflixClient in mode 1 and a HuluClient in mode 0; apply casts it by mode, and each
     * constructor sets both together.
     */
    public final ProviderClient client;

    /**
     * Fails on an upstream error in both modes; in mode 1 it also takes the ProviderInfo result or
     * goes to EpisodeHandler.
     */
    public final CompletableFuture future;

    public final String itemId;
    public final String token;
    /**
     * A String passed to fetchEpisodeDetails in mode 1; in mode 0 a CompletableFuture that
     * NextEpisodeHandler completes with the result.
     */
    public final Object pending;

    /**
     * The C_2 value in mode 1; the HuluMetadataSchema.Details copied into the episode entry in
     * mode 0.
     */
    public final Object details;

    /**
     * 1 from the NetflixClient constructor, 0 from the HuluClient one; any value but 0 takes the
     * second branch.
     */
    public final int mode;

    /**
     * The third string lands in pending, not token; argument order differs from the other
     * constructor.
     */
    public MetadataFetcher(NetflixClient netflixClient, CompletableFuture completableFuture, String str, String str2, String str3, C_2 span) {
        this.mode = 1;
        this.client = netflixClient;
        this.future = completableFuture;
        this.itemId = str;
        this.token = str2;
        this.pending = str3;
        this.details = span;
    }

    public MetadataFetcher(HuluClient huluClient, CompletableFuture completableFuture, String str, CompletableFuture completableFuture2, String str2, HuluMetadataSchema.Details details) {
        this.mode = 0;
        this.client = huluClient;
        this.future = completableFuture;
        this.itemId = str;
        this.pending = completableFuture2;
        this.token = str2;
        this.details = details;
    }

    @Override
    public Object apply(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                String str = (String) o;
                Throwable th = (Throwable) o2;
                HuluClient huluClient = (HuluClient) this.client;
                CompletableFuture<Object> completableFuture = this.future;
                String str2 = this.itemId;
                CompletableFuture completableFuture2 = (CompletableFuture) this.pending;
                String str3 = this.token;
                HuluMetadataSchema.Details details = (HuluMetadataSchema.Details) this.details;
                // getClass() only forces a NullPointerException when the client is null.
                huluClient.getClass();
                if (th != null) {
                    completableFuture.completeExceptionally(th);
                    return null;
                }
                // o is the playlist response text; its content EAB id keys the up-next query.
                PlaylistResponseSchema playlistResponseSchema = (PlaylistResponseSchema) huluClient.gson.fromJson(str, PlaylistResponseSchema.class);
                String contentEabId = playlistResponseSchema.getContentEabId();
                huluClient.api.getClass();
                CompletableFuture<Object> completableFuture3 = new CompletableFuture<>();
                // The cookie stored for the up-next URL is sent with the request.
                String cookie = CookieManager.getInstance().getCookie("https://discover.hulu.com/content/v3/browse/upnext?");
                String format = StringFormatter.concat("https://discover.hulu.com/content/v3/browse/upnext?current_eab=", contentEabId);
                // The listener is bound to completableFuture3. Attaching handle after enqueue is
                // still reliable, because a CompletableFuture runs a handler at once if it is
                // already complete.
                ProviderExecutor.instance.enqueue(new ServiceRequest(format, new ResponseCompletionListener(completableFuture3, 0), new app.listeners.ErrorListener(13), cookie, 3));
                // itemId becomes NextEpisodeHandler's JSON text for the package check, and token
                // becomes the id stored in the entry.
                completableFuture3.handle(new NextEpisodeHandler(huluClient, completableFuture3, str2, completableFuture2, str3, details, playlistResponseSchema));
                return null;

            default:
                String str4 = this.itemId;
                String str5 = this.token;
                String str6 = (String) this.pending;
                B_2 span = (C_2) this.details;
                String str7 = (String) o;
                Throwable th2 = (Throwable) o2;
                NetflixClient netflixClient = (NetflixClient) this.client;
                netflixClient.getClass();
                CompletableFuture completableFuture4 = this.future;
                if (th2 != null) {
                    completableFuture4.completeExceptionally(th2);
                } else {
                    try {
                        JSONObject jSONObject = new JSONObject(str7);
                        JSONObject jSONObject2 = jSONObject.getJSONObject("jsonGraph").getJSONObject("videos");
                        String string = jSONObject2.getJSONObject(str4).getJSONObject("itemSummary").getJSONObject("value").getString("type");
                        // The ancestor id is read before the type check. Even a non-episodic item
                        // therefore needs an ancestor entry with title and synopsis under videos,
                        // or a JSONException ends in the catch.
                        String string2 = jSONObject2.getJSONObject(str4).getJSONObject("ancestor").getJSONArray("value").getString(1);
                        // For a show, the current episode of the current season is used
                        String episodeId;
                        if (string.equalsIgnoreCase("show")) {
                            // Example: if seasonList.current.value is [x, "S1"],
                            // seasons.S1.episodes.current.value[1] gives the episode id.
                            episodeId = jSONObject.getJSONObject("jsonGraph").getJSONObject("seasons").getJSONObject(jSONObject2.getJSONObject(str4).getJSONObject("seasonList").getJSONObject("current").getJSONArray("value").getString(1)).getJSONObject("episodes").getJSONObject("current").getJSONArray("value").getString(1);
                        } else {
                            episodeId = str4;
                        }
                        JSONObject jSONObject3 = jSONObject2.getJSONObject(episodeId).getJSONObject("itemSummary").getJSONObject("value");
                        String string3 = jSONObject3.getString("title");
                        int i = jSONObject3.getInt("releaseYear");
                        // The runtime is scaled by 1000, e.g. 2700 becomes 2700000.
                        int i2 = jSONObject3.getInt("infoDensityRuntime") * 1000;
                        String string4 = jSONObject2.getJSONObject(string2).getJSONObject("title").getString("value");
                        String string5 = jSONObject2.getJSONObject(string2).getJSONObject("synopsis").getString("value");
                        // Types other than episode or show (ignoring case) finish here with the
                        // item id and title, so season and episode are read only for episodic
                        // items.
                        if (!string.equalsIgnoreCase("episode") && !string.equalsIgnoreCase("show")) {
                            completableFuture4.complete(new ProviderInfo(str4, string3));
                        } else {
                            int episode = jSONObject3.getInt("episode");
                            int season = jSONObject3.getInt("season");
                            // The request uses the original item id, not episodeId; EpisodeHandler
                            // receives the future and every parsed value.
                            netflixClient.api.fetchEpisodeDetails(str4, str5, str6).handle(new EpisodeHandler(completableFuture4, episodeId, string3, string5, i, i2, string4, season, episode, string, str4, jSONObject2));
                        }
                    } catch (Exception e) {
                        // A parse failure fails the future and is logged at ERROR. The raw
                        // response goes to k0_2.d in a ManifestAttachment before the span calls.
                        completableFuture4.completeExceptionally(e);
                        RemoteLogger.submitLog(LogLevel.ERROR, e);
                        k0_2.d(new ManifestAttachment(str7, 2));
                        span.a(SpanStatus.INTERNAL_ERROR);
                        span.j(e);
                        span.q();
                        e.printStackTrace();
                    } finally {
                        // Reached after success and after the catch, but never when an upstream
                        // Throwable arrived, since that path skips the try.
                        span.q();
                    }
                }
                return null;
        }
    }
}
