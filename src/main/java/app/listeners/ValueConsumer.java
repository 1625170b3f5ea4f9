/*
 * Function type whose invoke takes one untyped argument and returns an untyped result.
 */
package app.listeners;

public interface ValueConsumer extends kotlin.Function {

	Object invoke(Object parameter);
}
