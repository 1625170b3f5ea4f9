/*
 * Validates the live schema of a Room table named cached_logs against a fixed expected layout, and
 * separately wraps an arbitrary object with an integer tag. The validator builds the expected
 * TableInfo, reads the actual one from the database and reports any mismatch in a
 * ValidationResult.
 */
package app.shim;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Shared adapter whose behaviour is chosen by {@code kind}; {@code delegate} holds the wrapped object.
 */
public final class DelegatingAdapter {
    /**
     * Fixed at construction; delegate, by contrast, can be reassigned later.
     */
    public final int kind;
    public Object delegate;

    public DelegatingAdapter(Object delegateValue, int kindValue) {
        this.kind = kindValue;
        this.delegate = delegateValue;
    }

    /**
     * A mismatch returns a failed result whose message embeds both table descriptions instead of
     * throwing.
     */
    public static RoomOpenHelper.ValidationResult validateCachedLogs(SupportSQLiteDatabase db) {
        try {
            HashMap map = new HashMap(3);
            // Primary-key position 1 makes id the only key column; the other columns use 0, and
            // only log_data allows nulls.
            map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            map.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
            map.put("log_data", new TableInfo.Column("log_data", "TEXT", false, 0, null, 1));
            // Both sets are empty: the table is expected to have no foreign keys and no indices.
            HashSet set = new HashSet(0);
            HashSet set1 = new HashSet(0);
            TableInfo expected = new TableInfo("cached_logs", map, set, set1);
            TableInfo actual = TableInfo.read(db, "cached_logs");
            if (!expected.equals(actual)) {
                String error = "cached_logs(com.aldevel.android.util.cachedLogs.CachedLog).\n Expected:\n" + expected + "\n Found:\n" + actual;
                return new RoomOpenHelper.ValidationResult(false, error);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
        } catch (Throwable undeclared) {
            // The throw keyword only satisfies the compiler, since rethrow itself always throws.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked cast to T lets checked exceptions leave without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
