/*
 * Resolves a set of pending Suppliers once, under a synchronized double check, then caches their
 * results and clears pending. Each get() returns a read-only view of that cache, so pending must
 * be set before the first call.
 */
package app.inject;

import injection.Supplier;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SetProvider implements Supplier {

    public volatile Set pending;

    public volatile Set values;

    // Resolves every pending provider into the value set on first access.
    @Override
    public final Object get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    // Duplicate results collapse to one entry, and a null result throws because
                    // ConcurrentHashMap rejects null keys.
                    Set resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    synchronized (this) {
                        for (Supplier provider : (Set<Supplier>) pending) {
                            resolved.add(provider.get());
                        }
                        values = resolved;
                        pending = null;
                    }
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
