/*
 * Holds a single process-wide Room database of cached logs, plus the plumbing that Room's
 * generated subclass relies on. getInstance builds LogDatabase_Impl once and copies Room's query
 * executor into queryExecutor. LogDatabase_Impl.createOpenHelper then fills internalOpenHelper,
 * which getOpenHelper, query, refreshInvalidation and assertNotSuspendingTransaction all read.
 * query runs the main-thread and suspending-transaction checks before touching the writable
 * database. refreshInvalidation ends a transaction and, once no transaction remains open, queues
 * at most one invalidation refresh.
 */
package com.aldevel.android.util.cachedLogs;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.room.DatabaseConfiguration;
import androidx.room.DelegatingOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import logs.LogDao;

public abstract class LogDatabase extends RoomDatabase {
    public static volatile LogDatabase instance;

    /**
     * One database per process, opened on the application context; Room builds LogDatabase_Impl.
     */
    public static LogDatabase getInstance(Context context) {
        // Double-checked locking: the unlocked test is the fast path once the database exists, and
        // the second test inside the lock stops two racing threads from each building one. Because
        // instance is volatile, other threads see the fully built object.
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    LogDatabase database = Room.databaseBuilder(context.getApplicationContext(), LogDatabase.class, "cached_logs").build();
                    // Copied here because refreshInvalidation reads queryExecutor and throws if it
                    // is still null.
                    database.queryExecutor = database.getQueryExecutor();
                    instance = database;
                }
            }
        }
        return instance;
    }

    public volatile FrameworkSQLiteDatabase queryExecutorHolder;

    public Executor queryExecutor;

    public SupportSQLiteOpenHelper internalOpenHelper;

    public boolean allowMainThreadQueries;

    public List callbacks;

    /**
     * This runs while the LogDatabase constructor runs, before subclass fields are set, so an
     * override of createInvalidationTracker must not read its own fields.
     */
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();

    public final LinkedHashMap autoMigrationSpecs =
            new LinkedHashMap();

    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();

    public final ThreadLocal suspendingTransactionContext =
            new ThreadLocal();

    public final LinkedHashMap typeConverters;

    {
        Map synchronizedMap = Collections.synchronizedMap(new LinkedHashMap());
        Intrinsics.checkNotNullExpressionValue(synchronizedMap, "synchronizedMap(mutableMapOf())");
        typeConverters = new LinkedHashMap<>();
    }

    /**
     * 沿委托链查找指定类型的打开帮助器，找不到时返回 null。
     */
    public static Object unwrap(Class klass, SupportSQLiteOpenHelper openHelper) {
        // Walks the delegate chain recursively. Example: given a DelegatingOpenHelper that wraps a
        // FrameworkSQLiteOpenHelper, and klass FrameworkSQLiteOpenHelper.class, the first call
        // fails isInstance and the second call returns the wrapped helper. A non-delegating helper
        // of another type ends the walk with null.
        if (klass.isInstance(openHelper)) {
            return openHelper;
        } else if (openHelper instanceof DelegatingOpenHelper) {
            return unwrap(klass, ((DelegatingOpenHelper) openHelper).getDelegate());
        }
        return null;
    }

    /**
     * 检查我们是否不在主线程上执行查询，除非显式允许这样做。
     *
     * @throws IllegalStateException 如果确定代码在主线程上运行
     */
    public final void assertNotMainThread() {
        // When the flag is set, no thread check is made at all.
        if (allowMainThreadQueries) {
            return;
        }

        boolean isMainThread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        // Throws only when the caller is the main looper's thread.
        if (!(!isMainThread)) {
            throw new IllegalStateException("Cannot access database on the main thread since it"
                    + " may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * 检查是否在事务之外、却带着挂起事务的上下文访问数据库。
     *
     * @throws IllegalStateException 如果不在事务中但当前线程仍带有挂起事务的上下文
     */
    public final void assertNotSuspendingTransaction() {
        // Both conditions must hold to throw: a thread inside an open transaction may carry the
        // context, and a thread without the context may run outside a transaction.
        if (!getOpenHelper().getWritableDatabase().inTransaction()
                && suspendingTransactionContext.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine"
                    + " context inherited from a suspending transaction.");
        }
    }

    /**
     * 创建此数据库的{@link InvalidationTracker}。
     */
    public abstract InvalidationTracker createInvalidationTracker();

    /**
     * 根据给定配置创建打开帮助器。
     *
     * @param config 打开数据库所需的配置。
     * @return 一个新的打开帮助器。
     */
    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /**
     * 返回数据库使用的自动迁移列表，默认为空。
     */
    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return EmptyList.INSTANCE;
    }

    public final SupportSQLiteOpenHelper getOpenHelper() {
        SupportSQLiteOpenHelper openHelper = internalOpenHelper;
        if (openHelper == null) {
            // internalOpenHelper is set only by createOpenHelper, so before that call this always
            // throws; the throw null below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("internalOpenHelper");
            throw null;
        }
        return openHelper;
    }

    /**
     * 返回所需的自动迁移规范类集合，默认为空。
     */
    public Set getRequiredAutoMigrationSpecs() {
        return EmptySet.INSTANCE;
    }

    /**
     * 返回各类所需的类型转换器映射，默认为空。
     */
    public Map getRequiredTypeConverters() {
        return MapsKt.emptyMap();
    }

    /**
     * 结束当前事务；若之后已不在事务中，则安排一次失效跟踪刷新。
     */
    public final void refreshInvalidation() {
        getOpenHelper().getWritableDatabase().endTransaction();
        // Passes only when the outermost transaction has ended; ending a nested one leaves
        // inTransaction true and schedules nothing.
        if (!getOpenHelper().getWritableDatabase().inTransaction()) {
            InvalidationTracker tracker = invalidationTracker;
            // The compare-and-set from false to true lets only one refresh be queued at a time;
            // calls made while one is pending skip scheduling.
            if (tracker.getPendingRefresh().compareAndSet(false, true)) {
                Executor executor = queryExecutor;
                if (executor != null) {
                    executor.execute(tracker.refreshRunnable);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
                throw null;
            }
        }

    }

    /**
     * 执行查询并返回{@link Cursor}。
     *
     * @param query The SQL query
     * @param signal A signal to cancel the operation in progress, or <code>null</code> if
     * none.
     *
     * @return A {@link Cursor} that iterates over the contents of the query.
     */
    public final Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        // Passes the cancellation signal through only when one was given; with null, the plain
        // overload is used.
        return signal != null ? getOpenHelper().getWritableDatabase().query(query, signal) :
                getOpenHelper().getWritableDatabase().query(query);
    }

    /**
     * 返回日志的数据访问对象。
     */
    public abstract LogDao getLogDao();
}
