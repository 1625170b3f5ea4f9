package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.util.intercom.event.IntercomEvent;

import media.VideoSizeInfo;

/**
 * Carries the new video size; the value is stored as given and may be null.
 */
public class VideoSizeChangedEvent extends IntercomEvent {
    private VideoSizeInfo videoSize;

    public VideoSizeChangedEvent(VideoSizeInfo videoSize) {
        this.videoSize = videoSize;
    }

    public VideoSizeInfo getVideoSize() {
        return this.videoSize;
    }
}
