/*
 * Settles a CompletableFuture from a completion callback that passes a value and an error, in one
 * of two modes fixed by the constructor. Mode 0, built with a future and a VolleyError, completes
 * the future with the string value, or fails it and logs at ERROR when an error arrives. Mode 1,
 * built with a PartyClient, completes the future with null and then marks the client's room as
 * synced, or fails it and logs at WARNING.
 */
package app.api;

import com.android.volley.VolleyError;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.PartyClient;
import com.aldevel.android.party.WatchParty;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public final class CompletionHandler implements BiFunction {
    /**
     * Selects the branch in apply: 0 comes from the (future, VolleyError) constructor and 1 from
     * the (PartyClient, future) constructor. Any value other than 0 takes the party branch.
     */
    public final int mode;

    /**
     * Holds the VolleyError in mode 0 and the PartyClient in mode 1; apply casts it to match the
     * mode.
     */
    public final Object context;

    public final CompletableFuture future;

    public CompletionHandler(PartyClient client, CompletableFuture future) {
        this.mode = 1;
        this.context = client;
        this.future = future;
    }

    @Override
    public final Object apply(Object value, Object error) {
        switch (this.mode) {
            case 0:
                String data = (String) value;
                Throwable throwable = (Throwable) error;
                if (throwable != null) {
                    VolleyError exception = (VolleyError) this.context;
                    // The future fails with the stored VolleyError rather than the throwable
                    // passed in. The throwable only decides which branch runs.
                    this.future.completeExceptionally(exception);
                    RemoteLogger.submitLog(LogLevel.ERROR, exception);
                } else {
                    this.future.complete(data);
                }
                return null;
            default:
                Void result = (Void) value;
                Throwable err2 = (Throwable) error;
                PartyClient client = (PartyClient) this.context;
                client.getClass();
                CompletableFuture future = this.future;
                if (err2 == null) {
                    // The future is completed before the room's sync callback runs and before the
                    // room is stamped and flagged ready.
                    future.complete(null);
                    WatchParty party = client.room;
                    Consumer onSync = party.onSync;
                    // The sync callback is optional; without one the room is still stamped and
                    // marked ready.
                    if (onSync != null) {
                        onSync.accept(null);
                    }
                    // Stores the current epoch milliseconds on the room before setting ready.
                    party.pendingRequestId = System.currentTimeMillis();
                    party.ready = true;
                } else {
                    future.completeExceptionally(err2);
                    RemoteLogger.submitLog(LogLevel.WARNING, err2);
                    err2.printStackTrace();
                }
                return null;
        }
    }

    public CompletionHandler(CompletableFuture future, VolleyError exception) {
        this.mode = 0;
        this.future = future;
        this.context = exception;
    }
}
