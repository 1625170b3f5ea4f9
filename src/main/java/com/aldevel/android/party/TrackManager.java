/*
 * Keeps static, Context-keyed registries holding one ExoPlayer per context, the audio and text
 * TrackOption sets offered for it, and its VideoSession. getOrCreatePlayer builds and registers a
 * player with its track-selection defaults, its listeners and two LanguagePreferenceHandler
 * subscriptions. extractTracks, driven by TrackExtractionListener, rebuilds the option sets from
 * the current track groups and posts a change event. reportHeartbeat adds the elapsed watch time
 * to the application context's session around a heartbeat telemetry event. playbackState and
 * playing are written by VideoTelemetryListener.
 */
package com.aldevel.android.party;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.player.PlayerAudioOrTextTracksChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredTextLanguageEvent;

import app.core3.CodecSupport;

import events.EventBus;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

public abstract class TrackManager {
    /**
     * Its tag "none" is what LanguagePreferenceHandler treats as turning text off.
     */
    public static final TrackOption OFF_OPTION = new TrackOption("Off", "none", false);
    /**
     * A no-argument Handler binds to the looper of the thread that initialises this class;
     * VideoTelemetryListener posts and cancels delayed work here.
     */
    public static final Handler handler = new Handler();

    /**
     * Maps Context to ExoPlayer; entries are only ever added.
     */
    public static final HashMap players = new HashMap();

    ///current playback state
    public static int playbackState = -1;
    public static boolean playing = false;

    ///video session per context
    public static final HashMap sessions = new HashMap();

    /**
     * Maps Context to Set<TrackOption>, replaced with a fresh set on each extraction.
     */
    public static final HashMap audioTracks = new HashMap();
    public static final HashMap textTracks = new HashMap();

    public static void extractTracks(Context context) {
        ExoPlayer player = TrackManager.getPlayer(context);

        // New sets are used so that options from a previous media item do not linger; OFF_OPTION
        // is always offered among the text options.
        audioTracks.put(context, new HashSet());
        textTracks.put(context, new HashSet());

        ((Set)textTracks.get(context)).add(OFF_OPTION);

        int i = 0;
        while (true) {
            // Each group is checked through its first format only.
            if (i >= player.getCurrentTrackGroups().length) {
                break;
            }
            Format format = player.getCurrentTrackGroups().get(i).getFormat(0);
            // Matched by substring, for example "audio/mp4a-latm".
            boolean isAudio = format.sampleMimeType != null && format.sampleMimeType.contains("audio");
            // only audio tracks with at most two channels are listed
            if (isAudio && format.id != null && format.language != null && format.channelCount <= 2) {
                ((Set)audioTracks.get(context)).add(toTrackOption(format));
            }

            // For example "text/vtt" or "application/ttml+xml". Options that are equal by name,
            // tag and flag collapse to one set entry.
            if (isTextMime(format.sampleMimeType)) {
                if (format.id != null && format.language != null) {
                    ((Set)textTracks.get(context)).add(toTrackOption(format));
                }
            }
            i++;
        }

        // Posted only after both sets are complete, so subscribers read a consistent pair.
        EventBus.getInstance().post(new PlayerAudioOrTextTracksChangeEvent());
    }

    /**
     * Unlike getOrCreatePlayer, this never creates a player.
     */
    public static ExoPlayer getPlayer(Context context) {
        final ExoPlayer player = (ExoPlayer) players.get(context);
        if (player != null) {
            return player;
        } else {
            throw new IllegalStateException("Provided context has no player instance");
        }
    }

    /**
     * A player is built only on the first call for a context; later calls return the registered
     * instance with its settings unchanged.
     */
    public static ExoPlayer getOrCreatePlayer(Context context) {
        if (players.get(context) == null) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = new DefaultTrackSelector.Parameters.Builder(context);
            // Type 3 is text, so subtitles start disabled until a text language is chosen.
            Integer textTrackType = 3;
            parametersBuilder.setDisabledTrackTypes(ImmutableSet.of(textTrackType));
            // This is the two-letter code, for example "en".
            String language = Locale.getDefault().getLanguage();
            if (language == null) {
                parametersBuilder.setPreferredAudioLanguages(new String[0]);
            } else {
                parametersBuilder.setPreferredAudioLanguages(new String[]{language});
            }
            // Prefers audio marked as main or alternate (1 | 2) over audio description.
            parametersBuilder.setPreferredAudioRoleFlags(3);
            parametersBuilder.setExceedRendererCapabilitiesIfNecessary(false);
            // Video is capped at SD when HDCP is unsupported or the "maximizeCompatibility"
            // preference is on.
            if (!CodecSupport.hasHdcpSupport() || AldevelApplication.preferences.getBoolean("maximizeCompatibility", false)) {
                parametersBuilder.setMaxVideoSizeSd();
            }
            DefaultTrackSelector.Parameters parameters = parametersBuilder.build();
            DefaultTrackSelector selector = new DefaultTrackSelector(context);
            selector.setParameters(parameters);

            final ExoPlayer player = new ExoPlayer.Builder(context).setTrackSelector(selector).build();

            player.setPlayWhenReady(true);
            // The player starts as soon as it is ready, and seeks land exactly on the requested
            // position rather than a nearby sync frame.
            player.setSeekParameters(SeekParameters.EXACT);
            // The player is registered before its listeners fire, so getPlayer succeeds inside
            // their callbacks.
            players.put(context, player);

            player.addListener(new TrackExtractionListener(context));
            // Telemetry is attached only to the application context's player, matching the session
            // that reportHeartbeat reads.
            if(context == AldevelApplication.instance.getApplicationContext()) {
                player.addListener(new VideoTelemetryListener(context));
            }

            // Each player created here subscribes its own pair of handlers, so a preference event
            // is applied to every registered player.
            EventBus.getInstance().subscribe(
                    SetPreferredAudioLanguageEvent.class,
                    new LanguagePreferenceHandler(player, 0)
            );
            EventBus.getInstance().subscribe(
                    SetPreferredTextLanguageEvent.class,
                    new LanguagePreferenceHandler(player, 1)
            );
        }
        return (ExoPlayer) players.get(context);
    }

    /**
     * With an English default locale, audio "es" with roleFlags 513 (1 | 512) gives "Spanish
     * [Original] - Audio Description", tag "es", flag true; text "en-US" with roleFlags 64 gives
     * "English (United States) [CC]", flag true.
     */
    public static TrackOption toTrackOption(Format track) {
        boolean isAudio = track.sampleMimeType != null && track.sampleMimeType.contains("audio");

        if (isAudio && track.id != null && track.language != null) {
            boolean isAudioDescription = (track.roleFlags & 512) == 512;
            boolean isOriginal = (track.roleFlags & 1) == 1;

            Locale locale = Locale.forLanguageTag(track.language);
            String name = locale.getDisplayLanguage() + (isOriginal ? " [Original]" : "") + (isAudioDescription ? " - Audio Description" : "");

            // Display names in some locales start lowercase, for example "español" becomes
            // "Español".
            if (!name.isEmpty()) name = name.substring(0, 1).toUpperCase() + name.substring(1);

            return new TrackOption(name, locale.toLanguageTag(), isAudioDescription);
        }

        if (isTextMime(track.sampleMimeType)) {
            // extractTracks checks the same conditions before calling, so it never adds a null.
            if (track.id == null || track.language == null) return null;

            boolean closedCaptions = (track.roleFlags & 64) == 64;

            Locale locale = Locale.forLanguageTag(track.language);
            String name = locale.getDisplayName() + (closedCaptions ? " [CC]" : "");

            if (!name.isEmpty()) name = name.substring(0, 1).toUpperCase() + name.substring(1);

            return new TrackOption(name, locale.toLanguageTag(), closedCaptions);
        }
        return null;
    }

    public static boolean isTextMime(String mime) {
        return mime != null && (mime.contains("text") || mime.contains("ttml"));
    }

    ///Adds the time watched since the last resume to the session and sends a heartbeat
    public static void reportHeartbeat() {
        // Only the application context's session is updated.
        VideoSession session = (VideoSession) sessions.getOrDefault(AldevelApplication.instance.getApplicationContext(), null);
        if(session != null) {
            // Example: lastResumeTime 10000 and now 70000 give an interval of 60000, which is
            // added to watchedMillis.
            session.lastIntervalMillis = System.currentTimeMillis() - session.lastResumeTime;
            session.lastResumeTime = System.currentTimeMillis();

            session.watchedMillis += session.lastIntervalMillis;
        }

        // The heartbeat is reported even when no session exists.
        TelemetryItem item =
                TelemetryReporter.createItem(TelemetryEventType.VIDEO_HEARTBEAT).build();
        TelemetryReporter.getInstance().report(item);

        // After reporting, the interval is zeroed and the clock restarts, so the next heartbeat
        // counts only new time.
        session = (VideoSession) sessions.getOrDefault(AldevelApplication.instance.getApplicationContext(), null);
        if(session != null) {
            session.lastIntervalMillis = 0L;
            session.lastResumeTime = System.currentTimeMillis();
        }
    }
}
