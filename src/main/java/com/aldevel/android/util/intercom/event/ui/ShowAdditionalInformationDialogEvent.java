/*
 * Event with no data; its type alone is the signal listeners react to.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowAdditionalInformationDialogEvent extends IntercomEvent {
}
