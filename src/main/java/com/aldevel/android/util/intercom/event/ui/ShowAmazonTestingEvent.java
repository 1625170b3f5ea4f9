/*
 * Event with no data; listeners act on its type alone, with nothing to read.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowAmazonTestingEvent extends IntercomEvent {
}
