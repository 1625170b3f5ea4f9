package com.aldevel.android.party;

import com.google.android.exoplayer2.M0_2;
import com.aldevel.android.util.intercom.event.player.PreferredAudioLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredTextLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredTextLanguageEvent;

import events.EventBus;

import java.util.HashSet;
import java.util.Locale;
import java.util.function.Consumer;

import y3.o0_2;

/**
 * Applies a user's preferred audio (type 0) or text (any other type) language to one player, then
 * announces the change.
 */
public final class LanguagePreferenceHandler implements Consumer {
    public final int type;
    public final M0_2 player;

    public LanguagePreferenceHandler(M0_2 player, int type) {
        this.type = type;
        this.player = player;
    }

    @Override
    public final void accept(Object object) {
        switch(this.type) {
            case 0:
                SetPreferredAudioLanguageEvent audioEvent = (SetPreferredAudioLanguageEvent)object;
                c2.i parameters = this.player.K();
                c2.h builder = new c2.h(parameters);
                // The device's default language follows as a fallback when the chosen one is
                // missing.
                builder.s(new String[]{audioEvent.getTrackLanguage().languageTag, Locale.getDefault().getISO3Language()});
                // Special tracks, such as audio description, use role flag 512; otherwise 3.
                builder.o = audioEvent.getTrackLanguage().flag ? 512 : 3;
                this.player.D(builder.a());
                EventBus.getInstance().post(new PreferredAudioLanguageChangeEvent(audioEvent.getTrackLanguage()));
                return;
            default:
                 SetPreferredTextLanguageEvent textEvent = (SetPreferredTextLanguageEvent) object;
                 // The tag "none" comes from TrackManager.OFF_OPTION and disables text tracks.
                 if (textEvent.getTrackLanguage().languageTag.equalsIgnoreCase("none")) {
                     parameters = this.player.K();
                     builder = new c2.h(parameters);
                     builder.o(new o0_2(3));
                     this.player.D(builder.a());
                 } else {
                     parameters = this.player.K();
                     builder = new c2.h(parameters);
                     builder.o(new HashSet());
                     builder.t(textEvent.getTrackLanguage().languageTag);
                     // Closed-caption tracks use flag 64; otherwise 128.
                     builder.t = textEvent.getTrackLanguage().flag ? 64 : 128;
                     this.player.D(builder.a());
                 }

                EventBus.getInstance().post(new PreferredTextLanguageChangeEvent(textEvent.getTrackLanguage()));
                return;
        }
    }
}
