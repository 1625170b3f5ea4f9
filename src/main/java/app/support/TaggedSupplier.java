/*
 * A Supplier whose get() branches on kind. For kind 0, source is an AppInstance and arg a Context,
 * and it builds a DataCollectionFlag for the app's persistence key. For any other kind, source is
 * a Dependency and arg a ComponentRegistry, and it returns what the registry's loader gives for a
 * ResolveTask on that pair.
 */
package app.support;

import android.content.Context;

import app.components.ComponentRegistry;
import app.components.Dependency;
import app.inject.Supplier;
import app.modules.Module;
import app.settings.DataCollectionFlag;
import app.tasks.ResolveTask;

public final class TaggedSupplier implements Supplier {
  public final int kind;
  public final Object source;
  public final Object arg;

  public TaggedSupplier(Object source, Object arg, int kind) {
    this.kind = kind;
    this.source = source;
    this.arg = arg;
  }

  @Override
  public final Object get() {
    // The casts depend on kind, so source and arg must be of the types that the chosen branch
    // expects.
    switch (kind) {
      case 0:
        AppInstance app = (AppInstance) source;
        String name = app.getPersistenceKey();
        Module module = (Module) app.components.get(Module.class);
        Context context = (Context) arg;
        return new DataCollectionFlag(context, name);
      default:
        Dependency dependency = (Dependency) source;
        dependency.getClass();
        ComponentRegistry component = (ComponentRegistry) arg;
        return component.loader.load(new ResolveTask(component, dependency));
    }
  }
}
