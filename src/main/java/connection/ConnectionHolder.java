package connection;

import socket.PartySocket;

/**
 * Holds a party client's socket while it is connected.
 */
public final class ConnectionHolder {
    public final PartySocket webSocket;

    public ConnectionHolder(PartySocket webSocket) {
        this.webSocket = webSocket;
    }

    public final void close() {
        // The holder marks the socket closed first, then sends close code 1000 (normal closure)
        // with no reason.
        this.webSocket.open = false;
        this.webSocket.socket.close(1000, null);
    }
}
