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
    static void cases() {
        switch (0) {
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
    }
}
