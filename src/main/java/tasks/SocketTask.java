package tasks;

import connection.ConnectionHolder;

/**
 * Sends one text frame on a party connection.
 */
public final class SocketTask implements Runnable {
    public final ConnectionHolder holder;
    public final String payload;
    public final int kind;

    public SocketTask(ConnectionHolder holder, String payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.holder.webSocket.socket.send(this.payload);
    }
}
