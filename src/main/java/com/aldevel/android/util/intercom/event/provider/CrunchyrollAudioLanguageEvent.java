/*
 * Event that delivers a map from TrackOption entries to language strings, together with the
 * selected TrackOption, so listeners receive the choices and the current pick in one object.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.party.TrackOption;
import com.aldevel.android.util.intercom.event.IntercomEvent;

import java.util.HashMap;

public class CrunchyrollAudioLanguageEvent extends IntercomEvent {
    /**
     * The map is kept by reference and not copied, so later edits by the sender show through the
     * getter.
     */
    HashMap<TrackOption, String> trackLanguageHashMap;
    TrackOption selectedLanguage;
    public CrunchyrollAudioLanguageEvent(HashMap<TrackOption, String> trackLanguageHashMap, TrackOption selectedLanguage) {
        this.trackLanguageHashMap = trackLanguageHashMap;
        this.selectedLanguage = selectedLanguage;
    }
    public TrackOption getSelectedLanguage(){
        return selectedLanguage;
    }
    public HashMap<TrackOption, String> getTrackLanguageHashMap(){
        return trackLanguageHashMap;
    }
}
