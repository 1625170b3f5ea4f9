// Stand-in for the remote-log socket (not the real one, which can't be had): a small working
// WebSocket server on 127.0.0.1 (Java-WebSocket) that takes the log frames RemoteLogger sends,
// both from its main socket (DebugSocketListener) and from its forced socket (LoggingSocketListener).
// Each text frame is the JSON of RemoteLogger.LogData: {userId, appInstanceId, log{level, message,
// metadata{location, ...}}}, where message is itself JSON-encoded. The server keeps every entry
// (getEntries, getLines) and prints one line per entry. The app reads nothing back (the listeners
// only watch open/closing/failure and log any text), so the server sends nothing.
// A client points at it with the system property aldevel.log.url (see getLogUrl).
package com.aldevel.stub.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Entries are kept as long as the server, in the order they arrived. All state is guarded by this
 * object's lock.
 */
public final class LogServer {
    private final List<JsonObject> entries = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Sockets sockets;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    /** Where each new line is printed; null = not printed. */
    private volatile PrintStream out = System.out;

    private final class Sockets extends WebSocketServer {
        Sockets(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) { // the server socket itself failed, e.g. the port is taken
                startError = ex;
                started.countDown();
            }
        }
    }

    /** Port 0 = any free port; the actual one is known after start(). */
    public LogServer(int port) {
        this.sockets = new Sockets(new InetSocketAddress("127.0.0.1", port));
    }

    public void start() throws IOException, InterruptedException {
        sockets.start();
        started.await();
        if (startError != null) {
            throw new IOException("log server did not start", startError);
        }
    }

    public void stop() throws InterruptedException {
        sockets.stop(1000);
    }

    /** Drops every connection at once, with no close handshake, as a failing network does. */
    public void dropConnections() {
        sockets.getConnections().forEach(conn -> conn.closeConnection(1006, "dropped"));
    }

    /** Where each entry's line is printed as it arrives (System.out at first); null = nowhere. */
    public void setOut(PrintStream out) {
        this.out = out;
    }

    public int getPort() {
        return sockets.getPort();
    }

    /** The value for aldevel.log.url. */
    public String getLogUrl() {
        return "ws://127.0.0.1:" + getPort() + "/android";
    }

    /** Each frame received, as sent (a frame that is no JSON object is kept as {"raw": text}). */
    public synchronized List<JsonObject> getEntries() {
        List<JsonObject> copy = new ArrayList<>();
        entries.forEach(e -> copy.add(e.deepCopy()));
        return copy;
    }

    /** One readable line per entry: time LEVEL user/instance location: message. */
    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    /** Arguments: [port], 0 or none = any free port. Prints the setting, then each line. */
    public static void main(String[] args) throws Exception {
        LogServer server = new LogServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("aldevel.log.url=" + server.getLogUrl());
    }

    private synchronized void received(String text) {
        JsonObject entry;
        try {
            entry = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            entry = new JsonObject();
            entry.addProperty("raw", text);
        }
        entries.add(entry);
        String line = line(entry);
        lines.add(line);
        PrintStream to = out;
        if (to != null) {
            to.println(line);
        }
    }

    private static String line(JsonObject entry) {
        String time = Instant.now().toString();
        if (entry.has("raw")) {
            return time + " ? " + string(entry, "raw");
        }
        JsonObject log = entry.get("log") instanceof JsonObject ? entry.getAsJsonObject("log") : new JsonObject();
        JsonObject metadata = log.get("metadata") instanceof JsonObject ? log.getAsJsonObject("metadata") : new JsonObject();
        String message = string(log, "message");
        try { // the app JSON-encodes the message: a String arrives quoted
            JsonElement decoded = JsonParser.parseString(message);
            if (decoded.isJsonPrimitive()) {
                message = decoded.getAsString();
            }
        } catch (RuntimeException notJson) {
            // kept as sent
        }
        return time + " " + string(log, "level") + " " + string(entry, "userId") + "/" + string(entry, "appInstanceId")
                + " " + string(metadata, "location") + ": " + message;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
