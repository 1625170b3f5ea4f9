package com.aldevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.PartyTest;
import com.aldevel.android.party.TrackManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import provider.Provider;
import provider.ProviderInfo;

/** What the telemetry stand-in receives from a run of the app: app, party and video events. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    /** The items of this run of the app named so, in the order they arrived. */
    static List<JsonObject> sent(String name) {
        String run = AldevelApplication.sessionId.toString();
        return StandIns.telemetry.getItems().stream()
                .filter(i -> i.getAsJsonObject("app_session").get("id").getAsString().equals(run))
                .filter(i -> i.get("name").getAsString().equals(name)).collect(Collectors.toList());
    }

    /** The host picks a title: it plays on the app's player. */
    static ExoPlayer playTitle() {
        ActiveSessionHolder.currentProvider = Provider.fetchProvider("CRUNCHYROLL");
        ActiveSessionHolder.currentViewable = new ProviderInfo("title-1", "A Title");
        ExoPlayer player = TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext());
        // the sound is off: Robolectric's sound output takes it faster than it plays
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        // Length is in microseconds: 3,600,000,000 µs is one hour, so the title never ends during
        // a test.
        player.setMediaSource(new SilenceMediaSource(3_600_000_000L));
        player.prepare();
        player.play();
        return player;
    }

    @After
    public void stopTitle() {
        // The player is shared across tests, so it is paused before the next test; idling lets the
        // pause reach main-thread listeners.
        TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext()).pause();
        shadowOf(Looper.getMainLooper()).idle();
        ActiveSessionHolder.currentViewable = null;
        ActiveSessionHolder.currentProvider = null;
        DebugToolsTest.newRun();
    }

    /** Waits while the host's clock runs, for the player's own thread. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Each poll advances the main looper by 10 ms, so events the player's thread posts get
        // delivered while the test waits.
        PartyTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        });
    }

    @Test
    public void appPartyAndVideoEventsReachTheTelemetryServer() throws Exception {
        DebugToolsTest.start();
        // Exactly one launch event per run, although earlier tests sent their own.
        assertEquals(1, sent("app_launch").size());
        waitFor(() -> sent("party_start").size() == 1);
        assertTrue(sent("party_start").get(0).getAsJsonObject("party_session").has("id"));
        playTitle();
        waitFor(() -> sent("video_start").size() == 1);
        JsonObject video = sent("video_start").get(0);
        // The title "A Title" is sent lower-cased as "a title".
        assertEquals("a title", video.getAsJsonObject("content").get("name").getAsString());
        assertEquals("crunchyroll", video.getAsJsonObject("content").get("service").getAsString());
        assertTrue(video.has("video_session"));
    }

    @Test
    public void watchTimeLeavesOutThePauses() throws Exception {
        DebugToolsTest.start();
        ExoPlayer player = playTitle();
        waitFor(player::isPlaying);
        player.pause();
        // A real two-second pause: if paused time were counted, the heartbeat after resuming would
        // reach at least 2000 ms.
        Thread.sleep(2000);
        player.play();
        waitFor(player::isPlaying);
        player.pause();
        // The second heartbeat covers the span after the resume, which is what the bound checks.
        waitFor(() -> sent("video_heartbeat").size() == 2);
        JsonObject afterResume = sent("video_heartbeat").get(1).getAsJsonObject("video_session");
        assertTrue(afterResume.toString(), afterResume.get("heartbeat_duration_ms").getAsLong() < 2000);
    }
}
