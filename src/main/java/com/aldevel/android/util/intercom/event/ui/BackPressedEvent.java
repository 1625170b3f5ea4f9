package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used when a back press occurs
 */
public class BackPressedEvent extends IntercomEvent {
}
