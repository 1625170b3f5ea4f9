package app.dialogs;

import android.content.Context;

/**
 * Holds the Netflix login dialog while it is shown; accounts, when set, lets the save button store
 * the entered credentials.
 */
public final class DialogHolder {
    public final Object accounts;
    public Object dialog;

    /**
     * The context is not stored, and dialog stays null until assigned.
     */
    public DialogHolder(Context context, Object accounts) {
        this.accounts = accounts;
    }
}
