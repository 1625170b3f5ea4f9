package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that there is a need for the leave party dialog to become visible
 */
public class ShowLeavePartyDialogEvent extends IntercomEvent {
}
