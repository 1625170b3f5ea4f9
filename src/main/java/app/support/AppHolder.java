/*
 * Wraps one AppInstance; the background notifier reads app from each listener entry.
 */
package app.support;

public final class AppHolder {
  public final AppInstance app;

  public AppHolder(AppInstance app) {
    this.app = app;
  }
}
