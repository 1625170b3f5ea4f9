/*
 * Room shared statement whose SQL depends on statementType: 0 inserts a cached log row, 1 deletes
 * a row by id, and any other value deletes rows with an earlier timestamp.
 */
package logs;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.SharedSQLiteStatement;

import com.aldevel.android.util.cachedLogs.LogDatabase;

public final class CachedLogSqlAdapter extends SharedSQLiteStatement {
    public final int statementType;

    public CachedLogSqlAdapter(LogDatabase database, int i) {
        super(database);
        this.statementType = i;
        // Runs after super(database) because Java requires the superclass constructor call to come
        // first.
        Intrinsics.checkNotNullParameter(database, "database");
    }

    @Override
    public final String createQuery() {
        switch (statementType) {
            case 0:
                // nullif turns an id of 0 into NULL, so a new entry with its id still at 0 lets
                // the database assign the id.
                return "INSERT OR ABORT INTO `cached_logs` (`id`,`timestamp`,`log_data`) VALUES (nullif(?, 0),?,?)";
            case 1:
                return "DELETE FROM `cached_logs` WHERE `id` = ?";
            default:
                return "DELETE FROM cached_logs WHERE timestamp < ?";
        }
    }
}
