/*
 * Applies a user's audio or subtitle language choice to one ExoPlayer and then announces the
 * change. Each instance serves one event type: type 0 handles audio events and any other value
 * handles text events. Each branch reads the player's current TrackSelectionParameters, edits a
 * copy through its builder, writes it back, and then posts a change event on the EventBus that
 * carries the same TrackOption.
 */
package com.aldevel.android.party;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.aldevel.android.util.intercom.event.player.PreferredAudioLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredTextLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredTextLanguageEvent;

import events.EventBus;

import java.util.HashSet;
import java.util.Locale;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableSet;

public final class LanguagePreferenceHandler implements Consumer {
    public final int type;
    public final ExoPlayer player;

    public LanguagePreferenceHandler(ExoPlayer player, int type) {
        this.type = type;
        this.player = player;
    }

    @Override
    public final void accept(Object object) {
        // The type must match the event this instance was subscribed to, because a mismatched
        // object fails the cast with a ClassCastException.
        switch(this.type) {
            case 0:
                SetPreferredAudioLanguageEvent audioEvent = (SetPreferredAudioLanguageEvent)object;
                TrackSelectionParameters parameters = this.player.getTrackSelectionParameters();
                TrackSelectionParameters.Builder builder = parameters.buildUpon();
                // The chosen tag is listed first and the device's three-letter ISO language
                // second, so the device language is tried when the chosen one is absent.
                builder.setPreferredAudioLanguages(new String[]{audioEvent.getTrackLanguage().languageTag, Locale.getDefault().getISO3Language()});
                // 512 is the describes-video (audio description) role, and 3 is the main plus
                // alternate roles (1 | 2).
                builder.setPreferredAudioRoleFlags(audioEvent.getTrackLanguage().flag ? 512 : 3);
                this.player.setTrackSelectionParameters(builder.build());
                EventBus.getInstance().post(new PreferredAudioLanguageChangeEvent(audioEvent.getTrackLanguage()));
                return;
            default:
                 SetPreferredTextLanguageEvent textEvent = (SetPreferredTextLanguageEvent) object;
                 // "none" is the tag of TrackManager.OFF_OPTION; choosing it disables track type 3
                 // (text), so subtitles are turned off rather than switched to another language.
                 if (textEvent.getTrackLanguage().languageTag.equalsIgnoreCase("none")) {
                     parameters = this.player.getTrackSelectionParameters();
                     builder = parameters.buildUpon();
                     builder.setDisabledTrackTypes(ImmutableSet.of(3));
                     this.player.setTrackSelectionParameters(builder.build());
                 } else {
                     parameters = this.player.getTrackSelectionParameters();
                     builder = parameters.buildUpon();
                     // An empty set re-enables every disabled track type, not only text, so that
                     // the chosen subtitle can render.
                     builder.setDisabledTrackTypes(new HashSet());
                     builder.setPreferredTextLanguage(textEvent.getTrackLanguage().languageTag);
                     // 64 is the caption role and 128 the subtitle role, so a flagged option
                     // prefers closed captions.
                     builder.setPreferredTextRoleFlags(textEvent.getTrackLanguage().flag ? 64 : 128);
                     this.player.setTrackSelectionParameters(builder.build());
                 }

                // This is posted for the "Off" choice too, so listeners learn of every text
                // change.
                EventBus.getInstance().post(new PreferredTextLanguageChangeEvent(textEvent.getTrackLanguage()));
                return;
        }
    }
}
