package events;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.listeners.ListenerEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The app's one event bus (the intercom events of com.aldevel.android.util.intercom.event and the
 * other app events). Every posted event is kept as the last one of its class, and is delivered on
 * the main thread to the consumers subscribed to that class. A subscription made with an owner
 * ends when the owner is destroyed; the others last for the life of the process.
 */
public final class EventBus {
    /**
     * Built when the class loads, so every getter returns the same instance with no lazy setup.
     */
    private static final EventBus instance = new EventBus();

    /**
     * Event class to the List of its ListenerEntry subscriptions.
     */
    public final HashMap subscribers = new HashMap();
    /**
     * Keyed by the exact runtime class, so an event of a subclass neither replaces nor reaches the
     * entry of its superclass.
     */
    private final HashMap lastEvents = new HashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus getBus() {
        return instance;
    }

    /**
     * The event is stored as last before delivery, so a consumer that calls getLastEvent while
     * handling it sees this event. On the main thread, delivery finishes before post returns. From
     * other threads, delivery is queued on the main looper. A null event throws
     * NullPointerException.
     */
    public final void post(Object event) {
        synchronized (this) {
            lastEvents.put(event.getClass(), event);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    /**
     * Same as post: every event is kept as last, and subscribing never replays it.
     */
    public final void postSticky(Object event) {
        post(event);
    }

    private void deliver(Object event) {
        List entries;
        synchronized (this) {
            List list = (List) subscribers.get(event.getClass());
            if (list == null) {
                return;
            }
            // The list is copied under the lock and consumers run outside it, so a consumer can
            // subscribe or be removed during delivery without a ConcurrentModificationException.
            // Only consumers of the exact class are called.
            entries = new ArrayList(list);
        }
        for (Object entry : entries) {
            ((ListenerEntry) entry).listener.accept(event);
        }
    }

    /**
     * Creates an empty list on first use. Lists stay in the map after their last entry is removed.
     */
    private synchronized List entriesOf(Class type) {
        return (List) subscribers.computeIfAbsent(type, key -> new ArrayList());
    }

    /**
     * Subscribing delivers nothing until the next post. Callers that need the current value read
     * getLastEvent.
     */
    public final void subscribe(Class type, Consumer listener) {
        synchronized (this) {
            entriesOf(type).add(new ListenerEntry(listener, null));
        }
    }

    public final void subscribe(LifecycleOwner owner, Class type, Consumer listener) {
        ListenerEntry entry = new ListenerEntry(listener, owner);
        synchronized (this) {
            entriesOf(type).add(entry);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, lifecycleEvent) -> {
            if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                synchronized (this) {
                    // Removes the entry object created above, so other subscriptions of the same
                    // consumer are untouched.
                    entriesOf(type).remove(entry);
                }
            }
        });
    }

    public final void observe(LifecycleOwner owner, Class type, Consumer listener) {
        subscribe(owner, type, listener);
    }

    public final void register(LifecycleOwner owner, Class type, Consumer listener) {
        subscribe(owner, type, listener);
    }

    public final void observeForever(Class type, Consumer listener) {
        subscribe(type, listener);
    }

    public final void subscribeForever(Class type, Consumer listener) {
        subscribe(type, listener);
    }

    public final void subscribeGlobal(Class type, Consumer listener) {
        subscribe(type, listener);
    }

    /**
     * The last event posted of the class, or null if none was posted yet.
     */
    public final synchronized <T> T getLastEvent(Class<T> type) {
        return (T) lastEvents.get(type);
    }

    public final <T> T getLatest(Class<T> type) {
        return getLastEvent(type);
    }

    public final <T> T getSticky(Class<T> type) {
        return getLastEvent(type);
    }

    public final <T> T getStickyEvent(Class<T> type) {
        return getLastEvent(type);
    }
}
