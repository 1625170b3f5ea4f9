/*
 * Builds a user-agent style string of space-separated name/version tokens. A fixed set is
 * formatted once at construction, and describe appends whatever entries the shared adapter's
 * HashSet holds at call time, locking on that set while reading it.
 */
package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryVersionSet {
    public final VersatileAdapter store;
    public final String versions;

    public LibraryVersionSet(Set<LibraryVersion> versions, VersatileAdapter userAgentStore) {
        this.versions = formatVersions(versions);
        this.store = userAgentStore;
    }

    /**
     * Tokens follow the set's iteration order with single spaces between them; e.g. (a, 1) then
     * (b, 2) gives "a/1 b/2", and an empty set gives an empty string.
     */
    public static String formatVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();

        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        Set<LibraryVersion> extraUserAgentVersions;
        synchronized ((HashSet) this.store.value) {
            extraUserAgentVersions = Collections.unmodifiableSet((HashSet) this.store.value);
        }
        // With no extra entries the fixed string is returned alone, so no trailing space appears.
        if (extraUserAgentVersions.isEmpty()) {
            return versions;
        }
        Set<LibraryVersion> currentVersions;
        synchronized ((HashSet) this.store.value) {
            // The copy is taken under the lock, so formatting walks a snapshot that later changes
            // to the shared set cannot affect.
            currentVersions = Collections.unmodifiableSet(new LinkedHashSet<LibraryVersion>((HashSet) this.store.value));
        }
        return versions + ' ' + formatVersions(currentVersions);
    }
}
