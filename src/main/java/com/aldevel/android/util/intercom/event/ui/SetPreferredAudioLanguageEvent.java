/*
 * Event carrying the TrackOption picked as the preferred audio language; the text-language event
 * extends it, so an instanceof check on this class matches both.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.party.TrackOption;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class SetPreferredAudioLanguageEvent extends IntercomEvent {
    private TrackOption trackLanguage;
    public SetPreferredAudioLanguageEvent(TrackOption trackLanguage){
        this.trackLanguage = trackLanguage;
    }

    public TrackOption getTrackLanguage(){
        return trackLanguage;
    }
}
