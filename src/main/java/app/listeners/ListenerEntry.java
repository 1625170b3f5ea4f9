package app.listeners;

import java.util.function.Consumer;

/**
 * One subscription of the event bus: the listener and the owner it is tied to (null for none).
 * Entries with the same listener and owner are equal, so one can be removed by a new equal entry.
 */
public final class ListenerEntry {
    public final Consumer listener;
    public final Object owner;

    public ListenerEntry(Consumer listener, Object owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ListenerEntry) {
            ListenerEntry entry = (ListenerEntry) obj;
            return entry.listener == this.listener && entry.owner == this.owner;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only the listener's identity is hashed. Equal entries share a listener and so share a
        // hash; entries that differ only by owner collide but stay unequal.
        return System.identityHashCode(listener);
    }
}
