package logs;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.aldevel.android.util.cachedLogs.LogDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the cached_logs table: firstAdapter inserts a row, secondAdapter deletes a row by
 * id and thirdAdapter deletes the rows older than a timestamp.
 */
public final class LogDao {
    public LogDatabase database;
    public CachedLogSqlAdapter firstAdapter;
    public CachedLogSqlAdapter secondAdapter;
    public CachedLogSqlAdapter thirdAdapter;

    public final void insertLog(CachedLogEntry entry) {
        SupportSQLiteStatement statement = firstAdapter.acquire();
        statement.bindLong(1, entry.id);
        statement.bindLong(2, entry.timestamp);
        statement.bindString(3, entry.message);
        // Every write runs in its own transaction through execute.
        execute(firstAdapter, statement);
    }

    /**
     * Oldest first, so a sync sends the entries in the order they were logged.
     */
    public final List<CachedLogEntry> getAllLogs() {
        List<CachedLogEntry> logs = new ArrayList<>();
        Cursor cursor = database.query("SELECT `id`, `timestamp`, `log_data` FROM `cached_logs` ORDER BY `timestamp`", null);
        try {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the SELECT: 0 is id, 1 is timestamp and 2
                // is log_data.
                CachedLogEntry entry = new CachedLogEntry(cursor.getLong(1), cursor.getString(2));
                entry.id = cursor.getInt(0);
                logs.add(entry);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * Entries that were sent leave the cache, so a later sync does not send them again.
     */
    public final void updateLogs(List<CachedLogEntry> sentLogs) {
        // Each entry gets its own statement and transaction. An empty list does nothing.
        for (CachedLogEntry entry : sentLogs) {
            SupportSQLiteStatement statement = secondAdapter.acquire();
            statement.bindLong(1, entry.id);
            execute(secondAdapter, statement);
        }
    }

    public final void deleteOldLogs(long cutoffMillis) {
        SupportSQLiteStatement statement = thirdAdapter.acquire();
        statement.bindLong(1, cutoffMillis);
        execute(thirdAdapter, statement);
    }

    /**
     * If setTransactionSuccessful is not reached, endTransaction rolls the write back. The
     * statement goes back to its adapter even when execution throws.
     */
    private void execute(CachedLogSqlAdapter adapter, SupportSQLiteStatement statement) {
        database.beginTransaction();
        try {
            statement.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            adapter.release(statement);
        }
    }
}
