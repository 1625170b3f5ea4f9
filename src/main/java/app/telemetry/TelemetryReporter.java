/*
 * Builds telemetry items and sends them through one shared reporter. createItem gathers a
 * builder's common fields from static app state, the device, the active watch party, the last page
 * and screen, the current content and the video player. The caller builds the item and hands it to
 * report, which sends it through the lazily made singleton. send remembers page views so later
 * items carry that page, keeps each item in history, turns it into JSON with Gson and queues it on
 * the Volley queue as a ServiceRequest.
 */
package app.telemetry;

import com.android.volley.RequestQueue;

import app.party.ui.HubFragment;

import app.playback.requests.ServiceRequest;

import app.runner.TaskRunnable;

import app.messaging2.ActionHandler;

import app.support.RequestQueueFactory;

import provider.EpisodeEntry;
import provider.ProviderInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.gson.Gson;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.VideoSession;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.telemetry.model.TelemetryApp;
import com.aldevel.android.telemetry.model.TelemetryAppSession;
import com.aldevel.android.telemetry.model.TelemetryContent;
import com.aldevel.android.telemetry.model.TelemetryDevice;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.telemetry.model.TelemetryPage;
import com.aldevel.android.telemetry.model.TelemetryPartySession;
import com.aldevel.android.telemetry.model.TelemetryScreen;
import com.aldevel.android.telemetry.model.TelemetryUser;
import com.aldevel.android.telemetry.model.TelemetryVideoSession;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import connection.ConnectionHolder;

public final class TelemetryReporter {
    // queue that sends the serialized telemetry items
    public final RequestQueue sender;
    /**
     * Made on the first getInstance call and reused after that.
     */
    public static TelemetryReporter instance = null;
    public final Gson gson = new Gson();

    /**
     * Set only by send when a PAGE_VIEW item passes through, then copied into each later builder
     * by createItem.
     */
    public TelemetryPage currentPage = null;
    /**
     * Only read in this class; it is public, and createItem copies it into builders whenever it is
     * non-null.
     */
    public TelemetryScreen currentScreen = null;
    /**
     * Each sent item is appended in send order, and nothing here removes entries.
     */
    public final ArrayList history;

    /**
     * Goes through getInstance, so the first call also creates the reporter and its request queue.
     */
    public static void report(TelemetryItem item) {
        getInstance().send(item);
    }

    public static TelemetryReporter getInstance() {
        // Needs the application instance to exist already, because its application context is
        // used.
        if (instance == null) {
            instance = new TelemetryReporter(AldevelApplication.instance.getApplicationContext());
        }

        return instance;
    }

    public TelemetryReporter(Context applicationContext) {
        // The second argument is passed as null.
        sender = RequestQueueFactory.create(applicationContext, null);
        currentPage = null;
        currentScreen = null;
        history = new ArrayList<TelemetryItem>();
    }

    public void send(TelemetryItem item) {
        // Updating currentPage here lets createItem copy the last viewed page into every later
        // item; items of other types leave it as it is.
        if (item.getName() == TelemetryEventType.PAGE_VIEW) {
            currentPage = item.getPage();
        }
        history.add(item);

        // The event type is written using the SerializedName strings from TelemetryEventType.
        String string = this.gson.toJson(item);
        ServiceRequest req = new ServiceRequest(
                new ActionHandler(6),
                new ActionHandler(7),
                string
        );

        // Adding to the Volley queue returns at once; the request runs on the queue's own threads,
        // and its result goes to the two handlers passed above.
        sender.add(req);
    }

    // fills the common fields of a telemetry item for the given event
    public static TelemetryItemBuilder createItem(TelemetryEventType eventType) {
        TelemetryItemBuilder builder = new TelemetryItemBuilder();
        // This local Gson is used only to turn the party's user keys into a JSON string.
        final Gson gson = new Gson();

        builder.eventType = eventType;
        // Set here, so build keeps the creation time rather than the build time.
        builder.timestamp = System.currentTimeMillis();

        builder.user = new TelemetryUser(AldevelApplication.getAppUserId(), null, false);
        builder.app = new TelemetryApp("android", String.valueOf(470));
        // startCount is read and then incremented, so each created item gets the next number; for
        // example, if it is 5, this item gets 5 and the next gets 6.
        builder.appSession = new TelemetryAppSession(
                AldevelApplication.sessionId.toString(),
                AldevelApplication.startTimeMillis,
                AldevelApplication.startCount++
        );

        // The form factor is "tablet" when the screen-size bits of screenLayout are LARGE or
        // above, and "phone" otherwise. Power save mode is read from PowerManager at call time.
        TelemetryDevice device = new TelemetryDevice(
                AldevelApplication.getAppUserId(),
                Build.MANUFACTURER,
                "android",
                Build.MODEL,
                Build.HARDWARE,
                "android",
                String.valueOf(Build.VERSION.SDK_INT),
                (AldevelApplication.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone",
                ((PowerManager) AldevelApplication.instance.getApplicationContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode(),
                AldevelApplication.unsetValue
        );
        builder.device = device;

        // Party data is added only when a party exists, its socket holder is present with an open
        // web socket, and the party has a session id; otherwise partySession stays null.
        WatchParty party = HubFragment.getInstance().party;
        if (party != null) {
            ConnectionHolder holder = party.client.socket;
            if (holder != null && holder.webSocket.isOpen()) {
                if (party.sessionId != null) {
                    // The count is at least 1 even for an empty user list (0 users gives 1, 3
                    // users gives 3). Only the first 10 keys, in the map's iteration order, go
                    // into the JSON array.
                    TelemetryPartySession session = new TelemetryPartySession(
                            party.sessionId,
                            party.pendingRequestId,
                            Math.max(party.userList.size(), 1),
                            gson.toJson(party.userList.keySet().stream().limit(10).collect(Collectors.toList()))
                    );

                    builder.partySession = session;
                }
            }
        }

        // Read from the singleton, so calling createItem also creates the reporter if it does not
        // exist yet.
        TelemetryPage currentPage = TelemetryReporter.getInstance().currentPage;
        if (currentPage != null) {
            builder.page = currentPage;
        }

        TelemetryScreen currentScreen = TelemetryReporter.getInstance().currentScreen;
        if (currentScreen != null) {
            builder.screen = currentScreen;
        }

        // Content strings are lowercased with Locale.US so the output does not depend on the
        // device locale.
        ProviderInfo content = ActiveSessionHolder.currentViewable;

        if (content != null) {
            String id = content.id;
            String title = content.getTitle().toLowerCase(Locale.US);
            String provider = ActiveSessionHolder.currentProvider.getUpperCaseId().toLowerCase(Locale.US);
            String contentType = ActiveSessionHolder.isEpisode() ? "episode" : "movie";

            // For an episode, the title slot carries the show title and the last three slots carry
            // season, episode and the episode's own title; a movie goes through recordContent,
            // which leaves those null. The cast requires isEpisode to agree with the real class of
            // currentViewable.
            if (ActiveSessionHolder.isEpisode()) {
                EpisodeEntry ep = (EpisodeEntry) ActiveSessionHolder.currentViewable;

                String lowercaseTitle = ep.showTitle.toLowerCase(Locale.US);
                builder.content = new TelemetryContent(
                        id,
                        "",
                        lowercaseTitle,
                        provider,
                        contentType,
                        ep.season,
                        ep.episode,
                        ep.title.toLowerCase(Locale.US)
                );
            } else {
                builder.recordContent(id, title, provider, contentType);
            }
        }

        // Video Session
        ExoPlayer player = TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext());
        Context applicationContext = AldevelApplication.instance.getApplicationContext();
        // The session is looked up with the application context as its key; without a matching
        // session, or without a player, no video data is added.
        VideoSession session = (VideoSession) TrackManager.sessions.getOrDefault(applicationContext, null);

        if (player != null && session != null) {
            int playbackState = TrackManager.playbackState;
            String sessionId = session.sessionId.toString();
            long startTimeMillis = session.startTime;
            // player state codes mapped to the session status
            TelemetryVideoSession.Status status = switch (playbackState) {
                case 2 -> TelemetryVideoSession.Status.BUFFERING;
                // Only code 3 depends on TrackManager.playing, splitting into PLAYING or PAUSED;
                // any code outside 1 to 4 becomes UNKNOWN.
                case 3 -> (TrackManager.playing ? TelemetryVideoSession.Status.PLAYING : TelemetryVideoSession.Status.PAUSED);
                case 4 -> TelemetryVideoSession.Status.FINISHED;
                case 1 -> TelemetryVideoSession.Status.STARTING;
                default -> TelemetryVideoSession.Status.UNKNOWN;
            };
            long playbackTimeMillis = session.lastIntervalMillis;
            long watchTimeMillis = session.watchedMillis;

            long currentPositionMs;
            CompletableFuture<Long> future = new CompletableFuture<>();
            // ExoPlayer is queried on its application looper thread. On that thread the position
            // is read directly; from any other thread a task is posted to that looper, and this
            // thread blocks on the future until the task completes.
            if (Thread.currentThread() == player.getApplicationLooper().getThread()) {
                currentPositionMs = player.getCurrentPosition();
            } else {
                new Handler(player.getApplicationLooper()).post(new TaskRunnable(future, player, 27));
                try {
                    currentPositionMs = future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    // A failed or interrupted wait records -1 as the position.
                    currentPositionMs = -1L;
                }
            }

            // Gives the party's expected position. While the party is playing, the time since its
            // last update is added, so seekPosition 60000 updated 2000 ms ago gives 62000.
            // Otherwise seekPosition is used as is, and with no party the value is -1.
            final long seekPositionMs = party != null ?
                    party.seekPosition +
                    (party.playbackState == PlaybackState.playing ?
                            System.currentTimeMillis() - party.lastUpdateTime :
                            0L) :
             -1L;

            TelemetryVideoSession videoSession = new TelemetryVideoSession(
                    sessionId,
                    startTimeMillis,
                    status,
                    playbackTimeMillis,
                    watchTimeMillis,
                    currentPositionMs,
                    seekPositionMs
            );
            builder.videoSession = videoSession;
        }

        // Returned unbuilt so callers can add page, action or message fields before calling build.
        return builder;
    }
}
