/*
 * Handles a dialog button click, with the action chosen by kind. Kind 0 does nothing, and kind 1
 * posts a login-modal event on the event bus. Kind 2 turns debug mode on and starts remote logging
 * with the application context, and any other kind turns debug mode off. No state is kept beyond
 * kind, so one instance can serve a button on any dialog.
 */
package app.party.ui;

import android.content.DialogInterface;

import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.util.intercom.event.ui.ShowNetflixLoginModal;

import events.EventBus;

public final class LoggingConsentListener implements DialogInterface.OnClickListener {
    public final int kind;

    public LoggingConsentListener(int kind) {
        this.kind = kind;
    }

    private final void handleDialogClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;

            case 1:
                EventBus bus = EventBus.getInstance();
                ShowNetflixLoginModal event = new ShowNetflixLoginModal();
                bus.post(event);
                break;

            case 2:
                AldevelApplication.setDebugMode(true);
                RemoteLogger.init(AldevelApplication.instance.getApplicationContext(), true);
                return;

            default:
                AldevelApplication.setDebugMode(false);
                return;
        }
    }
}
