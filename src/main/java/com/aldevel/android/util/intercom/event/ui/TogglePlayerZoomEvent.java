/*
 * Request with no data, unlike PlayerZoomToggledEvent, which carries the zoom state.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class TogglePlayerZoomEvent extends IntercomEvent {


}
