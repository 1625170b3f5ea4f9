/*
 * A process-wide raw HashSet shared through one static field.
 */
package app.core3;

import java.util.HashSet;

public abstract class TagRegistry {
    public static final HashSet registry = new HashSet();
}
