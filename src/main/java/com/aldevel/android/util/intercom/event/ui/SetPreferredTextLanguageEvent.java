package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.party.TrackOption;

/**
 * Event for a preferred text language, reusing the parent's single TrackOption field and its
 * getTrackLanguage getter.
 */
public class SetPreferredTextLanguageEvent extends SetPreferredAudioLanguageEvent {
    public SetPreferredTextLanguageEvent(TrackOption trackLanguage) {
        super(trackLanguage);
    }

}
