/*
 * Sends app log entries to a remote web socket, falling back to a local database when the socket
 * is not usable. submitLog and sendForcedLog find the first caller outside RemoteLogger through
 * getStackTrace, then build a LogRequestBody with caller metadata and wrap it in a LogData
 * envelope with the user and instance ids. Normal logs use webSocket and forced logs use a
 * separate forceWebSocket, and each is gated by its own flag, which only the setters change. init
 * must run first: until it sets logDatabase, cacheLog, cleanOldLogs and syncCachedLogs return
 * without doing anything.
 */
package com.aldevel.android;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.aldevel.android.util.cachedLogs.LogDatabase;

import com.android.volley.RequestQueue;
import logs.CachedLogEntry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class RemoteLogger {
    private static final String REMOTE_LOGGER_URL = "http://192.168.0.11:11235/log";
    /**
     * Read once, when the class loads, from the system property aldevel.log.url, with a built-in
     * default when that property is absent.
     */
    private static final String WEBSOCKET_URL = System.getProperty("aldevel.log.url", "https://ws.logservice.example/android");
    private static RequestQueue requestQueue;
    private static final Gson GSON = new Gson();
    private static WebSocket webSocket;
    private static WebSocket forceWebSocket;
    /**
     * Generated once per process, so every log sent during one run of the app carries the same id.
     */
    private static final String appInstanceId = UUID.randomUUID().toString();
    /**
     * Nothing in this class sets either flag to true, so sending depends on outside calls to
     * setForceSocketConnected and setSocketConnected.
     */
    private static boolean isForceSocketConnected = false;
    private static boolean isSocketConnected = false;

    private static LogDatabase logDatabase;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in int arithmetic before it is
     * widened to long.
     */
    private static final long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000;


    /**
     * Runs on the calling thread and blocks on the DAO. syncCachedLogs is the entry point that
     * moves it onto a background thread.
     */
    public static void syncCachedLogsTask() {
        List<CachedLogEntry> logs = logDatabase.getLogDao()
                .getAllLogs();
        List<CachedLogEntry> sentLogs = new ArrayList<>();

        for (CachedLogEntry logEntry : logs) {
            // Each cached message holds a whole serialized LogData, which cacheLog wrote. It is
            // parsed and then re-serialized before sending.
            LogData logData = GSON.fromJson(logEntry.message, LogData.class);
            // An entry is marked as sent only when the socket exists. If webSocket is null, no
            // entry is added and the DAO update below is skipped.
            if (webSocket != null) {
                webSocket.send(GSON.toJson(logData));
                sentLogs.add(logEntry);
            }
        }

        if (!sentLogs.isEmpty()) {
            logDatabase.getLogDao()
                    .updateLogs(sentLogs);
        }
    }

    /**
     * For example, with the clock at 1,000,000,000,000 ms the cutoff passed to the DAO is
     * 999,395,200,000 ms.
     */
    public static void cleanOldLogsTask() {
        long oneWeekAgo = System.currentTimeMillis() - WEEK_IN_MILLIS;
        logDatabase.getLogDao()
                .deleteOldLogs(oneWeekAgo);
    }


    /**
     * Gson serializes this envelope, so the field names become the JSON keys sent over the socket
     * and stored in the cache.
     */
    public static class LogData {
        private String userId;
        private String appInstanceId;
        private LogRequestBody log;

        public LogData(String userId, LogRequestBody log) {
            this.userId = userId;
            // The id comes from the static field, not from a parameter, so callers cannot override
            // it.
            this.appInstanceId = RemoteLogger.appInstanceId;
            this.log = log;
        }

        public String getAppInstanceId() {
            return appInstanceId;
        }

        public LogRequestBody getLog() {
            return log;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class LogRequestBody {
        private String appInstanceId;
        private LogLevel level;
        private String message;
        private Map<String, Object> metadata;

        /**
         * The fourth argument is passed on in the location position, so it ends up under the
         * location metadata key.
         */
        public LogRequestBody(LogLevel level, String appInstanceId, String message, String userId) {
            this(level, appInstanceId, message, userId, new HashMap<String, Object>());
        }

        /**
         * The appInstanceId argument is not kept in the field. It only goes into the metadata map,
         * which the constructor changes in place and which overwrites any existing appInstanceId,
         * location or stack entries.
         */
        public LogRequestBody(LogLevel level, String appInstanceId, String message, String location, Map<String, Object> metadata) {
            this.level = level;
            this.message = message;
            this.metadata = metadata;
            this.metadata.put("appInstanceId", appInstanceId);
            this.metadata.put("location", location);
            // These frames include the Thread.getStackTrace call and this constructor itself, and
            // they are serialized with the rest of the metadata.
            metadata.put("stack", Thread.currentThread().getStackTrace());

        }

        public LogLevel getLevel() {
            return level;
        }

        public String getMessage() {
            return message;
        }

        public Map<String, Object> getMetadata() {
            return metadata;
        }
    }

    /**
     * If init has not set the database, the log is dropped. Each call starts its own thread, and
     * the timestamp records when the insert runs rather than when the log was made.
     */
    private static void cacheLog(LogData logData) {
        if (logDatabase == null) return;

        new Thread(() -> {
            long timestamp = System.currentTimeMillis();
            String logJson = GSON.toJson(logData);
            logDatabase.getLogDao()
                    .insertLog(new CachedLogEntry(timestamp, logJson));
        }).start();
    }

    private static void cleanOldLogs() {
        if (logDatabase == null) return;

        new Thread(() -> cleanOldLogsTask()).start();
    }


    /**
     * newWebSocket returns at once and connects in the background. webSocket is therefore non-null
     * before the connection is open, which is why sending also checks isSocketConnected.
     */
    private static void connectToLogger(Context context) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(WEBSOCKET_URL)
                .build();
        Log.d("socket", "connecting to socket");
        webSocket = client.newWebSocket(request, new DebugSocketListener());
    }


    public static void setForceSocketConnected(boolean forceSocketConnected) {
        isForceSocketConnected = forceSocketConnected;
    }

    public static void setSocketConnected(boolean socketConnected) {
        isSocketConnected = socketConnected;
    }

    /**
     * Skips the connection check in forceLog and goes straight to sendForcedLog, which still drops
     * the log if the forced socket is not connected.
     */
    public static void forwardForcedLog(LogLevel level, Object message, String location) {
        sendForcedLog(level, message, location);
    }

    /**
     * When the forced socket is not marked connected, a new socket is opened and the log is handed
     * to its LoggingSocketListener instead of being sent here.
     */
    public static void forceLog(LogLevel level, Object message, String location) {
        if (!isForceSocketConnected) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(WEBSOCKET_URL)
                    .build();
            forceWebSocket = client.newWebSocket(request, new LoggingSocketListener(level, message, location));
        } else {
            sendForcedLog(level, message, location);
        }

    }

    /**
     * Drops every frame up to and including the first run of RemoteLogger frames, then also skips
     * any later frame whose class name contains RemoteLogger, nested classes included. For
     * example, [RemoteLogger.getStackTrace, RemoteLogger.submitLog, MainActivity.onClick,
     * View.performClick] becomes [MainActivity.onClick, View.performClick], so index 0 is the
     * outside caller.
     */
    private static StackTraceElement[] getStackTrace() {
        StackTraceElement[] allStackElements = new Throwable().getStackTrace();
        ArrayList<StackTraceElement> filteredElements = new ArrayList<>();
        boolean skipFrame = false;

        for (StackTraceElement element : allStackElements) {

            if (!skipFrame && element.getClassName().contains("RemoteLogger")) {
                skipFrame = true;
            } else if (skipFrame && !element.getClassName().contains("RemoteLogger")) {
                filteredElements.add(element);
            }
        }
        return filteredElements.toArray(new StackTraceElement[0]);
    }

    /**
     * Closes any old socket and request queue before reconnecting. The database instance is kept
     * across calls, and neither connection flag is reset here.
     */
    public static void init(Context context, boolean connect) {
        if (webSocket != null) {
            // 1000 is the web socket status code for a normal closure.
            webSocket.close(1000, "Reinitializing connection");
            webSocket = null;
        }
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        initDatabase(context);
        cleanOldLogs();
        if (connect) {
            connectToLogger(context);
        }
    }

    private static void initDatabase(Context context) {
        // Only the first call's context is used. Later calls keep the existing instance.
        if (logDatabase == null) {
            logDatabase = LogDatabase.getInstance(context);
        }
    }


    private static void sendForcedLog(LogLevel level, Object message, String location) {
        StackTraceElement[] stackTrace = getStackTrace();

        // Index 0 is the first frame outside RemoteLogger, after getStackTrace has filtered the
        // trace.
        StackTraceElement caller = stackTrace[0]; // Get the caller's info

        // This gives a location such as MainActivity.java:42.
        String locationStr = String.format("%s:%d", caller.getFileName(), caller.getLineNumber());

        Map<String, Object> initialMetaData = new HashMap<>();
        initialMetaData.put("info", location);
        initialMetaData.put("forced", true);
        initialMetaData.put("sourceFile", caller.getFileName());
        initialMetaData.put("lineNumber", caller.getLineNumber());
        initialMetaData.put("methodName", caller.getMethodName());
        initialMetaData.put("className", caller.getClassName());
        // The envelope's userId is the literal forcedLog, so the real user id goes only into this
        // metadata entry.
        initialMetaData.put("userId", AldevelApplication.getAppUserId());


        // The message is serialized with Gson, so a String hi is sent as the JSON string "hi",
        // quotes included.
        LogRequestBody logRequestBody = new LogRequestBody(level, appInstanceId, GSON.toJson(message), locationStr, initialMetaData);
        LogData data = new LogData("forcedLog", logRequestBody);
        // If the forced socket is not connected, the log is neither sent nor cached.
        if (forceWebSocket != null && isForceSocketConnected) {
            forceWebSocket.send(GSON.toJson(data));
        }
    }

    /**
     * Passes an empty string as the location, which ends up under the info metadata key.
     */
    public static void submitLog(LogLevel level, Object message) {
        submitLog(level, message, "");
    }

    /**
     * Sync needs both a connected socket and an initialized database, since syncCachedLogsTask
     * reads from the database and writes to the socket.
     */
    public static void syncCachedLogs() {
        if (!isSocketConnected || logDatabase == null) {
            return;
        }
        new Thread(() -> syncCachedLogsTask()).start();
    }

    public static void submitLog(LogLevel level, Object message, String location) {
        // Get the stack trace outside RemoteLogger
        StackTraceElement[] stackTrace = getStackTrace();

        // Get caller's info
        StackTraceElement caller = stackTrace[0];

        // Create detailed location string
        String detailedLocation = String.format("%s.%s(%s:%d)",
                caller.getClassName(),
                caller.getMethodName(),
                caller.getFileName(),
                caller.getLineNumber());

        // Create short file:line location
        String formattedLocation = String.format("%s:%d",
                caller.getFileName(),
                caller.getLineNumber());

        // Prepare metadata map
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("info", location);
        metaData.put("sourceFile", caller.getFileName());
        metaData.put("lineNumber", caller.getLineNumber());
        metaData.put("methodName", caller.getMethodName());
        metaData.put("className", caller.getClassName());
        metaData.put("fullLocation", detailedLocation);
        metaData.put("buildType", 470);
        // Taken at submit time, unlike the cache timestamp, which is taken later on the insert
        // thread.
        metaData.put("timestamp", System.currentTimeMillis());

        // Add full stack trace as formatted string
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // This printed trace is not filtered, so it includes the RemoteLogger frames that
        // stackFrames leaves out.
        new Throwable("Stack trace").printStackTrace(pw);
        metaData.put("formattedStackTrace", sw.toString());

        // Add structured stack trace
        List<Map<String, Object>> stackFrames = new ArrayList<>();
        // Built from the filtered trace, so only frames from the caller outward are listed.
        for (StackTraceElement element : stackTrace) {
            Map<String, Object> frame = new HashMap<>();
            frame.put("fileName", element.getFileName());
            frame.put("lineNumber", element.getLineNumber());
            frame.put("className", element.getClassName());
            frame.put("methodName", element.getMethodName());
            frame.put("isNativeMethod", element.isNativeMethod());
            stackFrames.add(frame);
        }
        metaData.put("stackFrames", stackFrames);

        LogRequestBody logRequestBody = new LogRequestBody(
                level,
                appInstanceId,
                GSON.toJson(message),
                formattedLocation,
                metaData
        );

        String userId = AldevelApplication.getAppUserId();
        LogData data = new LogData(userId, logRequestBody);

        Log.d("RemoteLogger", "Sending log with location: " + formattedLocation);
        Log.d("RemoteLogger", "Stack trace: " + sw.toString());

        // Anything not sent now is cached and can be replayed later by syncCachedLogs.
        if (webSocket != null && isSocketConnected) {
            webSocket.send(GSON.toJson(data));
        } else {
            cacheLog(data);
        }
    }


}
