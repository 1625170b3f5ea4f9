/*
 * A Module implementation with nothing but a public no-argument constructor.
 */
package app.inject;

import components.Module;

public final class EmptyModule implements Module {

  public EmptyModule() {}
}
