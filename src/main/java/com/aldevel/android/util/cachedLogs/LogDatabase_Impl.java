package com.aldevel.android.util.cachedLogs;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import helper.OpenHelperConfig;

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

/**
 * Concrete log database backed by the single table "cached_logs".
 */
public final class LogDatabase_Impl extends LogDatabase {
    public volatile LogDao _logDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables and no views are tracked.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "cached_logs");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 18 passed here is handed through unchanged to the open callback.
        final DelegatingAdapter _openCallback = new DelegatingAdapter(this, 18);
        final OpenHelperConfig _config = new OpenHelperConfig(1, 7);
        _config.configuration = configuration;
        _config.delegate = _openCallback;
        final Context context = configuration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // Only forces a null check on the factory; the framework helper is always built directly,
        // ignoring the configured factory.
        configuration.sqliteOpenHelperFactory.getClass();
        String name = configuration.name;
        // A null name yields an in-memory database in the framework helper.
        return new FrameworkSQLiteOpenHelper(context, name, _config);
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
        // LogDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(LogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final LogDao getLogDao() {
        // Double-checked locking: the volatile field allows a lock-free fast path once the DAO
        // exists.
        if (_logDao != null) {
            return _logDao;
        } else {
            synchronized (this) {
                if (this._logDao == null) {
                    LogDao logDao = new LogDao();
                    logDao.database = this;
                    Intrinsics.checkNotNullParameter(this, "database");
                    // Three adapters are built with indices 0, 1 and 2; the index selects which
                    // statement each adapter serves.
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
