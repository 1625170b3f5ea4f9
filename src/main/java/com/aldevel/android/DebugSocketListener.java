/*
 * Mirrors a WebSocket's state into RemoteLogger: opening marks the socket connected and pushes the
 * cached log entries, while closing or failing marks it disconnected. Every callback also writes a
 * debug line under the "socket" tag.
 */
package com.aldevel.android;

import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class DebugSocketListener extends WebSocketListener {
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d("socket", "onClosing: " + reason);
        RemoteLogger.setSocketConnected(false);
        // Answers the peer's close handshake with normal closure code 1000 and no reason.
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        // Like onClosing, a failure clears the connected flag, so later entries are cached.
        Log.d("socket", "onFailure: " + throwable.getMessage());
        RemoteLogger.setSocketConnected(false);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("socket", "onMessage: " + text);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d("socket", "onOpen: " + response.message());
        RemoteLogger.setSocketConnected(true);
        RemoteLogger.syncCachedLogs();
    }
}
