package logs;

public final class CachedLogEntry {

    public int id;

    public final String message;

    public final long timestamp;

    /**
     * id stays 0 until it is set.
     */
    public CachedLogEntry(long timestamp, String str) {
        this.timestamp = timestamp;
        this.message = str;
    }
}
