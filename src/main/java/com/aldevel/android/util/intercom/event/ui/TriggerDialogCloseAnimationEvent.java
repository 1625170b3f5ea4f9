package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that the close animation for whatever dialog is being shown should be played
 * before closing the dialog
 */
public class TriggerDialogCloseAnimationEvent extends IntercomEvent {
}
