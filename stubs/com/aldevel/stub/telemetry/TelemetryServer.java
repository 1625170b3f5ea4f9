// Stand-in for the telemetry endpoint (not the real one, which can't be had): a small working HTTP
// server on 127.0.0.1 (the JDK's HttpServer) that takes what TelemetryReporter sends: one POST per
// TelemetryItem to /events, its body the item's JSON (Gson, snake_case keys such as
// client_timestamp_ms, app_session; "name" is the event type), Content-Type application/json.
// The server keeps each item (getItems) and prints its event name. The app ignores the body of a
// success and logs the body of an error, so a stored item gets 200 {"received": <count>} and a body
// that is no JSON object with a "name" gets 400 {"error": ...}.
// A client points at it with the system property aldevel.telemetry.url (see getTelemetryUrl).
package com.aldevel.stub.telemetry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are kept as long as the server, in the order they arrived. All state is guarded by this
 * object's lock.
 */
public final class TelemetryServer {
    private final List<JsonObject> items = new ArrayList<>();
    private final HttpServer http;
    /** Where each new item's line is printed; null = not printed. */
    private volatile PrintStream out = System.out;

    /** Port 0 = any free port; the actual one is known after start(). */
    public TelemetryServer(int port) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/events", this::post);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Where each item's line is printed as it arrives (System.out at first); null = nowhere. */
    public void setOut(PrintStream out) {
        this.out = out;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for aldevel.telemetry.url. */
    public String getTelemetryUrl() {
        return "http://127.0.0.1:" + getPort() + "/events";
    }

    /** Each item received, as sent. */
    public synchronized List<JsonObject> getItems() {
        List<JsonObject> copy = new ArrayList<>();
        items.forEach(item -> copy.add(item.deepCopy()));
        return copy;
    }

    /** Arguments: [port], 0 or none = any free port. Prints the setting, then each item's name. */
    public static void main(String[] args) throws Exception {
        TelemetryServer server = new TelemetryServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("aldevel.telemetry.url=" + server.getTelemetryUrl());
    }

    private void post(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/events")) {
            answer(exchange, 404, error("no such path"));
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.getResponseHeaders().set("Allow", "POST");
            answer(exchange, 405, error("POST a telemetry item"));
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject item;
        try {
            item = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            answer(exchange, 400, error("the body is not a JSON object"));
            return;
        }
        JsonElement name = item.get("name");
        if (name == null || !name.isJsonPrimitive()) {
            answer(exchange, 400, error("the item has no name"));
            return;
        }
        JsonObject received = new JsonObject();
        received.addProperty("received", keep(item));
        answer(exchange, 200, received);
    }

    private synchronized int keep(JsonObject item) {
        items.add(item);
        PrintStream to = out;
        if (to != null) {
            to.println("telemetry " + items.size() + ": " + item.get("name").getAsString()
                    + " at " + item.get("client_timestamp_ms"));
        }
        return items.size();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
