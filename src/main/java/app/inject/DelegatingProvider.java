/*
 * Forwards each get() to whichever Supplier is held in the volatile delegate field, which must be
 * set before first use.
 */
package app.inject;

import app.listeners.ErrorListener;

import injection.Supplier;

public final class DelegatingProvider implements Supplier {

  public static final ErrorListener SIZE_HINT = new ErrorListener(10);

  public static final IndexedAction ONE_SHOT = new IndexedAction(1);

  public volatile Supplier delegate;

  public ErrorListener pool;

  @Override
  public final Object get() {
    return delegate.get();
  }
}
