/*
 * Caches a Supplier's result after the first get(); a unique sentinel object marks the uncomputed
 * state, so even a null result counts as computed.
 */
package app.inject;

import injection.Supplier;

public final class LazyProvider implements Supplier {

  public static final Object UNINITIALIZED = new Object();

  public volatile Supplier delegate;

  public volatile Object value = UNINITIALIZED;

  public LazyProvider(Supplier delegate) {
    this.delegate = delegate;
  }

  // Double-checked lazy initialization; the delegate is released once the value is computed.
  @Override
  public final Object get() {
    Object value = this.value;
    Object uninitialized = UNINITIALIZED;
    if (value == uninitialized) {
      synchronized (this) {
        // Re-read under the lock so a thread that lost the race returns the value already stored.
        value = this.value;
        if (value == uninitialized) {
          value = delegate.get();
          this.value = value;
          delegate = null;
        }
      }
    }
    return value;
  }
}
