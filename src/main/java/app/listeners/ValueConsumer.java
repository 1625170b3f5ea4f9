package app.listeners;

/**
 * A callback with one argument; invoke receives it and returns a result.
 */
public interface ValueConsumer extends app.callback.Callback {

	Object invoke(Object parameter);
}
