package logs;

import checks.NullChecks;

import androidx.lifecycle.L_2;

import com.bumptech.glide.e_2;
import com.aldevel.android.util.cachedLogs.LogDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import db.EsnProvider;

public final class CachedLogSqlAdapter extends EsnProvider {
    public final int statementType;

    public CachedLogSqlAdapter(LogDatabase database, int i) {
        super();
        this.statementType = i;
        NullChecks.checkNotNull(database, "database");
        this.database = database;
        this.lock = new AtomicBoolean(false);
        this.statement = e_2.r(new L_2(this, 1));
    }

    @Override
    public final String createQuery() {
        // Type 0 inserts a row, type 1 deletes by id, and any other value deletes rows older than
        // the bound timestamp.
        switch (statementType) {
            case 0:
                // nullif maps id 0 to NULL, so a new entry with id 0 gets an id assigned by the
                // database.
                return "INSERT OR ABORT INTO `cached_logs` (`id`,`timestamp`,`log_data`) VALUES (nullif(?, 0),?,?)";
            case 1:
                return "DELETE FROM `cached_logs` WHERE `id` = ?";
            default:
                return "DELETE FROM cached_logs WHERE timestamp < ?";
        }
    }
}
