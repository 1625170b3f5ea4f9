/*
 * Adds no members to IntercomEvent, only a distinct type.
 */
package provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public final class ProviderIntercomEvent extends IntercomEvent {
}
