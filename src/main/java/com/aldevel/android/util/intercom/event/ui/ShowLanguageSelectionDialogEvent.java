/*
 * Event with no data; its type alone tells listeners what to do.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowLanguageSelectionDialogEvent extends IntercomEvent {
}
