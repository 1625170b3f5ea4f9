package com.aldevel.android.party;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Another party member, on a bare WebSocket: what the app's user sees others do. */
final class OtherMember extends WebSocketListener {
    /**
     * OkHttp's listener thread adds frames here and the test thread takes them in awaitFrame, so
     * the queue carries frames across threads.
     */
    final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    final WebSocket socket;
    int nextId;
    JsonObject reply;

    OtherMember(String url) {
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        frames.add(JsonParser.parseString(text).getAsJsonObject());
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        t.printStackTrace();
    }

    /** Sends a request and returns the server's reply data. */
    JsonObject send(String type, JsonObject data) throws InterruptedException {
        // Ids run "other-0", "other-1" and so on, so each reply can be matched to its request by
        // callbackId alone.
        String id = "other-" + nextId++;
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        frame.addProperty("callbackId", id);
        socket.send(frame.toString());
        // Frames polled while waiting that don't match are dropped, so a push that comes before
        // the reply can't be awaited afterwards.
        JsonObject reply = awaitFrame(f -> f.has("callbackId") && id.equals(f.get("callbackId").getAsString()));
        return reply.getAsJsonObject("data");
    }

    JsonObject await(String type) throws InterruptedException {
        // Pushes carry no callbackId, which is what tells them apart from replies.
        return awaitFrame(f -> !f.has("callbackId") && type.equals(f.get("type").getAsString())).getAsJsonObject("data");
    }

    JsonObject awaitFrame(java.util.function.Predicate<JsonObject> wanted) throws InterruptedException {
        // The deadline is 15 s and each poll waits up to 100 ms, so a miss fails the test with an
        // AssertionError about 15 s later.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JsonObject f = frames.poll(100, TimeUnit.MILLISECONDS);
            if (f != null && wanted.test(f)) {
                return f;
            }
        }
        throw new AssertionError("no frame came");
    }
}
