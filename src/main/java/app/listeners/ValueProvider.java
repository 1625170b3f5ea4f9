/*
 * Function type whose invoke takes no arguments and returns an untyped value.
 */
package app.listeners;

public interface ValueProvider extends kotlin.Function {

	Object invoke();
}
