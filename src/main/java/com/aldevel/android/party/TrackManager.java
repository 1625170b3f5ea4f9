package com.aldevel.android.party;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.G_2;
import com.google.android.exoplayer2.L0_2;
import com.google.android.exoplayer2.M0_2;
import com.google.android.exoplayer2.Q_2;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.player.PlayerAudioOrTextTracksChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredTextLanguageEvent;

import device.DeviceSupport;

import events.EventBus;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import y3.I_2;
import y3.K_2;
import y3.O_2;
import y3.a0_2;
import y3.o0_2;

/**
 * Static state is kept per Context: players, sessions and track sets; getPlayer throws if no
 * player was created for a context.
 */
public abstract class TrackManager {
    public static final TrackOption OFF_OPTION = new TrackOption("Off", "none", false);
    public static final Handler handler = new Handler();

    public static final HashMap players = new HashMap();

    ///current playback state
    public static int playbackState = -1;
    public static boolean playing = false;

    ///video session per context
    public static final HashMap sessions = new HashMap();

    public static final HashMap audioTracks = new HashMap();
    public static final HashMap textTracks = new HashMap();

    /**
     * Track sets are replaced rather than cleared, and text always holds the Off option first.
     */
    public static void extractTracks(Context context) {
        M0_2 player = TrackManager.getPlayer(context);

        audioTracks.put(context, new HashSet());
        textTracks.put(context, new HashSet());

        ((Set)textTracks.get(context)).add(OFF_OPTION);

        int i = 0;
        while (true) {
            player.d0();
            G_2 playerImpl = player.b;
            playerImpl.w0();
            if (i >= playerImpl.q0.h.a) {
                break;
            }
            player.d0();
            playerImpl.w0();
            // Only the first format of each track group is examined.
            Q_2 format = playerImpl.q0.h.a(i).d[0];
            boolean isAudio = format.l != null && format.l.contains("audio");
            // only audio tracks with at most two channels are listed
            if (isAudio && format.a != null && format.c != null && format.y <= 2) {
                ((Set)audioTracks.get(context)).add(toTrackOption(format));
            }

            if (isTextMime(format.l)) {
                if (format.a != null && format.c != null) {
                    ((Set)textTracks.get(context)).add(toTrackOption(format));
                }
            }
            i++;
        }

        EventBus.getInstance().post(new PlayerAudioOrTextTracksChangeEvent());
    }

    public static M0_2 getPlayer(Context context) {
        final M0_2 player = (M0_2) players.get(context);
        if (player != null) {
            return player;
        } else {
            throw new IllegalStateException("Provided context has no player instance");
        }
    }

    /**
     * Creates at most one player per context, starting with text tracks disabled and the device
     * language preferred; later calls return the cached one.
     */
    public static M0_2 getOrCreatePlayer(Context context) {
        if (players.get(context) == null) {
            I_2 emptyImmutableList = K_2.b;
            a0_2 emptyList = a0_2.e;
            new HashMap<>();
            new HashSet<>();
            c2.h parametersBuilder = new c2.h(context);
            Integer textTrackType = 3;
            int emptySetSize = O_2.c;
            parametersBuilder.p(new o0_2(textTrackType));
            String language = Locale.getDefault().getLanguage();
            if (language == null) {
                parametersBuilder.s(new String[0]);
            } else {
                parametersBuilder.s(new String[]{language});
            }
            parametersBuilder.o = 3;
            parametersBuilder.K = false;
            // Unsupported devices or the maximizeCompatibility setting switch the selector into
            // its compatibility mode.
            if (!DeviceSupport.isSupported() || AldevelApplication.preferences.getBoolean("maximizeCompatibility", false)) {
                parametersBuilder.r();
            }
            c2.i parameters = new c2.i(parametersBuilder);
            c2.p_2 selector = new c2.p_2(context);
            selector.a(parameters);

            com.google.android.exoplayer2.q_2 playerBuilder = new com.google.android.exoplayer2.q_2(context);
            f2.a_2.j(!playerBuilder.s);
            playerBuilder.e = new com.google.android.exoplayer2.n(selector, 4);
            f2.a_2.j(!playerBuilder.s);
            playerBuilder.s = true;
            final M0_2 player = new M0_2(playerBuilder);

            player.e(true);
            player.h0(L0_2.c);
            players.put(context, player);

            player.i(new TrackExtractionListener(context));
            // Telemetry is attached only to the application-context player, so other players do
            // not report.
            if(context == AldevelApplication.instance.getApplicationContext()) {
                player.i(new VideoTelemetryListener(context));
            }

            EventBus.getInstance().subscribe(
                    SetPreferredAudioLanguageEvent.class,
                    new LanguagePreferenceHandler(player, 0)
            );
            EventBus.getInstance().subscribe(
                    SetPreferredTextLanguageEvent.class,
                    new LanguagePreferenceHandler(player, 1)
            );
        }
        return (M0_2) players.get(context);
    }

    /**
     * Returns null for tracks lacking an id or language, and for non-audio, non-text tracks.
     */
    public static TrackOption toTrackOption(Q_2 track) {
        boolean isAudio = track.l != null && track.l.contains("audio");

        if (isAudio && track.a != null && track.c != null) {
            // Bit 512 marks audio description and bit 1 the original language.
            boolean isAudioDescription = (track.e & 512) == 512;
            boolean isOriginal = (track.e & 1) == 1;

            Locale locale = Locale.forLanguageTag(track.c);
            String name = locale.getDisplayLanguage() + (isOriginal ? " [Original]" : "") + (isAudioDescription ? " - Audio Description" : "");

            // Display names can start lowercase, so the first letter is capitalised.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);

            return new TrackOption(name, locale.toLanguageTag(), isAudioDescription);
        }

        if (isTextMime(track.l)) {
            if (track.a == null || track.c == null) return null;

            boolean closedCaptions = (track.e & 64) == 64;

            Locale locale = Locale.forLanguageTag(track.c);
            String name = locale.getDisplayName() + (closedCaptions ? " [CC]" : "");

            name = name.substring(0, 1).toUpperCase() + name.substring(1);

            return new TrackOption(name, locale.toLanguageTag(), closedCaptions);
        }
        return null;
    }

    public static boolean isTextMime(String mime) {
        return mime != null && (mime.contains("text") || mime.contains("ttml"));
    }

    ///Adds the time watched since the last resume to the session and sends a heartbeat
    public static void reportHeartbeat() {
        VideoSession session = (VideoSession) sessions.getOrDefault(AldevelApplication.instance.getApplicationContext(), null);
        if(session != null) {
            session.lastIntervalMillis = System.currentTimeMillis() - session.lastResumeTime;
            session.lastResumeTime = System.currentTimeMillis();

            session.watchedMillis += session.lastIntervalMillis;
        }

        TelemetryItem item =
                TelemetryReporter.createItem(TelemetryEventType.VIDEO_HEARTBEAT).build();
        TelemetryReporter.getInstance().report(item);

        // The session is looked up again and its interval reset so the next heartbeat counts only
        // from now.
        session = (VideoSession) sessions.getOrDefault(AldevelApplication.instance.getApplicationContext(), null);
        if(session != null) {
            session.lastIntervalMillis = 0L;
            session.lastResumeTime = System.currentTimeMillis();
        }
    }
}
