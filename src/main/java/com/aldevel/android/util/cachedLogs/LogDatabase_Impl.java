/*
 * Supplies the concrete schema and wiring for the cached-logs database: one table, cached_logs, at
 * schema version 1, with an identity hash stored in room_master_table. createOpenHelper builds a
 * RoomOpenHelper around a callback that creates, drops, validates and opens the schema. It wraps
 * that helper in a FrameworkSQLiteOpenHelper and stores the result in internalOpenHelper for the
 * base class. getLogDao lazily builds one LogDao bound to this database.
 */
package com.aldevel.android.util.cachedLogs;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import logs.CachedLogSqlAdapter;
import logs.LogDao;

import app.shim.DelegatingAdapter;

public final class LogDatabase_Impl extends LogDatabase {
    private static final String IDENTITY_HASH = "cached_logs:1";

    public volatile LogDao _logDao;

    @Override
    public final void clearAllTables() {
        // Removes every row but keeps the table, so the AUTOINCREMENT id sequence is not reset.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `cached_logs`");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // There are no shadow or view tables, so only cached_logs is tracked for change
        // notifications.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "cached_logs");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version that RoomOpenHelper compares against the version stored in
        // the database.
        final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is assigned by SQLite, timestamp is required, and log_data may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cached_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `log_data` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records IDENTITY_HASH so that a later open can tell whether the stored schema
                // matches this code.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `cached_logs`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // Sets up change tracking on each open, after the database reference is stored.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return DelegatingAdapter.validateCachedLogs(db);
            }
        };
        final RoomOpenHelper _config = new RoomOpenHelper(configuration, _openCallback, IDENTITY_HASH);
        final Context context = configuration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // Fails with a NullPointerException if no factory was configured.
        configuration.sqliteOpenHelperFactory.getClass();
        String name = configuration.name;
        // Stored so that getOpenHelper in the base class can reach it; until this runs, every
        // query throws.
        internalOpenHelper = new FrameworkSQLiteOpenHelper(context, name, _config);
        return internalOpenHelper;
    }


    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // LogDao needs no type converters.
        _typeConvertersMap.put(LogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final LogDao getLogDao() {
        // Double-checked locking on the volatile _logDao: the unlocked read serves later calls,
        // and the locked re-check makes racing first callers share one LogDao.
        if (_logDao != null) {
            return _logDao;
        } else {
            synchronized (this) {
                if (this._logDao == null) {
                    LogDao logDao = new LogDao();
                    logDao.database = this;
                    Intrinsics.checkNotNullParameter(this, "database");
                    // Three adapters bound to this database, told apart only by the indices 0, 1
                    // and 2.
                    logDao.firstAdapter = new CachedLogSqlAdapter(this, 0);
                    logDao.secondAdapter = new CachedLogSqlAdapter(this, 1);
                    logDao.thirdAdapter = new CachedLogSqlAdapter(this, 2);
                    _logDao = logDao;
                }
                return this._logDao;
            }
        }
    }
}
