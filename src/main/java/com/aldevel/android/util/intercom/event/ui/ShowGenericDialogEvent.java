/*
 * Event bundling a dialog title, a message and a callback for when the dialog is dismissed, all
 * fixed at construction and read through getters.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowGenericDialogEvent extends IntercomEvent {

    private String title;
    private String message;
    /**
     * The constructor makes no null check, so a receiver can get a null callback and has to allow
     * for it.
     */
    private Runnable onDismissed;

    public ShowGenericDialogEvent(String title, String message, Runnable onDismissed) {
        this.title = title;
        this.message = message;
        this.onDismissed = onDismissed;
    }

    public String getMessage() {
        return message;
    }

    public Runnable getOnDismissed() {
        return onDismissed;
    }

    public String getTitle() {
        return title;
    }

}
