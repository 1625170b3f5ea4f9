package handlers;

import android.database.DataSetObserver;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.ActiveSessionHolder;

import java.util.function.Consumer;

/**
 * Small party consumers: kind 2 tells an adapter observer that the list changed; kind 4 saves the
 * maximizeCompatibility preference from the profile switch; kind 6 hands a
 * pending session callback the current session; kinds 7 and 9 log a server reply; the others are
 * the placeholder listeners a party starts with, which ignore what they are given.
 */
public final class PartyListClearer implements Consumer {
    public final int kind;

    public PartyListClearer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        // Each kind expects its own value type, and a mismatched value throws ClassCastException.
        switch (this.kind) {
            case 2:
                // Adapter observers (observers.forEach): the list has changed.
                ((DataSetObserver) value).onChanged();
                return;
            case 4:
                // The profile's compatibility switch (ToggleSwitchView state listener).
                AldevelApplication.preferences.edit().putBoolean("maximizeCompatibility", (Boolean) value).apply();
                return;
            case 6:
                // Pending session callbacks (ActiveSessionHolder.pendingCallbacks): the current
                // session changed.
                ((Consumer) value).accept(ActiveSessionHolder.currentViewable);
                return;
            // The value is logged as given, at INFO level.
            case 7:
            case 9:
                RemoteLogger.submitLog(LogLevel.INFO, value);
                return;
            // The remaining kinds return without touching the value.
            default:
        }
    }
}
