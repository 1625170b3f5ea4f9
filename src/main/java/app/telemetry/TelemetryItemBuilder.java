/*
 * Collects the parts of one telemetry item in public fields, which callers set directly or through
 * the record helpers; build then turns them into a TelemetryItem. TelemetryReporter.createItem
 * fills most fields from app, device, party, page and playback state, and callers may override any
 * of them before calling build.
 */
package app.telemetry;

import com.aldevel.android.telemetry.model.TelemetryAction;
import com.aldevel.android.telemetry.model.TelemetryApp;
import com.aldevel.android.telemetry.model.TelemetryAppSession;
import com.aldevel.android.telemetry.model.TelemetryContent;
import com.aldevel.android.telemetry.model.TelemetryDevice;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.telemetry.model.TelemetryMessage;
import com.aldevel.android.telemetry.model.TelemetryPage;
import com.aldevel.android.telemetry.model.TelemetryPartySession;
import com.aldevel.android.telemetry.model.TelemetryScreen;
import com.aldevel.android.telemetry.model.TelemetryUser;
import com.aldevel.android.telemetry.model.TelemetryVideoSession;

public final class TelemetryItemBuilder {
    public TelemetryEventType eventType;
    public Long timestamp;

    public TelemetryUser user;
    public TelemetryApp app;
    public TelemetryAppSession appSession;
    public TelemetryDevice device;
    public TelemetryPartySession partySession;
    public TelemetryVideoSession videoSession;
    public TelemetryPage page;
    public TelemetryAction action;
    public TelemetryContent content;
    public TelemetryScreen screen;
    public TelemetryMessage message;

    public void recordPage(String pageName) {
        // Always uses the fixed source "native" and an empty third argument, and replaces any page
        // that createItem copied in.
        page = new TelemetryPage("native", pageName, "");
    }

    public void recordAction(String actionType, String subjectType, String subjectId) {
        action = new TelemetryAction(actionType, subjectType, subjectId);
    }

    public void recordContent(String contentId, String title, String provider, String contentType) {
        // Leaves the second field empty and the last three null, unlike the episode path in
        // createItem, which fills in season, episode and episode title.
        content = new TelemetryContent(contentId, "", title, provider, contentType, null, null, null );
    }

    public TelemetryItem build() {
        // createItem already sets the timestamp, so the current time is used only when the builder
        // came from somewhere else and left it null; for example, a builder holding 1000 keeps
        // 1000.
        if (timestamp == null) {
            timestamp = System.currentTimeMillis();
        }

        // Argument order must match the TelemetryItem constructor. The slot after videoSession is
        // always passed null, and any field left unset goes through as null.
        return new TelemetryItem(
                timestamp,
                eventType,
                user,
                app,
                action,
                page,
                appSession,
                partySession,
                videoSession,
                null,
                content,
                message,
                device,
                screen
        );
    }
}
