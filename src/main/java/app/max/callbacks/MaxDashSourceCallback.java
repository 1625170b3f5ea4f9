/*
 * Turns API responses into playback results for a pending future, in one of two modes chosen at
 * construction. Mode 0 reads a metadata response whose included array holds the requested video
 * alongside related objects. It records the video type, edit id and duration on the shared
 * MaxClient. It then completes the future with a ProviderInfo or, for episodes, requests the next
 * videos and hands the same future to a MaxContentInfoCallback. Any other mode rewrites a DASH
 * manifest string and completes the future with a Widevine-protected DashMediaSource whose license
 * requests use the URL held in value. Errors fail the future and are rethrown, so the stage
 * created by handle also fails.
 */
package app.max.callbacks;

import provider.ProviderInfo;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.max.MaxClient;

import app.streaming.DrmLicenseCallback;
import app.streaming.DrmSessionProvider;

import app.support.RequestQueueFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.dom4j.DocumentException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaxDashSourceCallback implements BiFunction {
    public final int mode;
    public final MaxClient client;
    public final CompletableFuture future;
    // Episode id in mode 0, license URL otherwise
    public final String value;

    public MaxDashSourceCallback(MaxClient client, CompletableFuture future, String str, int mode) {
        this.mode = mode;
        this.client = client;
        this.future = future;
        this.value = str;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                {
                    Throwable th;
                    String response = (String) obj;
                    th = (Throwable) obj2;
                    MaxClient client = this.client;
                    String finalEpisodeId = this.value;
                    CompletableFuture future = this.future;
                    if (th != null) {
                        future.completeExceptionally(th);
                    } else {
                        try {
                            // The included array is indexed by id so the episode, its edit and its
                            // show can be looked up directly; a repeated id keeps the last object
                            // seen with that id.
                            JSONArray hitsJson = new JSONObject(response).getJSONArray("included");

                            JSONObject idToHits = new JSONObject();
                            for (int i = 0; i < hitsJson.length(); i++) {
                                String hitID = hitsJson.getJSONObject(i).getString("id");
                                idToHits.put(hitID, hitsJson.getJSONObject(i));
                            }

                            // getJSONObject throws JSONException if the requested id is not among
                            // the included objects, which fails the future in the catch below.
                            JSONObject episodeHit = idToHits.getJSONObject(finalEpisodeId);
                            // These assignments change the shared client, so they stay visible to
                            // later users of it even if a later lookup in this block throws.
                            client.videoType = episodeHit.getJSONObject("attributes").getString("videoType");
                            String name = episodeHit.getJSONObject("attributes").getString("name");
                            String description = episodeHit.getJSONObject("attributes").getString("description");

                            client.editId = episodeHit.getJSONObject("relationships").getJSONObject("edit")
                                    .getJSONObject("data").getString("id");
                            // The duration comes from the edit object, not from the video itself.
                            // It is passed on unchanged to MaxContentInfoCallback mode 0, which
                            // multiplies it by 1000.
                            client.duration = idToHits.getJSONObject(client.editId).getJSONObject("attributes")
                                    .getInt("duration");

                            // The comparison ignores case, so Episode and EPISODE also take the
                            // episode path; any other type completes at once with only the id and
                            // name.
                            if(client.videoType.equalsIgnoreCase("episode")) {
                                int episodeNumber = episodeHit.getJSONObject("attributes").getInt("episodeNumber");
                                int seasonNumber = episodeHit.getJSONObject("attributes").getInt("seasonNumber");
                                String seriesId = episodeHit.getJSONObject("relationships").getJSONObject("show")
                                        .getJSONObject("data").getString("id");
                                String seriesTitle = idToHits.getJSONObject(seriesId).getJSONObject("attributes")
                                        .getString("name");
                                // The future is not completed here; MaxContentInfoCallback
                                // completes it once the next-videos request finishes, and a
                                // failure of that request is forwarded into it.
                                client.apiClient.fetchNextVideos(finalEpisodeId).handle(
                                        new MaxContentInfoCallback(future, finalEpisodeId,
                                                name, description, client.duration, seriesTitle,
                                                seasonNumber, episodeNumber, 0));
                            } else  {
                                future.complete(new ProviderInfo(finalEpisodeId, name));
                            }

                        } catch (JSONException e) {
                            RemoteLogger.submitLog(LogLevel.ERROR, e);
                            future.completeExceptionally(e);
                            // Rethrowing after completeExceptionally makes the stage returned by
                            // handle fail too, while the caller's future already holds the same
                            // exception.
                            throw new RuntimeException(e);
                        }

                    }

                    return null;
                }
            default:
                {
                    // Builds a DRM-protected DASH source from the manifest
                    String response = (String) obj;
                    Throwable th = (Throwable) obj2;
                    MaxClient client = this.client;
                    CompletableFuture future = this.future;
                    if (th != null) {
                        future.completeExceptionally(th);
                    } else {
                        String manifest;
                        try {
                            // The manifest is rewritten before parsing; a DocumentException here
                            // fails the future and escapes as a RuntimeException.
                            manifest = RequestQueueFactory.rewriteManifestBaseUrls(response);
                        } catch (DocumentException e) {
                            future.completeExceptionally(e);
                            throw new RuntimeException(e);
                        }
                        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                        // In this mode value is the Widevine license URL; what the 2 selects is
                        // defined by DrmLicenseCallback.
                        DrmLicenseCallback licenseCallback = new DrmLicenseCallback(client.context, this.value, 2);
                        UUID uuid = C.WIDEVINE_UUID;
                        // Multi-session mode lets the manager hold several DRM sessions at the
                        // same time. The manager is bound to the Widevine scheme and sends its
                        // license requests through licenseCallback.
                        DefaultDrmSessionManager sessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(true).build(licenseCallback);
                        // prepare must come before the manager is used to acquire sessions; the
                        // matching release is in the finally block.
                        sessionManager.prepare();
                        MediaSource source;
                        try {
                            DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                            factory.setDrmSessionManagerProvider(new DrmSessionProvider(sessionManager, 0));
                            // The manifest is parsed from the rewritten string instead of being
                            // downloaded by ExoPlayer. Uri.EMPTY is given as its location, and
                            // getBytes encodes with the platform default charset.
                            source = factory.createMediaSource(new DashManifestParser()
                                    .parse(Uri.EMPTY, new ByteArrayInputStream(manifest.getBytes())));
                        } catch (IOException e) {
                            // A parse failure fails the future and is rethrown, but the finally
                            // block still releases the session manager first.
                            future.completeExceptionally(e);
                            throw new RuntimeException(e);
                        } finally {
                            // Balances the prepare above; the media source prepares and
                            // releases the manager itself.
                            sessionManager.release();
                        }
                        // Reached only when rewriting and parsing both succeeded; in this mode the
                        // future holds a MediaSource rather than an entry or ProviderInfo.
                        future.complete(source);
                    }
                    return null;
                }
        }
    }
}
