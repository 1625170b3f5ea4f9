package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Emitted when leave party is pressed
 */
public class LeavePartyPressedEvent extends IntercomEvent {
}
