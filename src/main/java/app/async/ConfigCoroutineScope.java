package app.async;

import scope.TaskScope;

/**
 * Adds no members of its own, only a distinct type over TaskScope.
 */
public interface ConfigCoroutineScope extends TaskScope {
}
