/*
 * Drives playback for a PartyFragment in two handle() steps chained by kind. Kind 0 gets the
 * provider request outcome and on success fetches user data for the same media id, chaining kind
 * 1; kind 1 receives a MediaSource, loads it into the player and connects a new WatchParty for
 * that media. Errors at either step are logged and end the chain, and only kind 0 also reports
 * them to Sentry.
 */
package app.party.ui;

import android.util.Log;

import com.aldevel.android.party.WatchParty;

import com.google.android.exoplayer2.source.MediaSource;
import provider.ProviderClient;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class ProviderResultHandler implements BiFunction {
    public final int kind;

    public final String mediaId;
    public final PartyFragment client;

    public ProviderResultHandler(PartyFragment partyFragment, String mediaId, int v) {
        this.kind = v;
        this.client = partyFragment;
        this.mediaId = mediaId;
    }

    @Override  // java.util.function.BiFunction
    public final Object apply(Object value, Object error) {
        switch(this.kind) {
            case 0: {
                Throwable throwable = (Throwable)error;
                PartyFragment partyFragment = this.client;
                if(throwable != null) {
                    Log.e("ProviderClient", throwable.getMessage());
                    throwable.printStackTrace();
                    io.sentry.Sentry.captureException(throwable);
                    return null;
                }
                Log.d("ProviderClient", "Retrieving media manifest...");
                ProviderClient providerClient = partyFragment.provider;
                CompletableFuture future = providerClient.fetchUserData(this.mediaId);
                future.handle(new ProviderResultHandler(partyFragment, this.mediaId, 1));
                return null;
            }
            default: {
                MediaSource playableMedia = (MediaSource)value;
                Throwable throwable = (Throwable)error;
                PartyFragment partyFragment = this.client;
                if(throwable != null) {
                    Log.e("ProviderClient", throwable.getMessage());
                    throwable.printStackTrace();
                    return null;
                }
                Log.d("ProviderClient", "Pushing MediaSource to ExoPlayer...");
                // The source is set before prepare, and the WatchParty connects only after the
                // player is prepared; the new WatchParty is not stored anywhere.
                partyFragment.player.setMediaSource(playableMedia);
                partyFragment.player.prepare();
                new WatchParty(partyFragment.player, this.mediaId, false).connect();
            }
        }
        // Only the successful kind 1 path reaches here; every other path returns null earlier.
        return null;
    }
}
