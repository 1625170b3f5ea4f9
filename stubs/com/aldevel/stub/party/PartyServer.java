// Stand-in for the party server (not the real one, which can't be had): a small working server on
// 127.0.0.1 that speaks the protocol as the app's code shows it (shared/notes/party-providers.md §3).
// WebSocket text frames of JSON on one port (Java-WebSocket), the HTTP session look-up
// (GET /video?session=<id>) on another (the JDK's HttpServer). A client points at it with the
// system properties aldevel.party.url and aldevel.session.url (see getPartyUrl, getSessionUrl).
package com.aldevel.stub.party;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Sessions live as long as the server. Requests ({type, data, callbackId}) get a reply
 * {callbackId, data} (or {callbackId, error} when refused); what the server sends on its own
 * ({type, data}) carries no callbackId, so the client routes it by type. All state is guarded by
 * this object's lock.
 */
public final class PartyServer {
    /** Presence request type -> {request flag, "anyone" key, list key}. */
    private static final Map<String, String[]> PRESENCE = Map.of(
            "setTypingPresence", new String[]{"typing", "anyoneTyping", "usersTyping"},
            "setBufferingPresence", new String[]{"buffering", "anyoneBuffering", "usersBuffering"},
            "setAdsPresence", new String[]{"watchingAds", "anyoneWatchingAds", "usersWatchingAds"});

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Frames queued while handling a request; sent after its reply, so the reply comes first. */
    private final List<Map.Entry<Member, String>> outbox = new ArrayList<>();
    private final Sockets sockets;
    private final HttpServer http;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    static final class Session {
        final String id;
        String videoId, videoService, videoType, ownerPermId, state = "paused";
        long videoDuration, lastKnownTime, lastKnownTimeUpdatedAt = System.currentTimeMillis();
        boolean controlLock;
        final JsonArray messages = new JsonArray();
        final List<Member> members = new ArrayList<>();
        final Map<String, Set<String>> presence = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    static final class Member {
        final WebSocket conn;
        final String userId, socketConnectionId;
        String permId;
        JsonObject userSettings = new JsonObject();
        Session session;

        Member(WebSocket conn, String userId, String socketConnectionId) {
            this.conn = conn;
            this.userId = userId;
            this.socketConnectionId = socketConnectionId;
        }
    }

    /** A request the server turns down; its message becomes the reply's "error". */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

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
            opened(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            request(conn.getAttachment(), message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed(conn.getAttachment());
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) { // the server socket itself failed, e.g. the port is taken
                startError = ex;
                started.countDown();
            }
        }
    }

    /** Ports 0 = any free port; the actual ones are known after start(). */
    public PartyServer(int partyPort, int sessionPort) throws IOException {
        this.sockets = new Sockets(new InetSocketAddress("127.0.0.1", partyPort));
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", sessionPort), 0);
        this.http.createContext("/video", this::lookUp);
    }

    public void start() throws IOException, InterruptedException {
        sockets.start();
        started.await();
        if (startError != null) {
            throw new IOException("party server did not start", startError);
        }
        http.start();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        sockets.stop(1000);
    }

    public int getPartyPort() {
        return sockets.getPort();
    }

    public int getSessionPort() {
        return http.getAddress().getPort();
    }

    /** The value for aldevel.party.url. */
    public String getPartyUrl() {
        return "ws://127.0.0.1:" + getPartyPort() + "/";
    }

    /** The value for aldevel.session.url (the session id is appended). */
    public String getSessionUrl() {
        return "http://127.0.0.1:" + getSessionPort() + "/video?session=";
    }

    /** Arguments: [partyPort [sessionPort]], 0 or none = any free port. */
    public static void main(String[] args) throws Exception {
        PartyServer server = new PartyServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.start();
        System.out.println("aldevel.party.url=" + server.getPartyUrl());
        System.out.println("aldevel.session.url=" + server.getSessionUrl());
    }

    // --- WebSocket side ---

    private synchronized void opened(WebSocket conn) {
        Member me = new Member(conn, newId(), newId());
        conn.setAttachment(me);
        JsonObject data = new JsonObject();
        data.addProperty("userId", me.userId);
        send(me, frame("userId", data));
    }

    private synchronized void closed(Member me) {
        if (me != null) {
            leave(me);
            flush();
        }
    }

    private synchronized void request(Member me, String text) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            return; // not a frame of this protocol
        }
        String type = string(request, "type");
        JsonObject data = request.get("data") instanceof JsonObject ? request.getAsJsonObject("data") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("callbackId", request.get("callbackId"));
        try {
            reply.add("data", handle(me, type == null ? "" : type, data));
        } catch (RuntimeException refused) { // Refused, or a field of the wrong kind
            reply.addProperty("error", String.valueOf(refused.getMessage()));
        }
        if (request.has("callbackId")) {
            send(me, reply.toString());
        }
        flush();
    }

    private JsonElement handle(Member me, String type, JsonObject data) {
        switch (type) {
            case "createSession": {
                leave(me);
                Session s = new Session(newId());
                s.videoId = string(data, "videoId");
                s.videoService = string(data, "videoService");
                s.videoType = string(data, "videoType");
                s.videoDuration = Math.max(0, number(data, "videoDuration", 0));
                s.controlLock = data.has("controlLock") && data.get("controlLock").getAsBoolean();
                sessions.put(s.id, s);
                enter(me, s, data);
                s.ownerPermId = me.permId;
                JsonObject snapshot = snapshot(s);
                systemMessage(s, me, s.controlLock ? "created the party with exclusive control" : "created the party");
                toAll(s, frame("userList", userList(s)));
                return snapshot;
            }
            case "joinSession": {
                Session s = sessions.get(string(data, "sessionId"));
                if (s == null) {
                    throw new Refused("no session " + string(data, "sessionId"));
                }
                leave(me);
                enter(me, s, data);
                JsonObject snapshot = snapshot(s); // the history before this join
                systemMessage(s, me, "joined the party");
                toAll(s, frame("userList", userList(s)));
                return snapshot;
            }
            case "leaveSession":
                leave(me);
                return new JsonObject();
            case "getServerTime": {
                JsonObject time = new JsonObject();
                time.addProperty("serverTime", System.currentTimeMillis());
                return time;
            }
            case "updateSettings":
            case "broadcastUserSettings": {
                if (data.get("userSettings") instanceof JsonObject) {
                    me.userSettings = data.getAsJsonObject("userSettings");
                }
                JsonObject settings = new JsonObject();
                settings.addProperty("permId", me.permId);
                settings.add("userSettings", me.userSettings);
                if (me.session != null) {
                    toOthers(me, frame("updateSettings", settings));
                    toAll(me.session, frame("userList", userList(me.session)));
                }
                return settings;
            }
            case "sendMessage":
            case "sendGIF": {
                Session s = sessionOf(me);
                JsonObject entry = chatEntry(me, string(data, "body"), false);
                if (type.equals("sendGIF")) {
                    entry.add("gifObject", data.get("gifObject"));
                }
                s.messages.add(entry);
                toAll(s, frame(type, entry)); // to the sender too: the app shows chat only from the server
                return entry;
            }
            case "sendReaction": {
                sessionOf(me);
                JsonObject reaction = data.deepCopy();
                reaction.addProperty("permId", me.permId);
                reaction.add("userIcon", me.userSettings.get("userIcon"));
                reaction.add("userNickname", me.userSettings.get("userNickname"));
                reaction.addProperty("timeStamp", number(data, "timeStamp", System.currentTimeMillis()));
                toOthers(me, frame(type, reaction));
                return reaction;
            }
            case "updateSession": {
                Session s = sessionOf(me);
                requireControl(me, s);
                String state = string(data, "state");
                if (!"playing".equals(state) && !"paused".equals(state)) {
                    throw new Refused("state must be playing or paused");
                }
                long time = number(data, "lastKnownTime", 0);
                s.lastKnownTimeUpdatedAt = number(data, "lastKnownTimeUpdatedAt", System.currentTimeMillis());
                s.lastKnownTime = time;
                s.state = state;
                JsonObject update = new JsonObject();
                update.addProperty("state", s.state);
                update.addProperty("lastKnownTime", s.lastKnownTime);
                update.addProperty("lastKnownTimeUpdatedAt", s.lastKnownTimeUpdatedAt);
                toOthers(me, frame(type, update));
                return update;
            }
            case "nextEpisode": {
                Session s = sessionOf(me);
                requireControl(me, s);
                s.videoId = string(data, "nextEpisode");
                if (data.has("videoType")) {
                    s.videoType = string(data, "videoType");
                }
                s.lastKnownTime = 0;
                s.lastKnownTimeUpdatedAt = System.currentTimeMillis();
                JsonObject jump = new JsonObject();
                jump.addProperty("videoId", s.videoId);
                jump.addProperty("videoType", s.videoType);
                toAll(s, frame("jumpToNextEpisode", jump)); // to the sender too: its player moves on it
                return jump;
            }
            default:
                break;
        }
        String[] keys = PRESENCE.get(type);
        if (keys == null) {
            throw new Refused("unknown type " + type);
        }
        Session s = sessionOf(me);
        Set<String> users = s.presence.computeIfAbsent(type, k -> new LinkedHashSet<>());
        if (data.has(keys[0]) && data.get(keys[0]).getAsBoolean()) {
            users.add(me.permId);
        } else {
            users.remove(me.permId);
        }
        toOthers(me, frame(type, presence(s, type)));
        return presence(s, type);
    }

    private void enter(Member me, Session s, JsonObject data) {
        String permId = string(data, "permId");
        me.permId = permId != null ? permId : me.userId;
        if (data.get("userSettings") instanceof JsonObject) {
            me.userSettings = data.getAsJsonObject("userSettings");
        }
        me.session = s;
        s.members.add(me);
    }

    /** Takes the member out of its session (if any); the others hear of it. The session stays. */
    private void leave(Member me) {
        Session s = me.session;
        if (s == null) {
            return;
        }
        s.members.remove(me);
        me.session = null;
        for (Map.Entry<String, Set<String>> entry : s.presence.entrySet()) {
            if (entry.getValue().remove(me.permId)) {
                toAll(s, frame(entry.getKey(), presence(s, entry.getKey())));
            }
        }
        systemMessage(s, me, "left the party");
        toAll(s, frame("userList", userList(s)));
    }

    private static Session sessionOf(Member me) {
        if (me.session == null) {
            throw new Refused("not in a session");
        }
        return me.session;
    }

    private void requireControl(Member me, Session s) {
        if (s.controlLock && !me.permId.equals(s.ownerPermId)) {
            throw new Refused("only the host controls this party");
        }
    }

    private void systemMessage(Session s, Member about, String body) {
        JsonObject entry = chatEntry(about, body, true);
        s.messages.add(entry);
        toAll(s, frame("sendMessage", entry));
    }

    private static JsonObject chatEntry(Member from, String body, boolean system) {
        JsonObject entry = new JsonObject();
        entry.addProperty("body", body);
        entry.addProperty("isSystemMessage", system);
        entry.addProperty("permId", from.permId);
        entry.addProperty("timestamp", System.currentTimeMillis());
        entry.add("userIcon", from.userSettings.get("userIcon"));
        entry.add("userNickname", from.userSettings.get("userNickname"));
        return entry;
    }

    private static JsonObject snapshot(Session s) {
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.id);
        data.add("messages", s.messages.deepCopy());
        data.addProperty("lastKnownTime", s.lastKnownTime);
        data.addProperty("lastKnownTimeUpdatedAt", s.lastKnownTimeUpdatedAt);
        data.addProperty("state", s.state);
        data.addProperty("videoId", s.videoId);
        return data;
    }

    private static JsonArray userList(Session s) {
        JsonArray list = new JsonArray();
        for (Member m : s.members) {
            JsonObject user = new JsonObject();
            user.addProperty("permId", m.permId);
            user.addProperty("socketConnectionId", m.socketConnectionId);
            user.addProperty("isHost", m.permId.equals(s.ownerPermId));
            user.addProperty("isCloudPlayer", "false");
            user.add("userSettings", m.userSettings);
            list.add(user);
        }
        return list;
    }

    private static JsonObject presence(Session s, String type) {
        String[] keys = PRESENCE.get(type);
        JsonArray users = new JsonArray();
        s.presence.getOrDefault(type, Set.of()).forEach(users::add);
        JsonObject data = new JsonObject();
        data.addProperty(keys[1], !users.isEmpty());
        data.add(keys[2], users);
        return data;
    }

    private static String frame(String type, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        return frame.toString();
    }

    private void toAll(Session s, String frame) {
        for (Member m : s.members) {
            outbox.add(new AbstractMap.SimpleEntry<>(m, frame));
        }
    }

    private void toOthers(Member me, String frame) {
        for (Member m : me.session.members) {
            if (m != me) {
                outbox.add(new AbstractMap.SimpleEntry<>(m, frame));
            }
        }
    }

    private void flush() {
        for (Map.Entry<Member, String> out : outbox) {
            send(out.getKey(), out.getValue());
        }
        outbox.clear();
    }

    private static void send(Member to, String frame) {
        try {
            if (to.conn.isOpen()) {
                to.conn.send(frame);
            }
        } catch (WebsocketNotConnectedException closedMeanwhile) {
            // the member's close is handled in onClose
        }
    }

    private String newId() {
        return String.format("%016x", random.nextLong());
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long number(JsonObject o, String key, long otherwise) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? otherwise : Math.round(e.getAsDouble());
    }

    // --- HTTP session look-up: GET /video?session=<id> ---

    private void lookUp(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("session=")) {
                id = URLDecoder.decode(pair.substring("session=".length()), StandardCharsets.UTF_8);
            }
        }
        String body = exchange.getRequestURI().getPath().equals("/video") ? sessionJson(id) : null;
        byte[] bytes = (body != null ? body : "{\"error\":\"no such session\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String sessionJson(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long position = s.lastKnownTime + (s.state.equals("playing") ? now - s.lastKnownTimeUpdatedAt : 0);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", s.id);
        o.addProperty("videoId", s.videoId);
        o.addProperty("videoService", s.videoService);
        o.addProperty("videoType", s.videoType);
        o.addProperty("videoDuration", String.valueOf(s.videoDuration));
        o.addProperty("lastKnownTime", String.valueOf(s.lastKnownTime));
        o.addProperty("lastKnownTimeUpdatedAt", String.valueOf(s.lastKnownTimeUpdatedAt));
        o.addProperty("lastKnownTimeRemaining", String.valueOf(Math.max(0, s.videoDuration - position)));
        o.addProperty("state", s.state);
        o.addProperty("userCount", s.members.size());
        return o.toString();
    }
}
