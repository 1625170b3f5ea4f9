/*
 * Immutable pair of a library name and a version string, compared and hashed on both fields so
 * instances can serve as set elements or map keys; toString renders both.
 */
package library.version;

import text.StringUtil;

public final class LibraryVersion {
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is rejected when null; libraryName is stored as given, and equals and
        // hashCode dereference it.
        if (version ==null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    public final String libraryName;
    public final String version;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name hash is xored with 1000003, multiplied by 1000003 with int overflow wrapping,
        // then xored with the version hash.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return StringUtil.concat(sb, this.version, "}");
    }
}
