package app.shim;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.U_2;
import androidx.lifecycle.ViewModel;

import appbar.MenuItemClickRelay;
import appbar.ToolbarMenuHost;

import builders.ElementSet;
import builders.MapBuilder;
import builders.SortedList;

import callbacks.Callback;

import clock.Clock;
import clock.Clocks;

import closeables.Closeables;

import collections.ArrayHelpers;
import collections.EmptyMap;
import collections.Iterables;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import compat.ContextHelper;

import controls.ControlClickListener;

import display.DisplayHolder;

import headerlists.HeaderValues;

import http.ConnectCallbackHolder;
import http.HeaderMap;

import inflation.PumpInflater;

import inject.Supplier;

import interceptors.Interceptor;

import intrinsics.Intrinsics;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.U0_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.d0_2;
import io.sentry.i0_2;
import io.sentry.z_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import menu.MenuBuilder;
import menu.MenuBuilderImpl;
import menu.MenuEntry;
import menu.MenuPresenterCallback;
import menu.MenuType;

import menutasks.OpenMenuTask;

import menuwidget.ActionMenuPresenterCallback;
import menuwidget.Listener;
import menuwidget.MenuCallback;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

import outbox.Outbox;

import preconditions.Checks;

import priority.Priority;

import app.timeout.TaggedValue;

import scheduling.Config;
import scheduling.Flag;
import scheduling.TransportConfig;

import schema.ColumnInfo;
import schema.ForeignKey;
import schema.ForeignKeyColumn;
import schema.Index;
import schema.TableInfo;

import socketcallbacks.Callback2;
import socketcallbacks.ErrorCallback;

import sockets.DataSink;
import sockets.Sink;
import sockets.Sink2;
import sockets.WebSocketClient;
import sockets.WebSocketHandler;

import sqlite.SupportDatabase;

import textwatch.EditTextHelper;

import tls.ConnectionHandler;

import viewcompat.PlatformLoginFragment;
import viewcompat.Provider;

import viewmodelinit.ComponentInitializer;
import viewmodelinit.Initializer;

/**
 * Shared adapter whose behaviour is chosen by {@code kind}; {@code delegate} holds the wrapped object.
 */
// Library bodies that R8 had merged into DelegatingAdapter; nothing of the app reaches them. Left out of the build.
class DelegatingAdapterLibraryCases implements Provider, Attributes, U_2, MenuPresenterCallback, Callback, i0_2, z_2, Listener, MenuCallback, Supplier, ErrorCallback, Interceptor, Callback2 {
    /**
     * Set by the constructor that was used. Methods that switch on it cast delegate to that
     * constructor's type, so pairing a kind with a different delegate fails with
     * ClassCastException.
     */
    public final int kind;
    /**
     * Not final because the single-argument constructors assign it after kind, and kind 5 leaves
     * it null.
     */
    public Object delegate;

    /**
     * Nothing ties delegateValue to kindValue. The caller must pass the delegate type that this
     * kind's methods cast to.
     */
    public DelegatingAdapterLibraryCases(Object delegateValue, int kindValue) {
        this.kind = kindValue;
        this.delegate = delegateValue;
    }



    /**
     * delegate is cast to io.sentry.android.core.i, so any other delegate fails with
     * ClassCastException.
     */
    @Override
    public Outbox a(SentryAndroidOptions options) {
        // A null outbox path means no Outbox is created. An error is logged and null is returned.
        String outboxPath = ((io.sentry.android.core.i) delegate).a();

        if (outboxPath != null) {
            options.getLogger();

            d0_2 envelopeFileIterator = new d0_2(
                    options.getEnvelopeReader(),
                    options.getSerializer(),
                    options.getLogger(),
                    options.getFlushTimeoutMillis());

            ILogger logger = options.getLogger();
            File outboxDir = new File(outboxPath);
            return new Outbox(logger, outboxPath, envelopeFileIterator, outboxDir);

        } else {
            options.getLogger().d(SentryLevel.ERROR, "No outbox dir path is defined in options.");
            return null;
        }
    }

    @Override
    public ViewModel c(Class modelClass, Initializer initializer) {
        // delegate must be the array from the ComponentInitializer[] constructor (kind 6). An
        // empty array always ends in the exception below.
        ComponentInitializer[] components = (ComponentInitializer[]) delegate;

        ViewModel viewModel = null;

        // Every initializer is checked, so if several match the class the last one wins. A match
        // whose factory returns a non-ViewModel resets the result to null.
        for (ComponentInitializer component : components) {
            if (Intrinsics.areEqual(component.modelClass, modelClass)) {
                Object obj = component.factory.invoke(initializer);
                if (obj instanceof ViewModel) {
                    viewModel = (ViewModel) obj;
                } else {
                    viewModel = null;
                }
            }
        }

        // If no usable initializer was found, an exception is thrown rather than null being
        // returned.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        }

        return viewModel;
    }

    @Override
    public void onFailure(Exception e) {
        // Kinds 21, 22 and 23 have their own branches. Every other kind casts delegate to U0_2 and
        // reports to its connect callback, passing e, which after the check below is null only
        // when the socket is open.
        switch (kind) {

            // Sink2 gets the exception exactly as passed in, including null.
            case 23:
                Sink2 sink = (Sink2) delegate;
                sink.report(e);
                break;

            case 21:
                ConnectionHandler connectionHandler = (ConnectionHandler) delegate;
                // A null exception is still reported to the connection handler, replaced by an
                // SSLException about a closed handshake.
                if (e != null) {
                    connectionHandler.handleError(e, null);
                } else {
                    connectionHandler.handleError(new SSLException("socket closed during handshake"), null);
                }
                break;

            case 22:
                WebSocketHandler socketHandler = (WebSocketHandler) delegate;

                // The ended flag makes only the first failure count; later calls are ignored. The
                // end callback fires now only when no pending data remains. Otherwise the stored
                // endException is left for whoever drains the pending data.
                if (!socketHandler.ended) {
                    // ended is set before any callback runs, so a failure raised again from inside
                    // endCallback is ignored.
                    socketHandler.ended = true;
                    socketHandler.endException = e;
                    if (!socketHandler.pending.hasRemaining()) {
                        ErrorCallback endCallback = socketHandler.endCallback;
                        if (endCallback != null) {
                            endCallback.onFailure(e);
                        }
                    }
                }
                break;

            default:
                U0_2 proxyCallback = (U0_2) delegate;
                // A null error on a socket that is already closed becomes an IOException, so the
                // connect callback never sees a closed socket reported as success.
                if (!((WebSocketClient) proxyCallback.b).isOpen() && e == null) {
                    e = new IOException("socket closed before proxy connect response");
                }

                ((ConnectCallbackHolder) proxyCallback.c).callback.onConnectCompleted(e, (WebSocketClient) proxyCallback.b);
                break;
        }
    }

    @Override
    public Future e(com.google.firebase.remoteconfig.c_2 task) {
        // After f has shut this executor down, submit throws RejectedExecutionException instead of
        // queuing the task.
        ScheduledExecutorService executor = (ScheduledExecutorService) delegate;
        return executor.submit(task);
    }

    @Override
    public void f(long timeoutMillis) {
        // Synchronizing on the executor makes concurrent shutdowns run one at a time, and the
        // isShutdown check makes repeat calls return at once.
        synchronized (delegate) {
            if (((ScheduledExecutorService) delegate).isShutdown()) return;

            ((ScheduledExecutorService) delegate).shutdown();

            try {
                // Waits up to timeoutMillis for queued tasks to finish, then forces a stop with
                // shutdownNow.
                boolean terminated = ((ScheduledExecutorService) delegate).awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);
                // A timeout of zero or less does not wait. shutdownNow then runs unless the
                // executor had already terminated.
                if (!terminated) {
                    ((ScheduledExecutorService) delegate).shutdownNow();
                }
            } catch (InterruptedException e) {
                ((ScheduledExecutorService) delegate).shutdownNow();
                // Restores the interrupt flag that awaitTermination cleared, so callers can still
                // see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Removes only messages posted with menuBuilder as the token, which is how postDelayedMenuOpen
     * tags its open task. type is not used.
     */
    @Override
    public void removeCallbacks(MenuBuilder menuBuilder, MenuType type) {
        ((MenuBuilderImpl) delegate).handler.removeCallbacksAndMessages(menuBuilder);
    }

    @Override
    public Object get() {
        // The clock is fetched first, but a null clock is only rejected after all three configs
        // are built.
        Clock clock = (Clock) ((Supplier) delegate).get();

        HashMap flags = new HashMap();
        // DEFAULT is allowed between 30 s and 24 h (30000 to 86400000 ms). HIGHEST is allowed
        // between 1 s and 24 h. VERY_LOW is fixed at 24 h and also needs the device to be idle.
        Priority priorityA = Priority.DEFAULT;
        Set emptyFlags = Collections.emptySet();
        // Collections.emptySet() never returns null, so these null checks never throw.
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        Long minDelayA = 30000L;
        Long maxDelayA = 86400000L;
        flags.put(priorityA, new TransportConfig(minDelayA, maxDelayA, emptyFlags));

        Priority priorityB = Priority.HIGHEST;
        Set emptyFlags2 = Collections.emptySet();
        if (emptyFlags2 == null) {
            throw new NullPointerException("Null flags");
        }
        Long minDelayB = 1000L;
        Long maxDelayB = 86400000L;
        flags.put(priorityB, new TransportConfig(minDelayB, maxDelayB, emptyFlags2));

        Priority priorityC = Priority.VERY_LOW;
        if ((Set) Collections.emptySet() == null) {
            throw new NullPointerException("Null flags");
        }
        Long minDelayC = 86400000L;
        Long maxDelayC = 86400000L;
        Flag[] idleFlags = {Flag.DEVICE_IDLE};
        Set immutableFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(idleFlags)));
        if (immutableFlags == null) {
            throw new NullPointerException("Null flags");
        }
        flags.put(priorityC, new TransportConfig(minDelayC, maxDelayC, immutableFlags));

        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every Priority value needs an entry. If a priority is added to the enum without a config
        // here, this check throws.
        if (flags.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        HashMap copyFlags = new HashMap();
        return new Config(clock, flags);
    }

    @Override
    public int getIndex(String str, String str2) {
        // Lookups by name or qName are not supported, so they always report "not found" (-1) or
        // null. Only the index-based accessors read from the parser.
        return -1;
    }

    /**
     * XmlPullParser returns -1 here when the current event is not START_TAG.
     */
    @Override
    public int getLength() {
        return ((XmlPullParser) delegate).getAttributeCount();
    }

    /**
     * Valid indices run from 0 to getLength() - 1. Other indices go straight to the parser, which
     * throws IndexOutOfBoundsException.
     */
    @Override
    public String getLocalName(int index) {
        return ((XmlPullParser) delegate).getAttributeName(index);
    }

    @Override
    public String getQName(int index) {
        XmlPullParser parser = (XmlPullParser) delegate;
        String localName = parser.getAttributeName(index);
        String prefix = parser.getAttributePrefix(index);
        // Builds the qualified name as "prefix:local" when the attribute has a prefix. For
        // example, prefix "android" with local name "id" gives "android:id".
        return prefix != null ? (prefix + ":" + localName) : localName;
    }

    /**
     * Attribute types are not tracked, so every index reports null.
     */
    @Override
    public String getType(int index) {
        return null;
    }

    @Override
    public String getURI(int index) {
        return ((XmlPullParser) delegate).getAttributeNamespace(index);
    }

    @Override
    public String getValue(int index) {
        return ((XmlPullParser) delegate).getAttributeValue(index);
    }

    @Override
    public void provideDisplay(DisplayHolder displayHolder) {
        // The default display is read on every call and is not cached.
        WindowManager wm = (WindowManager) delegate;
        displayHolder.setDisplay(wm.getDefaultDisplay());
    }

    @Override
    public Future i(io.sentry.android.core.k_2 task) {
        // As with e, once f has shut the executor down, schedule throws
        // RejectedExecutionException.
        ScheduledExecutorService executor = (ScheduledExecutorService) delegate;
        // Schedules the task to run once, after 30 000 ms (30 s).
        return executor.schedule(task, 30_000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMenuClosed(MenuBuilder menu) {
        // Kind 7 reports to a ToolbarMenuHost's window callback. Every other kind forwards to the
        // ActionMenuView's callback, and does nothing if none is set.
        switch (kind) {
            default:
                ActionMenuView view = (ActionMenuView) delegate;
                MenuPresenterCallback callback = view.v;
                if (callback != null) {
                    callback.onMenuClosed(menu);
                }
                break;

            case 7:
                ToolbarMenuHost host = (ToolbarMenuHost) delegate;

                // Panel feature id 108 is the one passed to the window callback on close and on
                // open. This code reports a close when the toolbar's q() returns true, and
                // otherwise reports an open only if onPreparePanel agrees.
                if (host.decorToolbar.toolbar.q()) {
                    host.windowCallback.onPanelClosed(108, menu);
                } else if (host.windowCallback.onPreparePanel(0, null, menu)) {
                    host.windowCallback.onMenuOpened(108, menu);
                }

                break;
        }
    }

    @Override
    public void postDelayedMenuOpen(MenuBuilder menu, MenuType type) {
        MenuBuilderImpl impl = (MenuBuilderImpl) delegate;

        // Clears every pending message posted to this handler before posting the new one, so at
        // most one delayed open is queued at a time.
        impl.handler.removeCallbacksAndMessages(null);

        // Menus are matched by identity, so a different MenuBuilder that is equal by equals() is
        // not found.
        int index = -1;
        for (int i = 0, size = impl.showingMenus.size(); i < size; i++) {
            if (menu == ((MenuEntry) impl.showingMenus.get(i)).menu) {
                index = i;
                break;
            }
        }

        // A menu that is not among the showing menus gets nothing scheduled.
        if (index == -1) {
            return;
        }

        // nextEntry stays null when menu is the last showing entry, and the task receives that
        // null.
        MenuEntry nextEntry = null;
        if (index + 1 < impl.showingMenus.size()) {
            nextEntry = (MenuEntry) impl.showingMenus.get(index + 1);
        }

        OpenMenuTask r = new OpenMenuTask(this, nextEntry, type, menu, 6);

        // The open task runs 200 ms of uptime from now. It is tagged with the menu as token, which
        // lets removeCallbacks cancel it for that menu.
        long uptime = SystemClock.uptimeMillis() + 200L;
        impl.handler.postAtTime(r, menu, uptime);
    }

    @Override
    public boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Kind 7 never handles a selection. Other kinds report true only when the window callback
        // accepts the item.
        switch (kind) {
            default:
                ActionMenuView view = (ActionMenuView) delegate;
                MenuCallback callback = view.A;
                boolean handled = false;
                if (callback != null) {
                    // The callback must be a DelegatingAdapter wrapping a Toolbar. Any other
                    // MenuCallback fails this cast.
                    Toolbar toolbar = (Toolbar) ((DelegatingAdapter) callback).delegate;

                    Iterator iterator = toolbar.G.b.iterator();
                    // If the toolbar's listener collection is not empty, this path always throws.
                    if (iterator.hasNext()) {
                        com.google.android.recaptcha.internal.a_2.m(iterator.next());
                        throw null;
                    }

                    ActionMenuPresenterCallback presenter = toolbar.J;
                    // Both a missing presenter and a refusal from onMenuItemSelected leave handled
                    // false.
                    if (presenter != null && ((MenuItemClickRelay) presenter).host.windowCallback.onMenuItemSelected(0, item)) {
                        handled = true;
                    }
                }
                return handled;

            case 7:
                return false;
        }
    }

    @Override
    public void noop() {
    }

    @Override
    public void applyTo(Sink target, DataSink webSocket) {
        // target is not used. The socket is piped into the DataSink held in delegate.
        DataSink masked = (DataSink) delegate;
        webSocket.pipeTo(masked);
    }

    public void addHeader(String name, String value) {
        // Header keys are stored in lowercase, using Locale.US so case mapping does not change
        // with the device locale. The spelling from the first add is kept in values.name for
        // output.
        String lowerKey = name.toLowerCase(Locale.US);
        HeaderMap map = (HeaderMap) delegate;

        // A list made by createValues is read back as HeaderValues below, so createValues must
        // produce HeaderValues or that cast fails.
        List list = (List) map.get(lowerKey);
        if (list == null) {
            list = map.createValues();
            map.put(lowerKey, list);
        }

        // Values accumulate. Adding "Accept" and then "accept" puts both values in one list under
        // the key "accept".
        list.add(value);

        // The name is filled in only when it is still null, so the casing from the first write
        // wins. The update is done under the list's own lock.
        HeaderValues values = (HeaderValues) map.get(lowerKey);
        // The list is both the value store and the lock for its name field. buildHeaders reads
        // name under the same lock.
        synchronized (values) {
            if (values.name == null) {
                values.name = name;
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Kind 26 builds through the PumpInflater and can use parent. Other kinds ignore parent
        // and call the plain Factory.
        switch (kind) {
            default:
                Intrinsics.g(name, "name");
                Intrinsics.g(context, "context");
                return ((LayoutInflater.Factory) delegate).onCreateView(name, context, attrs);
            case 26:
                Intrinsics.g(name, "name");
                Intrinsics.g(context, "context");
                return PumpInflater.createView((PumpInflater) delegate, parent, name, attrs);
        }
    }

    public void updateSelection(int index, boolean isSelected) {
        ControlClickListener listener = (ControlClickListener) delegate;
        if (isSelected) {
            listener.select(index);
        } else {
            // getClass() throws NullPointerException when delegate is null. Otherwise a
            // deselection has no effect.
            listener.getClass();
        }
    }

    @Override
    public PlatformLoginFragment onApplyWindowInsets(View view, PlatformLoginFragment insets) {

        SheetDialog dialogHolder = (SheetDialog) delegate;

        // The earlier callback is removed before a new one is made, so repeated inset changes
        // leave at most one of this dialog's callbacks in the list.
        SheetInsetsCallback oldCallback = dialogHolder.insetsCallback;
        SheetInsetsCallback newCallback;

        if (oldCallback != null) {
            BottomSheetBehavior behavior = dialogHolder.behavior;
            ArrayList callbacks = behavior.W;
            callbacks.remove(oldCallback);
        }

        // Every call builds a fresh callback from the newest insets and the dialog container. An
        // older callback is never reused.
        newCallback = new SheetInsetsCallback(dialogHolder.container, insets);
        dialogHolder.insetsCallback = newCallback;
        newCallback.attachWindow(dialogHolder.getWindow());

        BottomSheetBehavior behavior = dialogHolder.behavior;
        SheetInsetsCallback callback = dialogHolder.insetsCallback;
        ArrayList callbacks = behavior.W;

        // The contains check keeps the same callback from being added twice.
        if (!callbacks.contains(callback)) {
            behavior.W.add(callback);
        }

        return insets;
    }

    public String getHeader(String name) {
        // Uses the same Locale.US lowercasing as addHeader, so "Content-Type" finds a value added
        // as "content-type".
        String lowerKey = name.toLowerCase(Locale.US);
        List list = (List) ((HeaderMap) delegate).get(lowerKey);
        // Returns only the first value of a header, or null when the header is absent or has no
        // values.
        return list != null && list.size() != 0 ? (String) list.get(0) : null;
    }

    public void setHeader(String name, String value) {
        // CR and LF are rejected so a value cannot end the header line and add extra lines to the
        // serialized output.
        if (value != null && (value.contains("\n") || value.contains("\r"))) {
            throw new IllegalArgumentException("value must not contain a new line or line feed");
        }

        String lowerKey = name.toLowerCase(Locale.US);
        HeaderMap map = (HeaderMap) delegate;

        map.getClass();
        // A fresh list replaces any earlier values, so a header set here has exactly one value.
        List list = new HeaderValues();
        // A null value passes the line-break check above and is stored as the only element.
        list.add(value);

        map.put(lowerKey, list);

        // The list was created by this call, so a spelling stored by an earlier addHeader is not
        // carried over.
        Object values = map.get(lowerKey);
        synchronized (values) {
            if (((HeaderValues) values).name == null) {
                ((HeaderValues) values).name = name;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 25, with its HeaderMap delegate, renders headers. The output ends with the
        // blank CRLF line from buildHeaders.
        switch (kind) {
            default:
                return super.toString();
            case 25:
                return buildHeaders().toString();
        }
    }

    public String prependStatusLine(String statusLine) {
        StringBuilder builder = buildHeaders();
        // The status line is placed in front of the header block and ended with CRLF. For example,
        // "HTTP/1.1 200 OK" becomes "HTTP/1.1 200 OK\r\n" followed by the headers.
        return builder.insert(0, statusLine + "\r\n").toString();
    }

    public StringBuilder buildHeaders() {
        // 256 is only the initial capacity. The builder grows as needed.
        StringBuilder builder = new StringBuilder(256);
        Set keys = ((HeaderMap) delegate).keySet();

        for (Object keyObj : keys) {
            String key = (String) keyObj;
            // A header whose list is empty writes no line at all.
            HeaderValues values = (HeaderValues) ((HeaderMap) delegate).get(key);

            // Each value is written on its own "Name: value" line. A header with two values
            // therefore gives two lines.
            for (String value : (Iterable<String>) values) {
                String headerName;

                synchronized (values) {
                    headerName = (String) values.name;
                }

                // The stored spelling is written, not the lowercase key. For example, a value
                // added as "Content-Type" gives "Content-Type: text/html\r\n".
                builder.append(headerName)
                        .append(": ")
                        .append(value)
                        .append("\r\n");
            }
        }

        // The closing blank CRLF line marks the end of the header block.
        return builder.append("\r\n");
    }

    public DelegatingAdapterLibraryCases(Context context) {
        // Kind 11 keeps the SharedPreferences object itself as delegate.
        this.kind = 11;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);

        this.delegate = prefs;

        File noBackupDir = ContextHelper.getNoBackupFilesDir(context);
        File noBackupFile = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
        // The no-backup marker file is missing after a fresh install or a restore from backup. If
        // the file is created now but the preferences already hold data, that data was restored
        // and is cleared.
        if (!noBackupFile.exists()) {
            try {
                // createNewFile returns false when the file already exists, for example if another
                // caller made it first. The preferences are then left alone.
                if (noBackupFile.createNewFile()) {
                    boolean empty;
                    // Reads and clears the preferences while holding this object's lock.
                    synchronized (this) {
                        empty = prefs.getAll().isEmpty();
                    }
                    // Empty preferences together with a new marker file mean a fresh install, so
                    // nothing needs clearing.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            // commit writes synchronously, so the cleared state is on disk before
                            // the constructor returns.
                            prefs.edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // A failure to create the marker file is logged only at debug level (3) and
                // nothing else is done, so the preferences are left as they are.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public int getIndex(String uri) {
        return -1;
    }

    @Override
    public String getType(String uri, String localName) {
        return null;
    }

    @Override
    public String getValue(String uri, String localName) {
        return null;
    }

    @Override
    public String getType(String qName) {
        return null;
    }

    @Override
    public String getValue(String qName) {
        return null;
    }

    public DelegatingAdapterLibraryCases(ComponentInitializer[] initializers) {
        this.kind = 6;
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.delegate = initializers;
    }

    public DelegatingAdapterLibraryCases(EditText editText) {
        // The EditText is wrapped in a new EditTextHelper, and the EditText itself is not kept as
        // delegate.
        this.kind = 1;
        Checks.requireNonNull(editText, "editText cannot be null");
        this.delegate = new EditTextHelper(editText);
    }

    public DelegatingAdapterLibraryCases(PumpInflater inflater) {
        this.kind = 26;
        Intrinsics.g(inflater, "inflater");
        this.delegate = inflater;
    }

    public DelegatingAdapterLibraryCases(LayoutInflater.Factory factory) {
        this.kind = 27;
        Intrinsics.g(factory, "factory");
        this.delegate = factory;
    }

    public DelegatingAdapterLibraryCases(int kind) {
        this.kind = kind;
        // Any kind without its own case below, 5 included, gets a new ControlClickListener(5) as
        // delegate.
        switch (kind) {
            default:
                this.delegate = new ControlClickListener(5);
                break;

            case 5:
                // Kind 5 takes no delegate, so delegate stays null.
                break;

            case 12:
                // Kind 12 stores the Class object, not an instance of it.
                this.delegate = SentryAndroidOptions.class;
                break;

            case 14:
                // A single-thread scheduler means every task submitted through e or i runs one at
                // a time, in order.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                this.delegate = executor;
                break;

            case 25:
                this.delegate = new HeaderMap();
                break;

            case 20:
                // Kind 20 shares the single Clocks.SYSTEM instance instead of creating its own.
                com.bumptech.glide.d_2 clock = Clocks.SYSTEM;
                this.delegate = clock;
                break;
        }
    }

    // As R8 left it in DelegatingAdapter: Room's TableInfo.read inlined into the schema check;
    // DelegatingAdapter.validateCachedLogs now calls TableInfo.read itself.
    /**
     * Compares the on-disk cached_logs table with the expected schema: columns id, timestamp and
     * log_data, no foreign keys and no indices. The result is true with no message on a match, or
     * false with a message holding both descriptions.
     */
    public static TaggedValue validateCachedLogs(SupportDatabase db) {
        try {
            // id is the only primary-key column, at position 1. timestamp is NOT NULL, log_data
            // may be null, and no column has a default.
            HashMap map = new HashMap(3);
            map.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
            map.put("timestamp", new ColumnInfo("timestamp", "INTEGER", true, 0, null, 1));
            map.put("log_data", new ColumnInfo("log_data", "TEXT", false, 0, null, 1));
            // Both sets are empty, so the table must have no foreign keys and no explicit indices.
            HashSet set = new HashSet(0);
            HashSet set1 = new HashSet(0);
            TableInfo expected = new TableInfo(map, set, set1);
            // Every cursor opened here is closed through closeFinally on both the normal and the
            // exceptional path, so an exception never leaks a cursor.
            Cursor cursor = db.query("PRAGMA table_info(`cached_logs`)");
            Map result;
            try {
                // A cursor with no columns gives an empty column map.
                if (cursor.getColumnCount() <= 0) {
                    result = EmptyMap.INSTANCE;
                } else {
                    int columnIndex = cursor.getColumnIndex("name");
                    int columnIndex1 = cursor.getColumnIndex("type");
                    int columnIndex2 = cursor.getColumnIndex("notnull");
                    int columnIndex3 = cursor.getColumnIndex("pk");
                    int columnIndex4 = cursor.getColumnIndex("dflt_value");
                    MapBuilder map1 = new MapBuilder();
                    while (cursor.moveToNext()) {
                        String columnName = cursor.getString(columnIndex);
                        String type = cursor.getString(columnIndex1);
                        // SQLite reports notnull as 0 or 1. Any nonzero value is read as true.
                        boolean notNull = cursor.getInt(columnIndex2) != 0;
                        int primaryKeyPosition = cursor.getInt(columnIndex3);
                        String defaultValue = cursor.getString(columnIndex4);
                        Intrinsics.checkNotNullExpressionValue(columnName, "name");
                        Intrinsics.checkNotNullExpressionValue(type, "type");
                        // The final argument marks these entries as read from the database, where
                        // the expected ones use 1. Equality between the two sets is left to
                        // ColumnInfo.
                        map1.put(columnName, new ColumnInfo(columnName, type, notNull, primaryKeyPosition, defaultValue, 2));
                    }
                    // Keyed by column name, so the result records no column order.
                    result = map1.build();
                }
            } catch (Throwable error) {
                Closeables.closeFinally(cursor, error);
                throw error;
            }
            Closeables.closeFinally(cursor, null);

            // foreign_key_list returns one row per column of each key. A composite key spans
            // several rows with the same id and seq 0, 1 and so on.
            Cursor cursor1 = db.query("PRAGMA foreign_key_list(`cached_logs`)");
            ElementSet foreignKeys;
            try {
                int columnIndex = cursor1.getColumnIndex("id");
                int seqIndex = cursor1.getColumnIndex("seq");
                int tableIndex = cursor1.getColumnIndex("table");
                int onDeleteIndex = cursor1.getColumnIndex("on_delete");
                int onUpdateIndex = cursor1.getColumnIndex("on_update");
                int columnIndex2 = cursor1.getColumnIndex("id");
                int columnIndex3 = cursor1.getColumnIndex("seq");
                int columnIndex4 = cursor1.getColumnIndex("from");
                int columnIndex5 = cursor1.getColumnIndex("to");
                // The first pass gathers every (id, seq, from, to) column row. The second pass
                // below groups them per key.
                SortedList columns = new SortedList(10);

                while (cursor1.moveToNext()) {
                    int id = cursor1.getInt(columnIndex2);
                    int sequence = cursor1.getInt(columnIndex3);
                    String from = cursor1.getString(columnIndex4);
                    Intrinsics.checkNotNullExpressionValue(from, "cursor.getString(fromColumnIndex)");
                    String to = cursor1.getString(columnIndex5);
                    Intrinsics.checkNotNullExpressionValue(to, "cursor.getString(toColumnIndex)");
                    columns.add(new ForeignKeyColumn(from, id, sequence, to));
                }

                columns.ensureMutable();
                columns.readOnly = true;
                if (columns.length <= 0) {
                    columns = SortedList.EMPTY;
                }

                Intrinsics.checkNotNullParameter(columns, "<this>");
                Iterable sortedColumns;
                // With zero or one element there is nothing to order, so the list is copied as it
                // is. Larger lists are sorted by the Comparable order of ForeignKeyColumn.
                if (columns.getSize() <= 1) {
                    sortedColumns = Iterables.toList(columns);
                } else {
                    Object[] array = columns.toArray(new Comparable[0]);
                    Comparable[] comparables = (Comparable[]) array;
                    if (comparables.length > 1) {
                        Arrays.sort(comparables);
                    }

                    sortedColumns = ArrayHelpers.asList(array);
                }

                // Rewinds to before the first row so the same cursor can be walked a second time.
                cursor1.moveToPosition(-1);
                ElementSet keySet = new ElementSet();

                while (cursor1.moveToNext()) {
                    // Only the first row of each key (seq 0) starts a ForeignKey. This gives one
                    // entry per key, no matter how many columns the key spans.
                    if (cursor1.getInt(seqIndex) == 0) {
                        int id = cursor1.getInt(columnIndex);
                        ArrayList columnNames = new ArrayList();
                        ArrayList referenceColumnNames = new ArrayList();
                        ArrayList matchingColumns = new ArrayList();

                        // Matching columns are taken from the sorted list, so a composite key
                        // keeps its from and to names in sorted order.
                        for (Object element : sortedColumns) {
                            if (((ForeignKeyColumn) element).id == id) {
                                matchingColumns.add(element);
                            }
                        }

                        for (Object element : matchingColumns) {
                            ForeignKeyColumn column = (ForeignKeyColumn) element;
                            columnNames.add(column.from);
                            referenceColumnNames.add(column.to);
                        }

                        String table = cursor1.getString(tableIndex);
                        Intrinsics.checkNotNullExpressionValue(table, "cursor.getString(tableColumnIndex)");
                        String onDelete = cursor1.getString(onDeleteIndex);
                        Intrinsics.checkNotNullExpressionValue(onDelete, "cursor.getString(onDeleteColumnIndex)");
                        String onUpdate = cursor1.getString(onUpdateIndex);
                        Intrinsics.checkNotNullExpressionValue(onUpdate, "cursor.getString(onUpdateColumnIndex)");
                        keySet.add(new ForeignKey(table, onDelete, onUpdate, (List) columnNames, (List) referenceColumnNames));
                    }
                }

                foreignKeys = com.bumptech.glide.g_2.b(keySet);
            } catch (Throwable error) {
                Closeables.closeFinally(cursor1, error);
                throw error;
            }
            Closeables.closeFinally(cursor1, null);

            Cursor indexListCursor = db.query("PRAGMA index_list(`cached_logs`)");
            ElementSet indices;
            try {
                int nameIdIndex = indexListCursor.getColumnIndex("name");
                int originIndex = indexListCursor.getColumnIndex("origin");
                int uniqueIndex = indexListCursor.getColumnIndex("unique");
                // If index_list lacks name, origin or unique, the indices are unknown (null)
                // rather than empty.
                if (nameIdIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                    ElementSet indexSet = new ElementSet();
                    // Any index whose details cannot be read makes the whole index list unknown.
                    boolean complete = true;

                    while (indexListCursor.moveToNext()) {
                        // Only indexes created explicitly (origin "c") are compared. Indexes made
                        // implicitly by UNIQUE or PRIMARY KEY constraints are skipped.
                        if (!"c".equals(indexListCursor.getString(originIndex))) {
                            continue;
                        }

                        String name = indexListCursor.getString(nameIdIndex);
                        // Only a unique value of exactly 1 counts as unique.
                        boolean unique = indexListCursor.getInt(uniqueIndex) == 1;
                        Intrinsics.checkNotNullExpressionValue(name, "name");
                        // The index name comes from the database itself and is wrapped in
                        // backticks. A name that contains a backtick would break this query.
                        Cursor indexCursor = db.query("PRAGMA index_xinfo(`" + name + "`)");

                        Index index;
                        try {
                            int seqnoIndex = indexCursor.getColumnIndex("seqno");
                            int cidIndex = indexCursor.getColumnIndex("cid");
                            int nameIndex = indexCursor.getColumnIndex("name");
                            int descIndex = indexCursor.getColumnIndex("desc");
                            if (seqnoIndex != -1 && cidIndex != -1 && nameIndex != -1 && descIndex != -1) {
                                // Both TreeMaps are keyed by seqno, so columns and their orders
                                // come out in index order even if rows arrive unordered. For
                                // example, seqno 1→"b" and seqno 0→"a" yields ["a","b"].
                                TreeMap columnsMap = new TreeMap();
                                TreeMap ordersMap = new TreeMap();

                                while (indexCursor.moveToNext()) {
                                    int cid = indexCursor.getInt(cidIndex);
                                    // index_xinfo also lists auxiliary key columns with cid -1
                                    // (the rowid). Only real table columns, with cid 0 or above,
                                    // are kept.
                                    if (cid >= 0) {
                                        int seq = indexCursor.getInt(seqnoIndex);
                                        String columnName = indexCursor.getString(nameIndex);
                                        // Any positive desc value means descending. 0 means
                                        // ascending.
                                        String order = indexCursor.getInt(descIndex) > 0 ? "DESC" : "ASC";
                                        Integer columnKey = seq;
                                        Intrinsics.checkNotNullExpressionValue(columnName, "columnName");
                                        columnsMap.put(columnKey, columnName);
                                        ordersMap.put(columnKey, order);
                                    }
                                }

                                Collection columnsCollection = columnsMap.values();
                                Intrinsics.checkNotNullExpressionValue(columnsCollection, "columnsMap.values");
                                List indexColumns = Iterables.toList((Iterable) columnsCollection);
                                Collection ordersCollection = ordersMap.values();
                                Intrinsics.checkNotNullExpressionValue(ordersCollection, "ordersMap.values");
                                List indexOrders = Iterables.toList((Iterable) ordersCollection);
                                index = new Index(name, unique, indexColumns, indexOrders);
                            } else {
                                index = null;
                            }
                        } catch (Throwable error) {
                            Closeables.closeFinally(indexCursor, error);
                            throw error;
                        }

                        Closeables.closeFinally(indexCursor, null);

                        if (index == null) {
                            // The break stops at the first unreadable index, and the remaining
                            // index_list rows are not read.
                            complete = false;
                            break;
                        }
                        indexSet.add(index);
                    }

                    // A single unreadable index makes the whole index set null, not a partial set.
                    indices = complete ? com.bumptech.glide.g_2.b(indexSet) : null;
                } else {
                    indices = null;
                }
            } catch (Throwable error) {
                Closeables.closeFinally(indexListCursor, error);
                throw error;
            }
            Closeables.closeFinally(indexListCursor, null);

            TableInfo actual = new TableInfo(result, foreignKeys, indices);
            if (!expected.equals(actual)) {
                String error = "cached_logs(com.aldevel.android.util.cachedLogs.CachedLog).\n Expected:\n" + expected + "\n Found:\n" + actual;
                return new TaggedValue(false, error);
            }
            return new TaggedValue(true, null);
        } catch (Throwable undeclared) {
            // Rethrows checked or unchecked throwables unchanged, without wrapping them.
            throw rethrow(undeclared);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the unchecked cast lets a checked
     * Throwable pass without a throws clause. Declaring a return value lets callers write "throw
     * rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
