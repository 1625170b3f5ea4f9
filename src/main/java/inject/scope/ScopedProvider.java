/*
 * Wraps a Provider so its value is cached after the first call and returned to later callers;
 * asScoped returns an already scoped provider unchanged, so wrapping twice adds no layer.
 */
package inject.scope;

import inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * Sentinel for no cached value yet, which lets a null result be cached too.
     */
    public static final Object UNSET = new Object();
    public volatile Object cache;
    public volatile Provider delegate;

    public static Provider asScoped(Provider provider) {
        boolean cond = provider instanceof ScopedProvider;
        if (cond) {
            return provider;
        }
        ScopedProvider scoped = new ScopedProvider();
        Object unset = UNSET;
        scoped.cache = unset;
        scoped.delegate = provider;
        return scoped;
    }

    // double-checked lazy creation; the delegate is dropped once the value is cached
    @Override
    public Object get() {
        Object result = cache;
        Object unset = UNSET;
        if (result == unset) {
            synchronized (this) {
                result = cache;
                if (result == unset) {
                    result = delegate.get();
                    // The monitor is reentrant, so if delegate.get re-entered get on this thread,
                    // an inner call may have cached a value already; the outer result must be that
                    // same object or the call fails.
                    Object current = cache;
                    if (current != unset) {
                        if (current != result) {
                            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                        }
                    }
                    cache = result;
                    // Released after caching, since get never reads it again once cache holds a
                    // value.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
