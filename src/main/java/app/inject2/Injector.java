package app.inject2;

import handler.TypeHandler;

/**
 * bind returns an Injector, so several bindings can be chained in one expression.
 */
public interface Injector {
    Injector bind(Class classObj, TypeHandler objectSup);
}
