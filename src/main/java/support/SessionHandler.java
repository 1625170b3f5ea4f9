package support;

import app.fragments.ResponseCompletionListener;
import app.streaming.ResponseHandler;

import com.aldevel.android.provider.crunchyroll.CrunchyrollClient;

import network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ProviderRequest;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

/**
 * Crunchyroll metadata chain. Kind 0 takes the index answer (the signed CMS bucket) and asks for
 * the episode object; kind 1 takes the episode object and asks for the up-next panel, which
 * ResponseHandler (kind 1) turns into the EpisodeEntry.
 */
public final class SessionHandler implements BiFunction {
    public final CrunchyrollClient client;
    public final CompletableFuture future;
    public final String episodeId;
    public final int kind;

    public SessionHandler(CrunchyrollClient client, CompletableFuture future, String episodeId, int kind) {
        this.client = client;
        this.future = future;
        this.episodeId = episodeId;
        this.kind = kind;
    }

    /**
     * obj is the previous stage's response text and obj2 its failure. A failure ends the whole
     * chain on the caller's future.
     */
    @Override
    public final Object apply(Object obj, Object obj2) {
        Throwable th = (Throwable) obj2;
        if (th != null) {
            this.future.completeExceptionally(th);
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) obj);
            CompletableFuture next = new CompletableFuture<>();
            if (this.kind == 0) {
                JSONObject cms = json.getJSONObject("cms");
                // The bucket is appended directly after /cms/v2, so it must start with a slash.
                // Policy, Signature and Key-Pair-Id sign the object request.
                String url = CrunchyrollClient.API_URL + "/cms/v2" + cms.getString("bucket") + "/objects/" + this.episodeId
                        + "?Policy=" + cms.getString("policy") + "&Signature=" + cms.getString("signature")
                        + "&Key-Pair-Id=" + cms.getString("key_pair_id");
                RequestManager.requestQueue.add(new ProviderRequest(0, url, new ResponseCompletionListener(next, 0),
                        new ResponseCompletionListener(next, 10), 1));
                // handle runs the next step even when the request has already completed.
                next.handle(new SessionHandler(this.client, this.future, this.episodeId, 1));
            } else {
                // Only the first item is used. An empty items array throws JSONException, which
                // fails the caller's future.
                JSONObject episode = json.getJSONArray("items").getJSONObject(0);
                String url = CrunchyrollClient.API_URL + "/content/v1/up_next_episode?episode_id=" + this.episodeId;
                RequestManager.requestQueue.add(new ProviderRequest(0, url, new ResponseCompletionListener(next, 0),
                        new ResponseCompletionListener(next, 10), 1));
                next.handle(new ResponseHandler(this.future, episode, this.episodeId, episode.getString("title"), null));
            }
        } catch (JSONException e) {
            // Only JSON errors reach the caller's future here. Other exceptions fail the future
            // returned by handle instead.
            this.future.completeExceptionally(e);
        }
        return null;
    }
}
