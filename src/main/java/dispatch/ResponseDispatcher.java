package dispatch;

import com.aldevel.android.party.SessionResolver;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the party session look-up's answer to a future: the parsed session, null when the server
 * knows no such session, or the failure.
 */
public final class ResponseDispatcher implements Callback {
    public final CompletableFuture future;

    public ResponseDispatcher(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        future.completeExceptionally(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Closing the response here frees it on every path, including the early return.
        try (Response r = response) {
            if (!r.isSuccessful()) {
                // Any non-2xx status, such as 404, is read as an unknown session rather than as a
                // failure.
                future.complete(null);
                return;
            }
            future.complete(new Gson().fromJson(r.body().string(), SessionResolver.SessionData.class));
        } catch (Exception e) {
            // A malformed body or a failed read ends up here, so every path completes the future.
            future.completeExceptionally(e);
        }
    }
}
