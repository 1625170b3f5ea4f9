/*
 * Event wrapping an ExoPlayer VideoSize, returned by getVideoSize exactly as it was passed to the
 * constructor.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.util.intercom.event.IntercomEvent;

import com.google.android.exoplayer2.video.VideoSize;

public class VideoSizeChangedEvent extends IntercomEvent {
    private VideoSize videoSize;

    public VideoSizeChangedEvent(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    public VideoSize getVideoSize() {
        return this.videoSize;
    }
}
