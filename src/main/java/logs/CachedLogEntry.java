package logs;

public final class CachedLogEntry {

    public int id;

    public final String message;

    /**
     * The timestamp is not stored, and id stays 0 until it is set.
     */
    public CachedLogEntry(long timestamp, String str) {
        this.message = str;
    }
}
