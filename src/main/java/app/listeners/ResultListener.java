/*
 * Empty marker type extending kotlin.Function, with no methods of its own.
 */
package app.listeners;

public interface ResultListener extends kotlin.Function {
}
