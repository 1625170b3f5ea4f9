package com.aldevel.android.party;

import com.aldevel.android.party.CallbackRegistry;

import handlers.PartyListClearer;

import fragments.RoomListFragment;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.android.exoplayer2.G_2;
import com.google.android.exoplayer2.M0_2;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;

import events.EventBus;

import io.sentry.U0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import connection.ConnectionHolder;

import playback.PlaybackSyncTask;

import scheduler.SchedulerConfig;

import tasks.ClientTask;

import y3.a0_2;

/**
 * One side of a watch party: wraps the player, tracks who is typing, buffering or watching ads,
 * and turns incoming chat and sync messages into player and UI updates.
 */
public final class WatchParty {
    public String partyId;
    public long timeOffset;
    public String hostId;
    public final int mode;
    public String url;
    public String userName;
    public final PartyClient partyClient;
    public M0_2 player;
    public PlaybackState playbackState;
    public boolean canControlPlayer;
    public boolean adsPlaying;
    public boolean typing;
    public boolean buffering;
    public ArrayList typingUsers;
    public ArrayList adUsers;
    public ArrayList bufferingUsers;
    public HashMap userList;
    public final ArrayList pendingMessages;
    public long lastPosition;
    public long lastUpdateTime;
    public boolean syncing;
    public boolean chatReady;
    public final boolean isHost;
    public long lastSeekTime;
    public final PlayerEventListener playerListener;
    public Consumer stateListener;
    public BiConsumer eventListener;
    public Consumer closeListener;
    public Consumer statusListener;
    public int messageCount;
    public int pauseRequests;
    public int retryCount;
    public boolean queueUpdates;
    public final LinkedList queuedUpdates;

    public WatchParty(M0_2 exoPlayer, String videoUrl, boolean isHost) {
        this(exoPlayer, 1, "", videoUrl, isHost);
    }

    /**
     * Listeners start as placeholders so callers can invoke them before any real listener is set;
     * release puts the same placeholders back.
     */
    public WatchParty(M0_2 exoPlayer, int mode, String userName, String url, boolean isHost) {
        this.mode = mode;
        this.url = url;
        this.userName = userName;
        PartyClient client = new PartyClient();
        client.callbackRegistry = new CallbackRegistry(1);
        client.callbacks = new HashMap<>();
        this.partyClient = client;
        this.player = exoPlayer;
        this.playbackState = PlaybackState.paused;
        this.canControlPlayer = true;
        this.adsPlaying = false;
        this.typing = false;
        this.buffering = false;
        this.typingUsers = new ArrayList();
        this.adUsers = new ArrayList();
        this.bufferingUsers = new ArrayList();
        this.userList = new HashMap();
        this.pendingMessages = new ArrayList();
        this.lastPosition = 0L;
        this.lastUpdateTime = 0L;
        this.syncing = false;
        this.chatReady = false;
        this.isHost = isHost;
        this.lastSeekTime = -1L;
        this.playerListener = new PlayerEventListener(this);
        this.stateListener = new PartyListClearer(3);
        this.eventListener = new NoOpStringPairConsumer();
        this.closeListener = new PartyListClearer(10);
        this.statusListener = new PartyListClearer(11);
        this.messageCount = 0;
        this.pauseRequests = 0;
        this.retryCount = 0;
        // Updates start queued, so sync messages arriving before the player is ready are held in
        // queuedUpdates rather than applied.
        this.queueUpdates = true;
        this.queuedUpdates = new LinkedList();

        final RoomListFragment roomListFragment = new RoomListFragment(this);
        PreferenceManager
                .getDefaultSharedPreferences(AldevelApplication.instance.getApplicationContext())
                .registerOnSharedPreferenceChangeListener(roomListFragment);
    }

    /**
     * Connecting is asynchronous: the returned future is completed by the scheduled task, or
     * exceptionally here if scheduling itself throws.
     */
    public final CompletableFuture connect() {
        PartyClient client = this.partyClient;
        client.party = this;
        CompletableFuture future = new CompletableFuture<>();
        try {
            // The scheduler is created lazily on first connect and then shared.
            if (U0_2.d == null) {
                U0_2.d = new U0_2(SchedulerConfig.DEFAULT);
            }
            U0_2.d.u(new ClientTask(client, future, 9));
        } catch (Exception e) {
            future.completeExceptionally(e);
        }
        return future;
    }

    /**
     * Listeners are swapped back to placeholders so callbacks arriving after release reach no UI.
     */
    public final void release() {
        ConnectionHolder connection = this.partyClient.connection;
        if (connection != null) {
            connection.close();
        }
        M0_2 player = this.player;
        if (player != null) {
            player.v(this.playerListener);
        }
        this.closeListener = new PartyListClearer(10);
        this.statusListener = new PartyListClearer(11);
        this.stateListener = new PartyListClearer(3);
        this.eventListener = new NoOpStringPairConsumer();
    }

    /// Stops the player and queues further playback updates
    public final void initialize() {
        // Each call counts as one pause request, and updatePlayback queues again afterwards until
        // queueUpdates is cleared elsewhere.
        this.pauseRequests++;
        M0_2 player = this.player;
        player.d0();
        G_2 playerImpl = player.b;
        playerImpl.w0();
        playerImpl.y.d(1, playerImpl.l());
        playerImpl.r0(null);
        Object emptyCues = S1.c_2.b;
        a0_2 emptyList = a0_2.e;
        long position = playerImpl.q0.r;
        playerImpl.l0 = new S1.c_2(emptyList);
        this.queueUpdates = true;
    }

    /**
     * While queueUpdates is set, state and position are only appended in arrival order; otherwise
     * the sync runs on the player's looper thread, because the player must be touched from there.
     */
    public final void updatePlayback(PlaybackState state, long seconds) {
        if (this.queueUpdates) {
            this.queuedUpdates.addLast(new Pair<>(state, seconds));
        }
        else {
            this.playbackState = state;
            this.lastPosition = seconds;
            // The wall-clock time lets later code extrapolate the position from lastPosition.
            this.lastUpdateTime = System.currentTimeMillis();
            final Handler handler = new Handler(this.player.I());
            handler.post(new PlaybackSyncTask(this, seconds, state));
        }
    }

    /**
     * Messages that arrive before chat is ready are buffered and still checked below for control
     * changes.
     */
    public final void onChatMessage(ChatMessage message) {
        if(this.chatReady) {
            EventBus.getInstance().post(new ChatMessageEvent(this.userName, message));
        } else {
            this.pendingMessages.add(message);
            // The buffer is capped at 100; once exceeded, the entry at index 1 is removed, so the
            // first message always stays.
            if(this.pendingMessages.size() > 100) {
                this.pendingMessages.remove(1);
            }
        }

        if(message.isText()) {
            if(message.isSystemMessage) {
                String message_content = message.body;
                if (message_content.startsWith("joined") || message_content.startsWith("created the ")) {
                    // Only a "created the " message can change control rights; "joined" messages
                    // pass the outer check but change nothing.
                    if (message_content.startsWith("created the ")) {
                        boolean old_can_control_prev = AldevelApplication.userCanControlPlayer();
                        // With exclusive control, only the party creator may control the player.
                        if (message_content.contains("with exclusive control")) {
                            String userId = AldevelApplication.getUserId();
                            this.canControlPlayer = message.userId.equals(userId);
                        } else {
                            this.canControlPlayer = true;
                        }

                        // The change event is posted only when the value actually flips.
                        if (this.canControlPlayer ^ old_can_control_prev) {
                            EventBus.getInstance().post(new UserCanControlPlayerChangeEvent(this.canControlPlayer));
                        }
                    }
                }
            }

        }
    }

    /// Update the status text showing who is typing, buffering or watching ads
    public final void updateStatusText() {
        // With no activity the status is cleared with an empty string.
        if(this.typing || this.buffering || this.adsPlaying) {
            ArrayList status_parts = new ArrayList();
            // A set, so a user who is both typing and buffering is counted once.
            Set<String> names = new HashSet();
            if(this.typing) {
                status_parts.add("typing");
                names.addAll(this.typingUsers);
            }

            if(this.buffering) {
                status_parts.add("buffering");
                names.addAll(this.bufferingUsers);
            }

            if(this.adsPlaying) {
                status_parts.add("watching ads");
                names.addAll(this.adUsers);
            }

            ArrayList name_list = new ArrayList(names);
            String name_string;
            // One user is shown by nickname if one is set; otherwise "Someone".
            if(name_list.size() == 1) {
                String username = (String) name_list.get(0);
                UserSettings settings = null;
                if (username != null && this.userList.containsKey(username)) {
                    settings = ((SetUserListMessage.UserListData)this.userList.get(username)).getUserSettings();
                }

                RemoteLogger.submitLog(com.aldevel.android.LogLevel.DEBUG, username);
                RemoteLogger.submitLog(com.aldevel.android.LogLevel.DEBUG, this.userList);
                if(settings != null && settings.getUserNickname().length() > 0) {
                    name_string = settings.getUserNickname();
                } else {
                    name_string = "Someone";
                }
            } else if(name_list.size() > 1) {
                name_string = "People";
            } else {
                name_string = "Someone";
            }

            final StringBuilder builder = new StringBuilder(name_string);
            if(name_list.size() > 1) {
                builder.append(" are ");
            } else {
                builder.append(" is ");
            }

            // Parts are joined as a list, for example typing and buffering give "People are
            // typing, and buffering...".
            while(!status_parts.isEmpty()) {
                builder.append((String)status_parts.remove(0));
                if(status_parts.size() >= 2) {
                    builder.append(", ");
                } else if(status_parts.size() == 1) {
                    builder.append(", and ");
                } else {
                    builder.append("...");
                }
            }

            this.statusListener.accept(builder.toString());
        } else {
            this.statusListener.accept("");
        }
    }
}
