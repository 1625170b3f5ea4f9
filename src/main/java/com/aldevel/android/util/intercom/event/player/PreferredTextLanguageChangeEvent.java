/*
 * Text-language event built on the audio-language event, so an instanceof test for
 * PreferredAudioLanguageChangeEvent also matches it.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.party.TrackOption;

public class PreferredTextLanguageChangeEvent extends PreferredAudioLanguageChangeEvent {
    public PreferredTextLanguageChangeEvent(TrackOption trackLanguage) {
        super(trackLanguage);
    }
}
