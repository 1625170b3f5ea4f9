package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to indicate that a dialog should hide because a user made some type of selection or an
 * action occurred that would need the dialog to be hidden
 */
public class HideDialogEvent extends IntercomEvent {
}
