package app.inject2;

/**
 * Receives the injector so an implementation can register its bindings on it.
 */
public interface Configurator {
    void configure(Injector injector);
}
