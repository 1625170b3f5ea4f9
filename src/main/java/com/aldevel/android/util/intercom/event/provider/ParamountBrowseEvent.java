/*
 * Event carrying a single video type string, set once in the constructor and read back unchanged
 * through its getter.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ParamountBrowseEvent extends IntercomEvent {

    private String videoType;

    public ParamountBrowseEvent(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoType() {
        return videoType;
    }
}
