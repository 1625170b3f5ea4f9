package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that there is a need for the netflix login dialog to be shown
 */
public class ShowNetflixLoginModal extends IntercomEvent {
}
