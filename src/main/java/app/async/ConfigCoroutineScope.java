package app.async;

import kotlinx.coroutines.CoroutineScope;

/**
 * Adds no members of its own, only a distinct type over CoroutineScope.
 */
public interface ConfigCoroutineScope extends CoroutineScope {
}
