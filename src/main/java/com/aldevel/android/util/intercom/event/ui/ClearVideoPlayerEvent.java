package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used when the video player doesn't need to be on the screen.
 */
public class ClearVideoPlayerEvent extends IntercomEvent {
}
