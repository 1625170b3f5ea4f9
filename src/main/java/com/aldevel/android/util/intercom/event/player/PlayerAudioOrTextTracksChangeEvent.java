/*
 * Stateless event for a change in the player's audio or text tracks; it carries no details of the
 * change.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class PlayerAudioOrTextTracksChangeEvent extends IntercomEvent {
    public PlayerAudioOrTextTracksChangeEvent() {
        super();
    }
}
