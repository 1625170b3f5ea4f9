/*
 * Event carrying one TrackOption for a preferred audio language; PreferredTextLanguageChangeEvent
 * extends it to reuse the field and getter.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.party.TrackOption;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class PreferredAudioLanguageChangeEvent extends IntercomEvent {
    private TrackOption trackLanguage;

    public PreferredAudioLanguageChangeEvent(TrackOption trackLanguage) {
        this.trackLanguage = trackLanguage;
    }

    public TrackOption getTrackLanguage() {
        return this.trackLanguage;
    }
}
