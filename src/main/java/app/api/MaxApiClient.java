/*
 * Starts GET requests for a video's watch route and for its next-video recommendations, each
 * returning a CompletableFuture that the attached listeners settle. Both methods copy the WebView
 * cookies for the target URL and queue a SessionRequest on the shared static request queue, which
 * a constructor call must have created first. The sessionState field is sent as a header by those
 * requests and is written by the entitlements request.
 */
package app.api;

import com.aldevel.android.provider.max.MaxClient;
import com.android.volley.RequestQueue;

import app.fragments.ResponseCompletionListener;

import app.support.RequestQueueFactory;

import provider.Provider;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.Gson;

import java.util.concurrent.CompletableFuture;

public final class MaxApiClient {
    /**
     * Static but assigned in every constructor, so every instance uses the queue of the most
     * recently constructed client.
     */
    public static RequestQueue requestQueue;

    static {
        // Runs once when the class is loaded, before any instance exists.
        Provider.fetchProvider("HBOMAX");
    }
    public String sessionState;
    public int retryCount;

    public MaxApiClient(Context context) {
        this.requestQueue = RequestQueueFactory.create(context, null);
        Gson gson = new Gson();
        this.sessionState = "";
        this.retryCount = 0;
    }

    public final CompletableFuture fetchVideoWatch(String videoId) {
        CompletableFuture future = new CompletableFuture();
        // replace binds to the path literal before it is joined with API_URL, so only the route's
        // placeholder is substituted. For example, videoId abc gives
        // .../video/watch/abc?include=...
        String urlString = MaxClient.API_URL + "/cms/routes/video/watch/{VIDEO_ID}?include=default&decorators=viewingHistory,isFavorite,contentAction,badges&page[items.size]=10".replace("{VIDEO_ID}", videoId);
        String cookie = CookieManager.getInstance().getCookie(urlString);
        // Mode 0 selects the header set that carries session state. Failures go to a
        // VideoWatchRetryListener created with a final argument of 0.
        SessionRequest request = new SessionRequest(this, urlString, new ResponseCompletionListener(future, 0), new VideoWatchRetryListener(this, future, videoId, 0), cookie, 0);
        requestQueue.add(request);
        return future;
    }

    public final CompletableFuture fetchNextVideos(String videoId) {
        CompletableFuture future = new CompletableFuture();
        String urlString = MaxClient.API_URL + "/cms/recommendations/nextVideos?videoId={VIDEO_ID}&algorithm=naturalOrder&page%5C%5Bsize%5C%5D=1&include=edit,images,season,show,ratings,ratings.images,ratingDescriptors,ratingDescriptors.images&decorators=badges&include=default&decorators=viewingHistory,isFavorite,contentAction,badges&supportsImageRatings=true".replace("{VIDEO_ID}", videoId);
        String cookie = CookieManager.getInstance().getCookie(urlString);
        // Both listeners are ResponseCompletionListener instances that differ only in their second
        // argument. Mode 1 sends the same headers as mode 0.
        SessionRequest request = new SessionRequest(this, urlString, new ResponseCompletionListener(future, 28), new ResponseCompletionListener(future, 21), cookie, 1);
        requestQueue.add(request);
        return future;
    }
}
