// Stand-in for the GIF search API (not the real one, which can't be had): a small working HTTP
// server on 127.0.0.1 (the JDK's HttpServer) that answers what GifPickerFragment asks, from a
// built-in catalogue:
//   GET trending-gifs?locale=en-US&pos=<offset>          the catalogue, most shared first
//   GET search-gifs?q=<query>&locale=en-US&pos=<offset>  the entries whose title or tags hold a word
//                                                        starting with a word of the query, the
//                                                        best matches first
// 20 results a page from pos on, as {"results": [{id, content_description, media: {fullMobile: {url},
// full: {url}, preview: {url}}}]} (what GifSearchHandler reads); past the end, "results" is empty.
// The media urls point back at this server (GET media/<id>/<kind>.gif), which draws each as a GIF
// of one colour per entry, in a size per kind, so that the pictures load too.
// A client points at it with the system property aldevel.gif.url (see getGifUrl).
package com.aldevel.stub.gif;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The catalogue is fixed; the server keeps no state, so its handlers need no lock.
 */
public final class GifServer {
    /** Results a page, as the app counts (pos = 20 * page). */
    static final int PAGE = 20;
    /** Media kind -> {width, height} of its picture. */
    static final Map<String, int[]> KINDS = Map.of(
            "fullMobile", new int[]{240, 180}, "full", new int[]{480, 360}, "preview", new int[]{120, 90});
    /** "title|tags", most shared first. */
    private static final String[] CATALOGUE = {
            "happy dance|dance party celebrate joy",
            "mind blown|wow shock amazed",
            "slow clap|applause bravo well done",
            "eating popcorn|popcorn movie watching drama",
            "plot twist|shock surprise drama",
            "laughing so hard|laugh lol funny",
            "crying cat|sad tears cat",
            "thumbs up|ok yes approve",
            "eye roll|annoyed whatever",
            "facepalm|fail embarrassed",
            "high five|celebrate friends yes",
            "screaming|scared horror shock",
            "binge watching|tv series marathon couch",
            "next episode|tv series more cliffhanger",
            "cliffhanger|suspense tv series waiting",
            "sleepy|tired bed yawn night",
            "hugs|love friends comfort",
            "heart eyes|love crush adorable",
            "dramatic chipmunk|drama shock funny",
            "waving hello|hi hello greeting",
            "good night|sleep night bye",
            "party time|party celebrate dance",
            "nervous sweating|nervous anxious suspense",
            "victory|win champion celebrate",
            "shrug|dunno whatever confused",
            "confused math|confused thinking",
            "jump scare|horror scared suspense",
            "mic drop|boom done win",
            "snack attack|snacks food popcorn hungry",
            "movie night|movie popcorn couch friends"
    };

    private final HttpServer http;

    /** Port 0 = any free port; the actual one is known after start(). */
    public GifServer(int port) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/", this::answer);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for aldevel.gif.url (a base url; the app appends trending-gifs or search-gifs). */
    public String getGifUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Arguments: [port], 0 or none = any free port. */
    public static void main(String[] args) throws Exception {
        GifServer server = new GifServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("aldevel.gif.url=" + server.getGifUrl());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "application/json", error("only GET"));
        } else if (path.equals("/trending-gifs") || path.equals("/search-gifs")) {
            int pos;
            try {
                pos = Integer.parseInt(query.getOrDefault("pos", "0"));
            } catch (NumberFormatException notANumber) {
                pos = -1;
            }
            String q = query.get("q");
            if (pos < 0) {
                send(exchange, 400, "application/json", error("pos must be a number from 0"));
            } else if (path.equals("/search-gifs") && (q == null || words(q).length == 0)) {
                send(exchange, 400, "application/json", error("q must hold a word"));
            } else {
                List<Integer> found = path.equals("/search-gifs") ? search(words(q)) : trending();
                send(exchange, 200, "application/json", page(found, pos).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            byte[] gif = path.matches("/media/\\d{1,4}/\\w+\\.gif") ? media(path) : null;
            if (gif != null) {
                send(exchange, 200, "image/gif", gif);
            } else {
                send(exchange, 404, "application/json", error("no such path"));
            }
        }
    }

    private static List<Integer> trending() {
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < CATALOGUE.length; i++) {
            all.add(i);
        }
        return all;
    }

    /** Entries matching at least one query word, the most words matched first, then the most shared. */
    private static List<Integer> search(String[] queryWords) {
        int[] score = new int[CATALOGUE.length];
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < CATALOGUE.length; i++) {
            String[] entryWords = words(CATALOGUE[i]);
            for (String q : queryWords) {
                if (Arrays.stream(entryWords).anyMatch(w -> w.startsWith(q))) {
                    score[i]++;
                }
            }
            if (score[i] > 0) {
                found.add(i);
            }
        }
        found.sort(Comparator.comparingInt((Integer i) -> -score[i]).thenComparingInt(i -> i));
        return found;
    }

    private String page(List<Integer> found, int pos) {
        JsonArray results = new JsonArray();
        for (int n = pos; n < Math.min(found.size(), pos + PAGE); n++) {
            int i = found.get(n);
            JsonObject media = new JsonObject();
            for (String kind : KINDS.keySet()) {
                JsonObject one = new JsonObject();
                one.addProperty("url", getGifUrl() + "media/" + i + "/" + kind + ".gif");
                media.add(kind, one);
            }
            JsonObject gif = new JsonObject();
            gif.addProperty("id", String.valueOf(i));
            gif.addProperty("content_description", CATALOGUE[i].substring(0, CATALOGUE[i].indexOf('|')));
            gif.add("media", media);
            results.add(gif);
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        return body.toString();
    }

    /** media/<id>/<kind>.gif: the entry's colour in the kind's size; null if either is unknown. */
    private static byte[] media(String path) throws IOException {
        String[] parts = path.split("/");
        int i = Integer.parseInt(parts[2]);
        int[] size = KINDS.get(parts[3].substring(0, parts[3].length() - ".gif".length()));
        if (i >= CATALOGUE.length || size == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(i / (float) CATALOGUE.length, 0.6f, 0.9f);
        for (int y = 0; y < size[1]; y++) {
            for (int x = 0; x < size[0]; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);
        return gif.toByteArray();
    }

    private static String[] words(String text) {
        String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        return Arrays.stream(words).filter(w -> !w.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.equals("image/gif") ? type : type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
