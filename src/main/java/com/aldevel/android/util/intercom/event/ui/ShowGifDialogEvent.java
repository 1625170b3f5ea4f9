package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that there is a need for the Gif dialog to be shown
 */
public class ShowGifDialogEvent extends IntercomEvent {
}
