/*
 * Client for a streaming provider's API that keeps login tokens, a service configuration and the
 * current title's metadata in mutable fields, and uses them to resolve a playable stream. The
 * public overrides queue a task on one shared single-thread executor and return an incomplete
 * CompletableFuture for that task to finish. The static helpers read endpoint descriptions from
 * serviceConfig, fill the URL and Authorization templates with replaceFirst, send through
 * HttpRequest and treat any non-2xx status as failure. Loading a title runs ensureFreshToken, then
 * a metadata request that rebuilds mediaInfo, then a playback request that sets streamUrl, and
 * last loadDrmLicense; each step reports failure by returning false or null rather than throwing.
 */
package com.aldevel.android.provider.disney;

import http.HttpRequest;

import http.HttpResponse;

import app.streaming.FutureCompleter;

import provider.Provider;
import provider.ProviderClient;

import provider.disney.DisneyInitTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.core.DispatchTask;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DisneyClient extends ProviderClient {
    /**
     * Static, so every DisneyClient instance shares this one-thread pool, and its queued tasks run
     * one after another rather than in parallel.
     */
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Returns the same constant on every call; no client field affects it.
     */
    public static final String getHubViewableId() {
        return "00000000-0000-0000-0000-000000000000";
    }

    /**
     * The context argument is not used; the provider record is looked up by its key and handed to
     * ProviderClient.
     */
    public DisneyClient(Context context) {
        super(Provider.fetchProvider("DISNEY"));
    }

    /**
     * playableId and availId are set together by getDeeplinkPlayableId from the first deeplink
     * action. playableId goes into the requestPlaybackById body and availId into the
     * loadExploreVideoInfo URL. Both stay empty until a deeplink resolves.
     */
    public String playableId = "";
    public String availId = "";

    /**
     * Only read by saveConfig, which writes it under "uuid"; while it is null the org.json put
     * drops that key.
     */
    public String deviceId = null;
    /**
     * Every request helper walks services.<name>.client... inside this object, so it must be
     * loaded before any of them run; while it is null their lookups throw and they report failure.
     */
    public JSONObject serviceConfig = null;
    /**
     * A non-null value is all isLoggedIn checks. It is substituted into endpoint Authorization
     * templates, sent raw by the playback requests and prefixed with "Bearer " by
     * loadExploreVideoInfo.
     */
    public String accessToken = null;
    public String refreshToken = null;
    public String streamUrl;
    public JSONObject widevineLicense = null;
    /**
     * Epoch seconds after which ensureFreshToken asks for a new token; 0 forces a refresh on the
     * next check.
     */
    public long tokenExpiry = 0;

    /**
     * Replaced as a whole by loadVideoInfo and loadExploreVideoInfo; loadUpNextInfo only adds a
     * key, so it needs one of those to have run first.
     */
    public JSONObject mediaInfo = null;

    /**
     * Does no network work itself: the timestamp and str are only logged, and a FutureCompleter
     * built with the argument 8 completes the returned future on the executor.
     */
    @Override
    public final CompletableFuture fetchMessages(long timestamp, String str) {
        Log.v("disney", "postBookmarkUpdate timestamp:" + timestamp);
        CompletableFuture completableFuture = new CompletableFuture();
        executor.execute(new FutureCompleter(completableFuture, 8));
        return completableFuture;
    }

    /**
     * The map argument is ignored; the same DisneyInitTask class is queued here with mode 0 and by
     * fetchUserData with mode 1.
     */
    @Override
    public final CompletableFuture sendDefaultRequest(HashMap hashMap) {
        Log.v("disney", "initialize");
        CompletableFuture completableFuture = new CompletableFuture();
        executor.execute(new DisneyInitTask(this, completableFuture, 0));
        return completableFuture;
    }

    /**
     * Looks only at accessToken, not tokenExpiry, so an expired token still reports true; expiry
     * is handled by ensureFreshToken before loads.
     */
    @Override
    public final boolean isLoggedIn() {
        boolean ready = this.accessToken != null;
        Log.v("disney", "isReady " + ready);
        return ready;
    }

    /**
     * Hands this client, the string and the future to a DispatchTask with the arguments 12 and
     * false.
     */
    @Override
    public final CompletableFuture fetchSession(String str) {
        CompletableFuture completableFuture = new CompletableFuture();
        executor.execute(new DispatchTask(this, str, completableFuture, 12, false));
        return completableFuture;
    }

    /**
     * The string argument is ignored; only the task mode differs from sendDefaultRequest.
     */
    @Override
    public final CompletableFuture fetchUserData(String str) {
        CompletableFuture completableFuture = new CompletableFuture();
        executor.execute(new DisneyInitTask(this, completableFuture, 1));
        return completableFuture;
    }

    /**
     * Reads the refresh token from the app-wide preferences rather than the refreshToken field,
     * posts a GraphQL refreshToken mutation through sendRequest on the orchestration endpoint, and
     * takes the new tokens from extensions.sdk.token of the reply. Returns true only when the
     * reply parses and all fields are stored.
     */
    public static boolean refreshAccountSession(DisneyClient disneyClient) {
        boolean refreshed = false;
        try {
            JSONObject input = new JSONObject();
            input.put("refreshToken", AldevelApplication.preferences.getString("disneyRefreshToken", ""));
            JSONObject endpoint = disneyClient.serviceConfig.getJSONObject("services").getJSONObject("orchestration").getJSONObject("client").getJSONObject("endpoints").getJSONObject("refreshToken");
            JSONObject body = new JSONObject();
            body.put("query", "mutation refreshToken($input: RefreshTokenInput!) { refreshToken(refreshToken: $input) {activeSession { sessionId}} }");
            body.put("operationName", "refreshToken");
            JSONObject variables = new JSONObject();
            variables.put("input", input);
            body.put("variables", variables);
            // sendRequest returns null both for a non-2xx status and for any exception, so this
            // single check covers both.
            JSONObject response = disneyClient.sendRequest(endpoint, body);
            if (response == null) {
                RemoteLogger.submitLog(LogLevel.ERROR, "exchangeRefreshForAccountAccessToken failed");
                return false;
            }
            JSONObject token = response.getJSONObject("extensions").getJSONObject("sdk").getJSONObject("token");
            // expiresIn is relative seconds; adding the current epoch second makes it absolute,
            // e.g. expiresIn 3600 at second 1000 gives tokenExpiry 4600, the value
            // ensureFreshToken compares against.
            disneyClient.tokenExpiry = ((long) token.getInt("expiresIn")) + (System.currentTimeMillis() / 1000);
            disneyClient.accessToken = token.getString("accessToken");
            disneyClient.refreshToken = token.getString("refreshToken");
            // Saved under disneyRefreshToken in the app preferences, a different store from the
            // "cfg" entry written by saveConfig; apply writes asynchronously.
            AldevelApplication.preferences.edit().putString("disneyRefreshToken", disneyClient.refreshToken).apply();
            return true;
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            return refreshed;
        }
    }

    /**
     * Resolves a deeplink into the IDs needed for playback. On success the IDs land in playableId
     * and availId and the return value is only a non-null marker; any non-2xx status or exception
     * gives null. Substituted values must not contain '$' or '\', which replaceFirst treats as
     * group references and escapes.
     */
    public static String getDeeplinkPlayableId(DisneyClient disneyClient, String deeplinkId) {
        String result = null;
        try {
            JSONObject endpoint = disneyClient.serviceConfig.getJSONObject("services").getJSONObject("content").getJSONObject("client").getJSONObject("endpoints").getJSONObject("getDeeplink");
            String href = endpoint.getString("href");
            String method = endpoint.getString("method");
            JSONObject endpointHeaders = endpoint.getJSONObject("headers");
            String accept = endpointHeaders.getString("Accept");
            String authorization = endpointHeaders.getString("Authorization");
            String contentType = endpointHeaders.getString("Content-Type");
            // The {refIdType} slot also receives an extra query parameter: a template holding
            // {refIdType} and {refId}, with deeplinkId "x1", gets "deeplinkId&action=playback" and
            // "x1" in their places.
            String url = href.replaceFirst("\\{refIdType\\}", "deeplinkId&action=playback").replaceFirst("\\{refId\\}", deeplinkId);
            String authHeader = authorization.replaceFirst("\\{accessToken\\}", disneyClient.accessToken);
            HttpRequest request = new HttpRequest(2);
            HashMap headers = (HashMap) request.headers;
            headers.put("Content-Type", contentType);
            headers.put("Accept", accept);
            headers.put("Authorization", authHeader);
            HttpResponse response;
            // The endpoint's configured method chooses the verb; any method other than GET is sent
            // as a POST with no body.
            if ("GET".equals(method)) {
                response = request.get(url);
            } else {
                response = request.send("POST", url, null);
            }
            // Integer division groups statuses by hundreds, e.g. 204 / 100 = 2 passes while 304 /
            // 100 = 3 fails.
            if (2 != response.statusCode / 100) {
                RemoteLogger.submitLog(LogLevel.ERROR, "disneyfailed code:" + response.statusCode + " " + response.text());
            } else {
                JSONObject json = response.json();
                result = "playableId";
                // Only the first action is read; an empty actions array throws, and the catch
                // turns that into a null result.
                disneyClient.playableId = json.getJSONObject("data").getJSONObject("deeplink").getJSONArray("actions").getJSONObject(0).getString("resourceId");
                disneyClient.availId = json.getJSONObject("data").getJSONObject("deeplink").getJSONArray("actions").getJSONObject(0).getString("availId");
            }
        } catch (Exception e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
        }
        return result;
    }

    /**
     * Looks up the next item after contentId and stores its contentId as nextEpisodeId in the
     * existing mediaInfo. The query uses fixed apiVersion, maturity and "en-US" values plus the
     * country code from the saved service info. Returns false on a non-2xx status or on any
     * exception, including mediaInfo still being null.
     */
    public static boolean loadUpNextInfo(DisneyClient disneyClient, String contentId) {
        JSONObject json = null;
        boolean loaded;
        try {
            JSONObject endpoint = disneyClient.serviceConfig.getJSONObject("services").getJSONObject("content").getJSONObject("client").getJSONObject("endpoints").getJSONObject("getUpNext");
            String href = endpoint.getString("href");
            String method = endpoint.getString("method");
            JSONObject endpointHeaders = endpoint.getJSONObject("headers");
            String accept = endpointHeaders.getString("Accept");
            String authorization = endpointHeaders.getString("Authorization");
            String contentType = endpointHeaders.getString("Content-Type");
            // If the saved service info is absent or lacks location.countryCode, parsing throws
            // here and the method returns false.
            String serviceInfo = AldevelApplication.preferences.getString("disneyLsServiceInfo", "");
            String region = new JSONObject(serviceInfo).getJSONObject("location").getString("countryCode");
            String url = href.replaceFirst("\\{apiVersion\\}", "5.1").replaceFirst("\\{region\\}", region)
                    .replaceFirst("\\{kidsModeEnabled\\}", "false").replaceFirst("\\{impliedMaturityRating\\}", "1830")
                    .replaceFirst("\\{appLanguage\\}", "en-US").replaceFirst("\\{contentId\\}", contentId);
            String authHeader = authorization.replaceFirst("\\{accessToken\\}", disneyClient.accessToken);
            HttpRequest request = new HttpRequest(2);
            HashMap headers = (HashMap) request.headers;
            headers.put("Content-Type", contentType);
            headers.put("Accept", accept);
            headers.put("Authorization", authHeader);
            HttpResponse response;
            if ("GET".equals(method)) {
                response = request.get(url);
            } else {
                response = request.send("POST", url, null);
            }
            if (2 != response.statusCode / 100) {
                RemoteLogger.submitLog(LogLevel.ERROR, "failed code:" + response.statusCode + " " + response.text());
                loaded = false;
            } else {
                json = response.json();
                // Only the first up-next item is used; an empty list throws and ends as false.
                JSONObject nextItem = json.getJSONObject("data").getJSONObject("UpNext").getJSONArray("items").getJSONObject(0);
                disneyClient.mediaInfo.put("nextEpisodeId", nextItem.getString("contentId"));
                loaded = true;
            }
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            // json is still null when the failure came before parsing; the inner catch absorbs the
            // resulting exception so only the first error is reported.
            try {
                Log.v("disney", "getNextEpisodeInfo " + json.toString(2));
            } catch (Throwable ignored) {
            }
            loaded = false;
        }
        return loaded;
    }

    /**
     * Refreshes the token if needed, fetches video metadata, rebuilds mediaInfo, fills the
     * playback URL's {scenario} slot and passes it to requestStreamUrl. Returns true only when
     * that whole chain, including loadDrmLicense, succeeds.
     */
    public static boolean loadVideoInfo(DisneyClient disneyClient, String contentId) {
        if (!disneyClient.ensureFreshToken()) {
            Log.e("disney", "getVideoInfo -> refreshToken failed");
        } else {
            JSONObject json = null;
            try {
                JSONObject endpoint = disneyClient.serviceConfig.getJSONObject("services").getJSONObject("content").getJSONObject("client").getJSONObject("endpoints").getJSONObject("getDmcVideo");
                String href = endpoint.getString("href");
                String method = endpoint.getString("method");
                JSONObject endpointHeaders = endpoint.getJSONObject("headers");
                String accept = endpointHeaders.getString("Accept");
                String authorization = endpointHeaders.getString("Authorization");
                String contentType = endpointHeaders.getString("Content-Type");
                String serviceInfo = AldevelApplication.preferences.getString("disneyLsServiceInfo", "");
                String region = new JSONObject(serviceInfo).getJSONObject("location").getString("countryCode");
                // Same template filling as loadUpNextInfo except that appLanguage is "en" here.
                String url = href.replaceFirst("\\{apiVersion\\}", "5.1").replaceFirst("\\{region\\}", region)
                        .replaceFirst("\\{kidsModeEnabled\\}", "false")
                        .replaceFirst("\\{impliedMaturityRating\\}", "1830").replaceFirst("\\{appLanguage\\}", "en")
                        .replaceFirst("\\{contentId\\}", contentId);
                String authHeader = authorization.replaceFirst("\\{accessToken\\}", disneyClient.accessToken);
                HttpRequest request = new HttpRequest(2);
                HashMap headers = (HashMap) request.headers;
                headers.put("Content-Type", contentType);
                headers.put("Accept", accept);
                headers.put("Authorization", authHeader);
                HttpResponse response;
                if ("GET".equals(method)) {
                    response = request.get(url);
                } else {
                    response = request.send("POST", url, null);
                }
                if (2 == response.statusCode / 100) {
                    json = response.json();
                    JSONObject video = json.getJSONObject("data").getJSONObject("DmcVideo").getJSONObject("video");
                    JSONObject text = video.getJSONObject("text");
                    String title = text.getJSONObject("title").getJSONObject("full").getJSONObject("program")
                            .getJSONObject("default").getString("content");
                    String description = text.getJSONObject("description").getJSONObject("full")
                            .getJSONObject("program").getJSONObject("default").getString("content");
                    // Only the first release entry is read; getInt throws if releaseYear is
                    // missing, which ends the load as false.
                    int releaseYear = video.getJSONArray("releases").getJSONObject(0).getInt("releaseYear");
                    JSONObject mediaMetadata = video.getJSONObject("mediaMetadata");
                    int runtimeMillis = mediaMetadata.getInt("runtimeMillis");
                    // isNull is true for a missing key and for a JSON null, so either one marks
                    // the item as a movie.
                    boolean isEpisode = !video.isNull("episodeSequenceNumber");
                    String playbackUrl = video.getJSONObject("mediaMetadata").getJSONArray("playbackUrls").getJSONObject(0)
                            .getString("href").replaceFirst("\\{scenario\\}", "restricted-drm-ctr-sw");
                    // A fresh object drops any nextEpisodeId added by loadUpNextInfo for the
                    // previous title.
                    disneyClient.mediaInfo = new JSONObject();
                    disneyClient.mediaInfo.put("id", contentId);
                    disneyClient.mediaInfo.put("title", title);
                    disneyClient.mediaInfo.put("summary", description);
                    disneyClient.mediaInfo.put("posterUrl", "");
                    disneyClient.mediaInfo.put("releaseYear", releaseYear);
                    disneyClient.mediaInfo.put("runtimeMs", runtimeMillis);
                    disneyClient.mediaInfo.put("isEpisode", isEpisode);
                    // For episodes the program title moves to episodeTitle and title is
                    // overwritten with the series title; missing season or episode numbers default
                    // to 0 through optInt.
                    if (isEpisode) {
                        disneyClient.mediaInfo.put("episodeTitle", title);
                        disneyClient.mediaInfo.put("title",
                                text.getJSONObject("title").getJSONObject("full").getJSONObject("series")
                                        .getJSONObject("default").getString("content"));
                        disneyClient.mediaInfo.put("seasonNum", video.optInt("seasonSequenceNumber", 0));
                        disneyClient.mediaInfo.put("episodeNum", video.optInt("episodeSequenceNumber", 0));
                    }
                    return disneyClient.requestStreamUrl(playbackUrl);
                }
                // Reached only on a non-2xx status; the method then falls through to the final
                // return false.
                Log.e("disney", "failed code:" + response.statusCode + " " + response.text());
            } catch (Throwable e) {
                RemoteLogger.submitLog(LogLevel.ERROR, e);
                try {
                    Log.v("disney", "getVideo " + json.toString(2));
                } catch (Throwable ignored) {
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Loads metadata by availId from the explore player-experience API instead of the video API,
     * then starts playback by playableId. summary, posterUrl and releaseYear get fixed empty or
     * zero values. Returns false on a failed token refresh, a non-2xx status or any exception.
     */
    public static boolean loadExploreVideoInfo(DisneyClient disneyClient) {
        String episodeTitle = "";
        if (!disneyClient.ensureFreshToken()) {
            Log.e("disney", "getVideoInfo -> refreshToken failed");
        } else {
            JSONObject json = null;
            try {
                String url = (disneyClient.serviceConfig.getJSONObject("services").getJSONObject("content").getJSONObject("client")
                        .getString("baseUrl") + "/explore/v1.1/playerExperience/{AVAIL_ID}")
                        .replace("{AVAIL_ID}", disneyClient.availId);
                HttpRequest request = new HttpRequest(2);
                ((HashMap) request.headers).put("Authorization", "Bearer " + disneyClient.accessToken);
                HttpResponse response = request.get(url);
                if (2 == response.statusCode / 100) {
                    json = response.json();
                    JSONObject playerExperience = json.getJSONObject("data").getJSONObject("playerExperience");
                    String title = playerExperience.getString("title");
                    long runtimeMs = playerExperience.getJSONObject("timeline").getInt("runtimeMs");
                    // The presence of a non-null subtitle is what marks the item as an episode.
                    boolean isEpisode = !playerExperience.isNull("subtitle");
                    disneyClient.mediaInfo = new JSONObject();
                    disneyClient.mediaInfo.put("id", disneyClient.availId);
                    disneyClient.mediaInfo.put("title", title);
                    disneyClient.mediaInfo.put("summary", "");
                    disneyClient.mediaInfo.put("posterUrl", "");
                    disneyClient.mediaInfo.put("releaseYear", 0);
                    disneyClient.mediaInfo.put("runtimeMs", runtimeMs);
                    disneyClient.mediaInfo.put("isEpisode", isEpisode);
                    if (isEpisode) {
                        String subtitle = playerExperience.getString("subtitle");
                        // Subtitle has the form "S<season>:E<episode> <episode title>"
                        Matcher matcher = Pattern.compile("S(\\d+):E(\\d+)\\s(.+)").matcher(subtitle);
                        int seasonNum;
                        int episodeNum;
                        // find searches anywhere in the subtitle, e.g. "S2:E5 Pilot" gives season
                        // 2, episode 5 and episodeTitle "Pilot". A subtitle that does not match
                        // leaves both numbers at 0 and episodeTitle at "".
                        if (matcher.find() && matcher.group(1) != null && matcher.group(2) != null
                                && matcher.group(3) != null) {
                            // A digit run too long for an int makes parseInt throw, which the
                            // outer catch turns into false.
                            seasonNum = Integer.parseInt(matcher.group(1));
                            episodeNum = Integer.parseInt(matcher.group(2));
                            episodeTitle = matcher.group(3);
                        } else {
                            episodeNum = 0;
                            seasonNum = 0;
                        }
                        disneyClient.mediaInfo.put("episodeTitle", episodeTitle);
                        disneyClient.mediaInfo.put("title", title);
                        disneyClient.mediaInfo.put("seasonNum", seasonNum);
                        disneyClient.mediaInfo.put("episodeNum", episodeNum);
                    }
                    // Playback here goes through playableId, so getDeeplinkPlayableId must have
                    // set it.
                    return disneyClient.requestPlaybackById();
                }
                Log.e("disney", "failed code:" + response.statusCode + " " + response.text());
            } catch (Throwable e) {
                RemoteLogger.submitLog(LogLevel.ERROR, e);
                try {
                    Log.v("disney", "getVideo " + json.toString(2));
                } catch (Throwable ignored) {
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Sends one request described by an endpoint object from serviceConfig and returns the parsed
     * JSON body, or null on a non-2xx status or any exception. The body format follows the
     * endpoint's Content-Type; GET requests ignore params.
     */
    public final JSONObject sendRequest(JSONObject endpoint, JSONObject params) {
        try {
            String href = endpoint.getString("href");
            String method = endpoint.getString("method");
            JSONObject endpointHeaders = endpoint.getJSONObject("headers");
            String accept = endpointHeaders.getString("Accept");
            String authorization = endpointHeaders.getString("Authorization");
            String contentType = endpointHeaders.getString("Content-Type");
            String body;
            // Non-JSON content types get a form body built from params.names(), with values
            // appended as they are and not URL-encoded, e.g. {grant_type: refresh_token, platform:
            // iphone} becomes "grant_type=refresh_token&platform=iphone" in whatever order names()
            // yields.
            if (contentType.startsWith("application/json")) {
                body = params.toString();
            } else {
                // names() returns null for an empty object, so empty params on a form endpoint end
                // up in the catch and give null.
                JSONArray names = params.names();
                StringBuilder stringBuilder = new StringBuilder();
                int length = names.length();
                for (int i = 0; i < length; i++) {
                    String name = names.getString(i);
                    if (i > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(name);
                    stringBuilder.append("=");
                    stringBuilder.append(params.getString(name));
                }
                body = stringBuilder.toString();
            }
            // Unlike the content helpers, this fills the {apiKey} slot with a fixed constant
            // rather than the user's access token.
            String authHeader = authorization.replaceFirst("\\{apiKey\\}", "YOUR_API_KEY");
            HttpRequest request = new HttpRequest(2);
            HashMap headers = (HashMap) request.headers;
            headers.put("Content-Type", contentType);
            headers.put("Accept", accept);
            headers.put("Authorization", authHeader);
            HttpResponse response;
            if ("GET".equals(method)) {
                response = request.get(href);
            } else {
                // getBytes() with no argument uses the platform default charset.
                response = request.send("POST", href, body.getBytes());
            }
            if (2 != response.statusCode / 100) {
                RemoteLogger.submitLog(LogLevel.ERROR, "failed code:" + response.statusCode + " " + response.text());
                return null;
            }
            return response.json();
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            return null;
        }
    }

    /**
     * POSTs a fixed playback request body (maximum 1920x1080, 60 fps) to the given URL with the
     * raw access token, without a "Bearer " prefix. It stores the first source's complete URL and
     * then runs loadDrmLicense, whose result it returns.
     */
    public final boolean requestStreamUrl(String str) {
        try {
            HttpRequest request = new HttpRequest(2);
            HashMap hashMap = (HashMap) request.headers;
            hashMap.put("Accept", "application/vnd.media-service+json; version=6");
            hashMap.put("Authorization", this.accessToken);
            hashMap.put("x-dss-feature-filtering", "true");
            hashMap.put("content-type", "application/json");
            HttpResponse response = request.send("POST", str, "{\"playback\":{\"attributes\":{\"resolution\":{\"max\":[\"1920x1080\"]},\"protocol\":\"HTTPS\",\"assetInsertionStrategy\":\"SGAI\",\"playbackInitiationContext\":\"ONLINE\",\"frameRates\":[60]},\"adTracking\":{\"limitAdTrackingEnabled\":\"ERROR\",\"deviceAdId\":\"00000000-0000-0000-0000-000000000000\"}}}".getBytes(StandardCharsets.UTF_8));
            if (2 != response.statusCode / 100) {
                // The response object itself is logged, not its text.
                RemoteLogger.submitLog(LogLevel.ERROR, response);
                return false;
            }
            this.streamUrl = response.json().getJSONObject("stream").getJSONArray("sources").getJSONObject(0).getJSONObject("complete").getString("url").replaceFirst("http://", "https://");
            return loadDrmLicense();
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            return false;
        }
    }

    /**
     * Same playback flow as requestStreamUrl, but it posts to the media service's ctr-regular path
     * with fixed SDK identification headers and adds playableId to the body as playbackId.
     */
    public final boolean requestPlaybackById() {
        try {
            HttpRequest request = new HttpRequest(2);
            HashMap hashMap = (HashMap) request.headers;
            String baseUrl = this.serviceConfig.getJSONObject("services").getJSONObject("media").getJSONObject("client").getString("baseUrl");
            hashMap.put("Authorization", this.accessToken);
            hashMap.put("x-application-version", "1.1.2");
            hashMap.put("x-bamsdk-client-id", "YOUR_CLIENT_ID");
            hashMap.put("x-bamsdk-platform", "javascript/macosx/chrome");
            hashMap.put("x-bamsdk-version", "28.1");
            hashMap.put("x-dss-feature-filtering", "true");
            hashMap.put("Content-Type", "application/json");
            // playableId is concatenated into the JSON text unescaped, so it must not contain
            // quotes or backslashes.
            String body = "{\"playback\":{\"attributes\":{\"resolution\":{\"max\":[\"1920x1080\"]},\"protocol\":\"HTTPS\",\"assetInsertionStrategy\":\"SGAI\",\"playbackInitiationContext\":\"ONLINE\",\"frameRates\":[60]},\"adTracking\":{\"limitAdTrackingEnabled\":\"ERROR\",\"deviceAdId\":\"00000000-0000-0000-0000-000000000000\"}},\"playbackId\":\"" + this.playableId + "\"}";
            HttpResponse response = request.send("POST", baseUrl + "/v7/playback/ctr-regular", body.getBytes(StandardCharsets.UTF_8));
            if (2 != response.statusCode / 100) {
                RemoteLogger.submitLog(LogLevel.ERROR, response);
                return false;
            }
            this.streamUrl = response.json().getJSONObject("stream").getJSONArray("sources").getJSONObject(0).getJSONObject("complete").getString("url").replaceFirst("http://", "https://");
            return loadDrmLicense();
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            return false;
        }
    }

    /**
     * Checks that the Widevine certificate endpoint answers with 2xx, then stores the
     * widevineLicense endpoint description from serviceConfig. The certificate body is read but
     * not kept in any field.
     */
    public final boolean loadDrmLicense() {
        try {
            JSONObject endpoints = this.serviceConfig.getJSONObject("services").getJSONObject("drm").getJSONObject("client").getJSONObject("endpoints");
            HttpResponse response = new HttpRequest(2).get(endpoints.getJSONObject("widevineCertificate").getString("href"));
            if (2 != response.statusCode / 100) {
                Log.e("disney", "failed code:" + response.statusCode + " " + response.text());
                return false;
            }
            response.text();
            this.widevineLicense = endpoints.getJSONObject("widevineLicense");
            return true;
        } catch (Throwable e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            return false;
        }
    }

    /**
     * Returns true at once while the current epoch second is below tokenExpiry, e.g. second 4599
     * against expiry 4600, but at 4600 it refreshes. The refresh goes through sendRequest on the
     * token exchange endpoint, using snake_case keys unlike refreshAccountSession.
     */
    public final boolean ensureFreshToken() {
        Log.v("disney", "refreshToken");
        if (System.currentTimeMillis() / 1000 < this.tokenExpiry) {
            return true;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("refresh_token", this.refreshToken);
            params.put("grant_type", "refresh_token");
            params.put("platform", "iphone");
            JSONObject response = sendRequest(this.serviceConfig.getJSONObject("services").getJSONObject("token").getJSONObject("client").getJSONObject("endpoints").getJSONObject("exchange"), params);
            // A null reply clears all token state and persists that, so isLoggedIn turns false. An
            // exception instead leaves the old tokens in place and only returns false.
            if (response == null) {
                Log.e("disney", "refreshToken failed");
                this.tokenExpiry = 0;
                this.accessToken = null;
                this.refreshToken = null;
                saveConfig();
                return false;
            }
            // Same relative-to-absolute conversion as in refreshAccountSession, here from
            // expires_in.
            this.tokenExpiry = ((long) response.getInt("expires_in")) + (System.currentTimeMillis() / 1000);
            this.accessToken = response.getString("access_token");
            this.refreshToken = response.getString("refresh_token");
            saveConfig();
            return true;
        } catch (Throwable e) {
            Log.e("disney", "Exception", e);
            return false;
        }
    }

    /**
     * Overwrites the whole "cfg" entry of the private "disney" preferences file with a new JSON
     * object; the value read beforehand is not used. commit writes synchronously, and failures are
     * only logged.
     */
    public final void saveConfig() {
        try {
            SharedPreferences sharedPreferences = AldevelApplication.instance.getApplicationContext().getSharedPreferences("disney", 0);
            sharedPreferences.getString("cfg", "{}");
            JSONObject config = new JSONObject();
            config.put("uuid", this.deviceId);
            // put with a null value removes the key in org.json, so tokenDeviceRefresh never
            // appears and tokenAccountRefresh disappears once refreshToken is null.
            config.put("tokenDeviceRefresh", null);
            config.put("tokenAccountRefresh", this.refreshToken);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("cfg", config.toString());
            editor.commit();
        } catch (Throwable e) {
            Log.e("disney", "Exception", e);
        }
    }
}
