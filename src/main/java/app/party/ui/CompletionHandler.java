package app.party.ui;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.SessionResolver;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.provider.amazon.AmazonClient;
import com.aldevel.android.provider.hulu.HuluClient;
import com.aldevel.android.provider.hulu.schemas.PlaylistResponseSchema;
import com.aldevel.android.provider.netflix.NetflixClient;
import com.aldevel.android.util.intercom.event.party.JoinSessionDataEvent;
import com.aldevel.android.util.intercom.event.provider.ParamountBrowseEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;

import app.netflix.callbacks.ManifestAttachment;
import app.fragments.ResponseCompletionListener;
import app.streaming.ResponseHandler;
import app.listeners.ErrorListener;
import http.NetflixLogTag;
import api.AmazonApi;
import resolvers.HuluResolveHandler;
import events.EventBus;
import provider.EpisodeEntry;
import provider.IntPair;
import provider.PromoType;
import provider.Provider;
import provider.ProviderInfo;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import com.android.volley.toolbox.StringRequest;
import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One BiFunction for several CompletableFuture.handle callbacks; kind selects the branch and fixes
 * how target, argument and result are cast. Each branch settles future, either directly or through
 * a later request, and always returns null.
 */
public final class CompletionHandler implements BiFunction {
    public final int kind;
    public final Object target;

    public final CompletableFuture future;
    public final Object argument;

    /**
     * The kind value must match the type of target, or the cast in apply throws
     * ClassCastException.
     */
    public CompletionHandler(Object target, CompletableFuture future, Object argument, int kind) {this.kind = kind; this.target = target; this.future = future; this.argument = argument; };

    public final Object apply(Object result, Object failure) {
        CompletableFuture future = this.future;
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            // Session lookup for joining a party: argument is the party id string passed to
            // WatchParty.
            case 0:
                SessionResolver.SessionData sessionData = (SessionResolver.SessionData) result;
                Throwable throwable = (Throwable) failure;
                HubFragment hubFragment = (HubFragment) target;
                // A failure, a null result and an unavailable provider each show a join error and
                // complete the future exceptionally, so callers always get an outcome.
                if (throwable != null) {
                    hubFragment.showJoinError("There was a problem joining this session. (generic)");
                    future.completeExceptionally(throwable);
                } else if (sessionData == null) {
                    hubFragment.showJoinError("It looks like you were invited to a Cinemeet, but the party link is either invalid or has since expired!");
                    future.completeExceptionally(new RuntimeException("It looks like you were invited to a Cinemeet, but the party link is either invalid or has since expired!"));
                } else {
                    hubFragment.getClass();
                    // Session data and a provider change are posted before the party is created,
                    // so listeners see the joined service first.
                    EventBus.getInstance().post(new JoinSessionDataEvent(sessionData));
                    EventBus.getInstance().post(new ParamountBrowseEvent(null));
                    Provider s = Provider.fetchProvider(sessionData.getVideoService());
                    if (s != null && s.recapEnabled) {
                        EventBus.getInstance().post(new SelectedProviderChangeEvent(sessionData.getVideoService(), Provider.getSelectedProvider().getUpperCaseId(), false, false));
                        hubFragment.party = new WatchParty(hubFragment.player, 2, (String) argument, sessionData.getVideoId(), false);
                        hubFragment.party.roomCode = sessionData.getVideoService();
                        // The future completes as soon as the party object exists, before
                        // connect() finishes; the connection result is handled separately.
                        future.complete(hubFragment.party);
                        hubFragment.party.connect().thenAccept(new ProviderEventHandler(hubFragment, sessionData, 0));
                    } else {
                        hubFragment.showJoinError("The party you were invited to is streaming a service that is not available yet.");
                        future.completeExceptionally(new RuntimeException("The party you were invited to is streaming a service that is not available yet."));
                    }
                }
                return null;
            // Amazon content lookup: result is the JSON body, argument the content id.
            case 1:
                String contentId = (String) argument;
                String content = (String) result;
                Throwable throwable2 = (Throwable) failure;
                AmazonClient amazonClient = (AmazonClient) target;
                amazonClient.getClass();
                if (throwable2 != null) {
                    future.completeExceptionally(throwable2);
                    RemoteLogger.submitLog(LogLevel.ERROR, throwable2, "contentError");
                } else {
                    try {
                        JSONObject contentJson = new JSONObject(content);
                        RemoteLogger.submitLog(LogLevel.PROVIDER, contentJson, "[AmazonClient:getMediaSource:contentJson]");
                        // The manifest URL is the url set named by defaultUrlSetId; any missing
                        // key throws JSONException and fails future.
                        String defaultUrlSetId = contentJson.getJSONObject("playbackUrls").getString("defaultUrlSetId");
                        String manifestUrl = contentJson.getJSONObject("playbackUrls")
                                .getJSONObject("urlSets")
                                .getJSONObject(defaultUrlSetId)
                                .getJSONObject("urls")
                                .getJSONObject("manifest")
                                .getString("url");
                        amazonClient.amazonApi.getClass();
                        CompletableFuture<String> manifest = new CompletableFuture<>();
                        ResponseCompletionListener playlistListener = new ResponseCompletionListener(manifest, 0);
                        ResponseCompletionListener playlistError = new ResponseCompletionListener(manifest, 6);
                        StringRequest request = new StringRequest(0, manifestUrl, playlistListener, playlistError);
                        AmazonApi.requestQueue.add(request);
                        // future is not completed here; ResponseHandler completes it once the
                        // manifest text request finishes.
                        manifest.handle(new ResponseHandler(amazonClient, future, manifestUrl, contentId, 0));
                    } catch (JSONException error) {
                        future.completeExceptionally(error);
                    }
                }
                return null;
            // Hulu playlist response: argument is a second future handed on to HuluResolveHandler.
            case 2:
                String data = (String) result;
                Throwable throwable3 = (Throwable) failure;
                HuluClient huluClient = (HuluClient) target;
                if (throwable3 != null) {
                    huluClient.getClass();
                    future.completeExceptionally(throwable3);
                } else {
                    // The stream URL from the parsed playlist is fetched next; HuluResolveHandler
                    // receives the raw data and schema as well.
                    PlaylistResponseSchema playlistSchema = huluClient.gson.fromJson(data, PlaylistResponseSchema.class);
                    String videoUrl = playlistSchema.getStreamUrl();
                    huluClient.huluApi.getClass();
                    CompletableFuture<String> apiFuture = new CompletableFuture<>();
                    ResponseCompletionListener successListener = new ResponseCompletionListener(apiFuture, 0);
                    ErrorListener errorListener = new ErrorListener(13);
                    StringRequest request = new StringRequest(0, videoUrl, successListener, errorListener);
                    EventBus.requestQueue.add(request);
                    HuluResolveHandler subtitleHandler = new HuluResolveHandler(huluClient, apiFuture, data, playlistSchema, (CompletableFuture) argument);
                    apiFuture.handle(subtitleHandler);
                }
                return null;
            // Netflix metadata branch, built by the three-argument constructor with kind 3.
            default:
                ISpan transaction = (ITransaction) target;
                String data2 = (String) result;
                Throwable throwable4 = (Throwable) failure;
                NetflixLogTag logTag = NetflixClient.rateLimiter;
                if (throwable4 != null) {
                    future.completeExceptionally(throwable4);
                } else {
                    try {
                        JSONObject parsedResponse = new JSONObject(data2);
                        JSONObject videoData = parsedResponse.getJSONObject("video");
                        String type = videoData.getString("type");
                        String title = videoData.getString("title");
                        String videoId = (String) argument;
                        // For shows, the episode whose id equals currentEpisode is located.
                        // nextSeason and nextEpisode are the found 0-based indices plus one, so
                        // the third episode of the first season gives 1 and 3.
                        if (type.equalsIgnoreCase("show")) {
                            String currentEpisode = videoData.getString("currentEpisode");
                            JSONObject episode = new JSONObject();
                            JSONArray seasons = videoData.getJSONArray("seasons");
                            int seasonIndex = 0;
                            int nextSeason = 0;
                            int nextEpisode = 0;
                            String nextEpisodeId = null;
                            while (seasonIndex < seasons.length()) {
                                JSONArray episodes = seasons.getJSONObject(seasonIndex).getJSONArray("episodes");
                                int episodeIndex = 0;
                                while (episodeIndex < episodes.length()) {
                                    JSONObject currentEpisodeObject = episodes.getJSONObject(episodeIndex);
                                    if (currentEpisodeObject.getString("id").equals(currentEpisode)) {
                                        nextSeason = seasonIndex + 1;
                                        nextEpisode = episodeIndex + 1;
                                        // The next id is the following episode in the same season,
                                        // or else the first episode of the next season; after the
                                        // last episode of the last season it stays null.
                                        if (nextEpisode < episodes.length()) {
                                            nextEpisodeId = episodes.getJSONObject(nextEpisode).getString("id");
                                        } else if (nextSeason < seasons.length()) {
                                            nextEpisodeId = seasons.getJSONObject(nextSeason).getJSONArray("episodes").getJSONObject(0).getString("id");
                                        }
                                        episode = currentEpisodeObject;
                                        // break leaves only the episode loop; the season loop
                                        // keeps scanning, so a later season containing the same id
                                        // would override the match.
                                        break;
                                    }
                                    episodeIndex++;
                                }
                                seasonIndex++;
                            }
                            HashMap<PromoType, IntPair> promoCuePoints = new HashMap<>();
                            // If no episode matched, episode is still the empty object and
                            // getJSONObject throws, which the catch turns into a failed future.
                            JSONObject promoObject = episode.getJSONObject("skipMarkers");
                            if (promoObject.has("credit")) {
                                JSONObject creditObject = promoObject.getJSONObject("credit");
                                promoCuePoints.put(PromoType.CREDIT, new IntPair(creditObject.getInt("start"), creditObject.getInt("end")));
                            }
                            if (promoObject.has("recap")) {
                                JSONObject recapObject = promoObject.getJSONObject("recap");
                                promoCuePoints.put(PromoType.RECAP, new IntPair(recapObject.getInt("start"), recapObject.getInt("end")));
                            }
                            // displayRuntime is multiplied by 1000 to give milliseconds; 1500
                            // becomes 1500000.
                            int runtimeMillis = episode.getInt("displayRuntime") * 1000;
                            int creditStart = episode.getInt("creditsOffset");
                            String seriesTitle = videoData.getString("title");
                            videoData.getString("synopsis");
                            HashMap chapterCuePoints = new HashMap<>();
                            EpisodeEntry episodeEntry =
                                    new EpisodeEntry(videoId, title, 0, runtimeMillis, seriesTitle, nextSeason, nextEpisode, nextEpisodeId, creditStart, chapterCuePoints);
                            future.complete(episodeEntry);
                        } else {
                            videoData.getInt("displayRuntime");
                            future.complete(new ProviderInfo(videoId, title));
                        }
                        if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("show")) {
                        }
                    } catch (Exception error) {
                        future.completeExceptionally(error);
                        RemoteLogger.submitLog(LogLevel.ERROR, error);
                        Sentry.configureScope(new ManifestAttachment(data2, 1));
                        transaction.setStatus(SpanStatus.INTERNAL_ERROR);
                        transaction.setThrowable(error);
                        transaction.finish();
                        error.printStackTrace();
                    } finally {
                        transaction.finish();
                    }
                }
                return null;
        }
    }

    /**
     * Constructor for the Netflix branch; it always sets kind to 3, which reaches the default
     * case.
     */
    public CompletionHandler(CompletableFuture future, String argument, ITransaction target) {
        this.kind = 3;
        this.future = future;
        this.argument = argument;
        this.target = target;
    }
}
