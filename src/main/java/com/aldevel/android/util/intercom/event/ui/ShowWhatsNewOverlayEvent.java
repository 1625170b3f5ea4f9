package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that the whats new overlay should be shown
 */
public class ShowWhatsNewOverlayEvent extends IntercomEvent {}
