/*
 * A BiFunction that takes a value or a Throwable, as a CompletableFuture stage does, and reports
 * through the result future rather than its return value, which is always null. Kind 0 turns a
 * manifest string into a DashMediaSource with a Widevine DRM session manager. Kind 1 builds an
 * EpisodeEntry from stored episode metadata plus a panel id read from the response. Any other kind
 * returns without touching the future. If the Throwable is non-null, kinds 0 and 1 complete the
 * future exceptionally with it and skip all parsing.
 */
package app.streaming;


import provider.EpisodeEntry;
import provider.ProviderClient;



import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import json.JsonUtil;

import app.support.RequestQueueFactory;


import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;


import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.amazon.AmazonClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.dom4j.DocumentException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw types: callers must pass a String value and a Throwable, or casts in apply fail with
 * ClassCastException.
 */
public final class ResponseHandler implements BiFunction {
    public final int kind;
    public final Object owner;
    public final CompletableFuture result;
    /**
     * Despite the name, kind 0 uses this as the manifest URL for JsonUtil.parse, and kind 1 uses
     * it as the first EpisodeEntry argument.
     */
    public final String contentId;
    /**
     * Kind 0 uses this as the DrmLicenseCallback service key, and kind 1 uses it as the second
     * EpisodeEntry argument; the third constructor stores a second future here, which apply never
     * reads.
     */
    public final Object extra;

    public ResponseHandler(ProviderClient providerClient, CompletableFuture completableFuture, String str, String str2, int i) {
        this.kind = i;
        this.owner = providerClient;
        this.result = completableFuture;
        this.contentId = str;
        this.extra = str2;
    }

    /**
     * Always makes a kind 1 handler, with the episode JSON as the owner; str3 is not stored.
     */
    public ResponseHandler(CompletableFuture completableFuture, JSONObject jSONObject, String str, String str2, String str3) {
        this.kind = 1;
        this.result = completableFuture;
        this.owner = jSONObject;
        this.contentId = str;
        this.extra = str2;
    }

    public ResponseHandler(Object obj, CompletableFuture completableFuture, CompletableFuture completableFuture2, String str, int i) {
        this.kind = i;
        this.owner = obj;
        this.result = completableFuture;
        this.extra = completableFuture2;
        this.contentId = str;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                AmazonClient amazonClient = (AmazonClient) this.owner;
                CompletableFuture future = this.result;
                String manifestUrl = this.contentId;
                String contentId = (String) this.extra;
                String manifest = (String) obj;
                Throwable error = (Throwable) obj2;
                if (error != null) {
                    future.completeExceptionally(error);
                    break;
                } else {
                    try {
                        // A DocumentException or an IOException completes the future
                        // exceptionally.
                        try {
                            // The parsed text, not the manifest URL, is what the DASH parser reads
                            // below.
                            String parse = JsonUtil.parse(manifest, manifestUrl);
                            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                            DrmLicenseCallback drmLicenseCallback = new DrmLicenseCallback(amazonClient.context, contentId, 0);
                            UUID uuid = C.WIDEVINE_UUID;
                            // Widevine through the platform MediaDrm, with multi-session allowed
                            // so more than one DRM session can be open at once.
                            DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(true).build(drmLicenseCallback);
                            drmSessionManager.prepare();
                            DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                            factory.setDrmSessionManagerProvider(new DrmSessionProvider(drmSessionManager, 0));
                            try {
                                // Uri.EMPTY is given as the manifest location, so relative URLs in
                                // the text resolve against an empty base; getBytes uses the
                                // platform default charset.
                                future.complete(factory.createMediaSource(new DashManifestParser().parse(Uri.EMPTY, new ByteArrayInputStream(parse.getBytes()))));
                            } finally {
                                // Balances the prepare above; the media source prepares and
                                // releases the manager itself.
                                drmSessionManager.release();
                            }
                            // Needed so a successful kind 0 does not fall through into the kind 1
                            // block.
                            break;
                        } catch (DocumentException e) {
                            future.completeExceptionally(e);
                            break;
                        }
                    } catch (IOException e2) {
                        RemoteLogger.submitLog(LogLevel.DEBUG, e2);
                        future.completeExceptionally(e2);
                        e2.printStackTrace();
                        break;
                    }
                }
            }
            case 1: {
                CompletableFuture completableFuture3 = this.result;
                JSONObject jSONObject = (JSONObject) this.owner;
                String str2 = this.contentId;
                String str = (String) this.extra;
                String str4 = (String) obj;
                Throwable th2 = (Throwable) obj2;
                if (th2 != null) {
                    completableFuture3.completeExceptionally(th2);
                    break;
                } else {
                    try {
                        // The panel id is read only when the response is longer than one
                        // character. An empty string or a single character gives null, while "{}"
                        // (length 2) is parsed and throws JSONException because "panel" is
                        // missing.
                        String string = str4.length() > 1 ? new JSONObject(str4).getJSONObject("panel").getString("id") : null;
                        if (jSONObject.getJSONObject("episode_metadata").getBoolean("is_premium_only")) {
                            AldevelApplication.preferences.getBoolean("crunchyrollIsPremium", false);
                        }
                        // Read as an int and widened to long for the EpisodeEntry duration.
                        long j = jSONObject.getJSONObject("episode_metadata").getInt("duration_ms");
                        String string2 = jSONObject.getJSONObject("episode_metadata").getString("series_title");
                        int i = jSONObject.getJSONObject("episode_metadata").getInt("season_number");
                        // Defaults to 1 when episode_number is missing or not an integer; the
                        // JSONException is dropped on purpose.
                        int i2 = 1;
                        try {
                            i2 = jSONObject.getJSONObject("episode_metadata").getInt("episode_number");
                        } catch (JSONException unused) {
                        }
                        completableFuture3.complete(new EpisodeEntry(str2, str, 0, j, string2, i, i2, string, 0, new HashMap()));
                        break;
                    } catch (JSONException e3) {
                        RemoteLogger.submitLog(LogLevel.ERROR, e3);
                        completableFuture3.completeExceptionally(e3);
                        e3.printStackTrace();
                        break;
                    }
                }
            }
            // For these kinds the future is left as it was.
            default: {
                // The Paramount manifest branch is in ResponseHandlerLibraryCases (its client is not in the build).
                break;
            }
        }
        return null;
    }
}
