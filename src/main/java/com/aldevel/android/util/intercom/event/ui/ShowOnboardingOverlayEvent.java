package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that the onboarding overlay should be shown
 */
public class ShowOnboardingOverlayEvent extends IntercomEvent {
}
