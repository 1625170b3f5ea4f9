package socket;

import com.aldevel.android.party.IncomingMessageDispatcher;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The party server connection: text frames go to the dispatcher; frames are sent one at a time
 * from the executor. A failed connection fails the connect future.
 */
public final class PartySocket extends WebSocketListener {
    public final IncomingMessageDispatcher dispatcher;
    public final CompletableFuture future;
    /**
     * A single thread, so queued sends go out in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public WebSocket socket;
    public volatile boolean open;

    public PartySocket(IncomingMessageDispatcher dispatcher, CompletableFuture future) {
        this.dispatcher = dispatcher;
        this.future = future;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        // The connect future is not completed here.
        this.open = true;
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        // Runs on OkHttp's reader thread, not the main thread.
        this.dispatcher.handleIncoming(text);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        this.open = false;
        // Answers the server's close with the same code, which completes the close handshake.
        webSocket.close(code, null);
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        this.open = false;
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        this.open = false;
        // completeExceptionally has no effect once the future is done, so a failure after
        // connecting leaves it unchanged.
        this.future.completeExceptionally(t);
    }
}
