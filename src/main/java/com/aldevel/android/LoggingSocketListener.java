/*
 * Socket listener that carries one log entry and sends it through RemoteLogger.forwardForcedLog
 * when the socket opens, after setting the forced-socket flag; closing or failure clears that
 * flag.
 */
package com.aldevel.android;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class LoggingSocketListener extends WebSocketListener {
    /**
     * The entry's info, payload and level are fixed at construction; if the socket never opens,
     * this listener never forwards them.
     */
    final String logInfo;
    final Object logObject;
    final LogLevel level;

    public LoggingSocketListener(LogLevel level, Object logObject, String logInfo) {
        this.level = level;
        this.logObject = logObject;
        this.logInfo = logInfo;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        RemoteLogger.setForceSocketConnected(false);
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        RemoteLogger.setForceSocketConnected(false);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        RemoteLogger.setForceSocketConnected(true);
        RemoteLogger.forwardForcedLog(this.level, this.logObject, this.logInfo);
    }
}
