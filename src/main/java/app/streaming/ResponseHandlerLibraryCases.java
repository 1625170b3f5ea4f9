package app.streaming;

import app.playback.MetadataFetcher;
import app.playback.requests.PlaybackSessionRequest;
import app.listeners.ErrorListener;
import hulu.EventBus;
import com.google.gson.Gson;
import com.aldevel.android.provider.hulu.HuluClient;
import com.aldevel.android.provider.hulu.schemas.EabResponseSchema;
import com.aldevel.android.provider.hulu.schemas.HuluMetadataSchema;
import app.fragments.ResponseCompletionListener;
import provider.ProviderInfo;

/**
 * Cases 2 and 3 of ResponseHandler.apply (Hulu metadata and EAB), which no code of the app creates:
 * their only creator would be the Hulu client, which the tree does not have; kept unchanged and left
 * out of the build.
 */
final class ResponseHandlerLibraryCases {
    static Object cases(int kind, Object obj, Object obj2) {
        switch (kind) {
            case 2: {
                HuluClient huluClient = (HuluClient) this.owner;
                String str5 = (String) obj;
                Throwable th3 = (Throwable) obj2;
                if (th3 != null) {
                    this.result.completeExceptionally(th3);
                    break;
                } else {
                    // A response without details throws NullPointerException from here, which is
                    // not caught and leaves the futures incomplete.
                    HuluMetadataSchema.Details details = huluClient.gson.fromJson(str5, HuluMetadataSchema.class).getDetails();
                    boolean equals = details.getType().equals("movie");
                    CompletableFuture completableFuture5 = (CompletableFuture) this.extra;
                    String str6 = this.contentId;
                    // Movies complete directly; episodes need extra metadata, which
                    // MetadataFetcher completes asynchronously.
                    if (equals) {
                        try {
                            String displayTitle = details.getDisplayTitle();
                            details.getSynopsis();
                            details.getReleaseYear();
                            details.getDuration();
                            completableFuture5.complete(new ProviderInfo(str6, displayTitle));
                            break;
                        } catch (Exception e4) {
                            completableFuture5.completeExceptionally(e4);
                            RemoteLogger.submitLog(LogLevel.ERROR, e4);
                            break;
                        }
                    } else if (details.getType().equals("episode")) {
                        CompletableFuture cacheMetadata = huluClient.fetcher.fetchMetadata(str6);
                        cacheMetadata.handle(new MetadataFetcher(huluClient, cacheMetadata, str5, completableFuture5, str6, details));
                        break;
                    } else {
                        // For any other type neither future is completed.
                        return null;
                    }
                }
            }
            case 3: {
                EventBus eventBus = (EventBus) this.owner;
                String str7 = (String) obj;
                Throwable th4 = (Throwable) obj2;
                if (th4 != null) {
                    this.result.completeExceptionally(th4);
                } else {
                    // eabId must be stored before posting, since the session request is built from
                    // this EventBus.
                    eventBus.eabId = ((Gson) eventBus.gson).fromJson(str7, EabResponseSchema.class).getEabId();
                    EventBus.bus.post(new PlaybackSessionRequest(eventBus, new ResponseCompletionListener((CompletableFuture) this.extra, 0), new ErrorListener(25), this.contentId));
                }
                break;
            }
        }
        return null;
    }

    /**
     * The default case of ResponseHandler.apply (Paramount manifest with an injected subtitle track);
     * its only creator would be ParamountClient, whose loader, step handler and DRM callback the tree
     * does not have. Kept unchanged and left out of the build.
     */
    static void paramountCase(Object obj, Object obj2) {
        switch (0) {
            default: {
                ParamountClient paramountClient2 = (ParamountClient) this.owner;
                CompletableFuture completableFuture6 = this.result;
                String str8 = this.contentId;
                String str = (String) this.extra;
                String str10 = (String) obj;
                Throwable th5 = (Throwable) obj2;
                if (th5 != null) {
                    completableFuture6.completeExceptionally(th5);
                } else {
                    String str9;
                    try {
                        // Any missing subtitle field falls back to an empty WebVTT URL rather than
                        // failing the stream.
                        str9 = new JSONObject(str8).getJSONArray("subtitles").getJSONObject(0).getString("webvtt");
                    } catch (JSONException e6) {
                        RemoteLogger.submitLog(LogLevel.ERROR, e6);
                        str9 = "";
                    }
                    // Existing text tracks are renamed to an ignored content type so the injected
                    // en-US track is the one used.
                    String build = RequestQueueFactory.addTextAdaptationSet(str10.replaceAll("contentType=\"text\"", "contentType=\"ignore\""), "en-US", str9, "main", "text/vtt");
                    DefaultHttpDataSource.Factory netflixLogTag = new DefaultHttpDataSource.Factory();
                    ContextDrmCallback drmCallback = new ContextDrmCallback(paramountClient2.context, 22);
                    UUID uuid = C.WIDEVINE_UUID;
                    DefaultDrmSessionManager build2 = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(true).build(drmCallback);
                    build2.prepare();
                    MediaSource mediaSource;
                    try {
                        Uri uri = Uri.parse(str);
                        DashMediaSource.Factory factory = new DashMediaSource.Factory(netflixLogTag);
                        factory.setDrmSessionManagerProvider(new DrmSessionProvider(build2, 0));
                        mediaSource = factory.createMediaSource(new DashManifestParser().parse(uri, new ByteArrayInputStream(build.getBytes())));
                    } catch (IOException e5) {
                        throw new RuntimeException(e5);
                    }
                    completableFuture6.complete(mediaSource);
                }
        }
    }
}
