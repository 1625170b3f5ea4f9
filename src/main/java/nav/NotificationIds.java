package nav;

import java.util.HashSet;

/**
 * Ids of the chat notifications shown so far, so that they can be cancelled when the app comes
 * back to the foreground.
 */
public final class NotificationIds {
    /**
     * A plain HashSet shared across the process, with no synchronization.
     */
    public static final HashSet activeIds = new HashSet();
}
