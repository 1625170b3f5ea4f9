/*
 * Holds the client-side state of one watch party tied to an ExoPlayer: playback state and
 * position, whether this user may control the player, the typing, buffering and ad-watching users,
 * buffered chat, and UI callbacks. The constructor wires a PartyClient, a player listener and a
 * preference listener. connect attaches this room to the client and runs a ClientTask that
 * completes the returned future. Playback updates go through updatePlayback, which queues them
 * while queueing is set and otherwise posts a sync task to the player's looper; initialize stops
 * the player and turns queueing back on. release closes the socket, detaches the listener and
 * restores the default callbacks.
 */
package com.aldevel.android.party;

import com.aldevel.android.party.CallbackRegistry;

import handlers.PartyListClearer;

import fragments.RoomListFragment;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.android.exoplayer2.ExoPlayer;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;

import events.EventBus;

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

import tasks.ClientTask;

public final class WatchParty {
    public String videoId;
    public long videoDuration;
    public String userId;
    public final int mode;
    public String initialVideoId;
    public String sessionId;
    public final PartyClient client;
    public ExoPlayer player;
    public PlaybackState playbackState;
    public boolean canControlPlayer;
    public boolean watchingAds;
    public boolean typing;
    public boolean buffering;
    public ArrayList typingUsers;
    public ArrayList adUsers;
    public ArrayList bufferingUsers;
    /**
     * Keyed by username, with SetUserListMessage.UserListData values, as updateTypingStatus reads
     * it.
     */
    public HashMap userList;
    /**
     * Backlog of messages received while the chat is hidden, held at no more than 100 entries.
     */
    public final ArrayList chatMessages;
    public long seekPosition;
    /**
     * Wall-clock milliseconds of the last applied update.
     */
    public long lastUpdateTime;
    public boolean ready;
    public boolean chatVisible;
    public final boolean isHost;
    /**
     * -1 means no request is pending.
     */
    public long pendingRequestId;
    public final PlayerEventListener playerListener;
    public Consumer onUpdate;
    public BiConsumer statusListener;
    public Consumer onSync;
    public Consumer onTypingStatus;
    public int pendingCount;
    public int suspendCount;
    public int retryCount;
    public boolean queueing;
    /**
     * Holds Pair<PlaybackState, Long> entries in arrival order while queueing is set.
     */
    public final LinkedList pendingQueue;
    public String videoService;
    // SharedPreferences holds its listeners weakly: the party keeps its own alive.
    public RoomListFragment settingsListener;

    public WatchParty(ExoPlayer exoPlayer, String videoId, boolean isHost) {
        // Uses mode 1 and an empty session id.
        this(exoPlayer, 1, "", videoId, isHost);
    }

    public WatchParty(ExoPlayer exoPlayer, int mode, String sessionId, String videoId, boolean isHost) {
        this.mode = mode;
        this.initialVideoId = videoId;
        this.sessionId = sessionId;
        PartyClient client = new PartyClient();
        client.callbacks = new CallbackRegistry(1);
        client.handlers = new HashMap<>();
        this.client = client;
        this.player = exoPlayer;
        this.playbackState = PlaybackState.paused;
        this.canControlPlayer = true;
        this.watchingAds = false;
        this.typing = false;
        this.buffering = false;
        this.typingUsers = new ArrayList();
        this.adUsers = new ArrayList();
        this.bufferingUsers = new ArrayList();
        this.userList = new HashMap();
        this.chatMessages = new ArrayList();
        this.seekPosition = 0L;
        this.lastUpdateTime = 0L;
        this.ready = false;
        this.chatVisible = false;
        this.isHost = isHost;
        this.pendingRequestId = -1L;
        this.playerListener = new PlayerEventListener(this);
        this.onUpdate = new PartyListClearer(3);
        this.statusListener = new NoOpStringPairConsumer();
        this.onSync = new PartyListClearer(10);
        this.onTypingStatus = new PartyListClearer(11);
        this.pendingCount = 0;
        this.suspendCount = 0;
        this.retryCount = 0;
        // Updates start queued, so sync messages arriving before the player is ready are held in
        // pendingQueue rather than applied.
        this.queueing = true;
        this.pendingQueue = new LinkedList();

        // The fragment is constructed around this party and registered with the application's
        // default preferences.
        final RoomListFragment roomListFragment = new RoomListFragment(this);
        this.settingsListener = roomListFragment;
        PreferenceManager
                .getDefaultSharedPreferences(AldevelApplication.instance.getApplicationContext())
                .registerOnSharedPreferenceChangeListener(roomListFragment);
    }

    public final CompletableFuture connect() {
        PartyClient client = this.client;
        // The room is set before the task runs, so the task sees this party.
        client.room = this;
        CompletableFuture future = new CompletableFuture<>();
        try {
            // The connection is opened on OkHttp's threads, through its shared client.
            new ClientTask(client, future, 9).run();
        } catch (Exception e) {
            // Only failures thrown synchronously by run land here; otherwise completion is left to
            // the task.
            future.completeExceptionally(e);
        }
        return future;
    }

    public final void release() {
        ConnectionHolder connection = this.client.socket;
        // The socket is null when the party never connected.
        if (connection != null) {
            connection.close();
        }
        ExoPlayer player = this.player;
        if (player != null) {
            player.removeListener(this.playerListener);
        }
        // These are the constructor's defaults, so callbacks made after release no longer reach
        // the consumers assigned earlier.
        this.onSync = new PartyListClearer(10);
        this.onTypingStatus = new PartyListClearer(11);
        this.onUpdate = new PartyListClearer(3);
        this.statusListener = new NoOpStringPairConsumer();
    }

    /// Stops the player and queues further playback updates
    public final void initialize() {
        // Each call counts as one pause request, and updatePlayback queues again afterwards until
        // queueing is cleared elsewhere.
        this.suspendCount++;
        ExoPlayer player = this.player;
        player.stop();
        this.queueing = true;
    }

    /**
     * While queueing is set, state and position are only appended in arrival order; otherwise
     * the sync runs on the player's looper thread, because the player must be touched from there.
     */
    public final void updatePlayback(PlaybackState state, long seconds) {
        if (this.queueing) {
            // Seconds are boxed into the pair, and the player is not touched.
            this.pendingQueue.addLast(new Pair<>(state, seconds));
        }
        else {
            this.playbackState = state;
            this.seekPosition = seconds;
            // The wall-clock time lets later code extrapolate the position from seekPosition.
            this.lastUpdateTime = System.currentTimeMillis();
            // A new Handler on the player's application looper is created for each update.
            final Handler handler = new Handler(this.player.getApplicationLooper());
            handler.post(new PlaybackSyncTask(this, seconds, state));
        }
    }

    public final void onChatMessage(ChatMessage message) {
        // A visible chat gets the message at once; otherwise it is stored for later.
        if(this.chatVisible) {
            EventBus.getInstance().post(new ChatMessageEvent(this.sessionId, message));
        } else {
            this.chatMessages.add(message);
            // On the 101st message the entry at index 1 is dropped, bringing the list back to 100
            // while keeping the first stored message.
            if(this.chatMessages.size() > 100) {
                this.chatMessages.remove(1);
            }
        }

        if(message.isText()) {
            if(message.isSystemMessage) {
                String message_content = message.body;
                // Only "created the " messages change control; "joined" messages pass this test
                // but change nothing.
                if (message_content.startsWith("joined") || message_content.startsWith("created the ")) {
                    if (message_content.startsWith("created the ")) {
                        // The previous value comes from AldevelApplication, not from this field.
                        boolean old_can_control_prev = AldevelApplication.canControlPlayer();
                        if (message_content.contains("with exclusive control")) {
                            String userId = AldevelApplication.getAppUserId();
                            // With exclusive control, only the user whose id matches the message
                            // sender keeps control.
                            this.canControlPlayer = message.userId.equals(userId);
                        } else {
                            this.canControlPlayer = true;
                        }

                        // XOR is true only when the value changed, so the event fires once per
                        // real change.
                        if (this.canControlPlayer ^ old_can_control_prev) {
                            EventBus.getInstance().post(new UserCanControlPlayerChangeEvent(this.canControlPlayer));
                        }
                    }
                }
            }

        }
    }

    /// Update the status text showing who is typing, buffering or watching ads
    public final void updateTypingStatus() {
        if(this.typing || this.buffering || this.watchingAds) {
            ArrayList status_parts = new ArrayList();
            // A set, so a user who is both typing and buffering is named once.
            Set<String> names = new HashSet();
            if(this.typing) {
                status_parts.add("typing");
                names.addAll(this.typingUsers);
            }

            if(this.buffering) {
                status_parts.add("buffering");
                names.addAll(this.bufferingUsers);
            }

            if(this.watchingAds) {
                status_parts.add("watching ads");
                names.addAll(this.adUsers);
            }

            ArrayList name_list = new ArrayList(names);
            String name_string;
            // One name uses that user's nickname when it is non-empty, more than one gives
            // "People", and flags set with empty lists give "Someone".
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

            // Parts are joined with commas and a final "and". For example, [typing, buffering,
            // watching ads] produces "People are typing, buffering, and watching ads...", two
            // parts give "typing, and buffering...", and one part gives "typing...".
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

            this.onTypingStatus.accept(builder.toString());
        } else {
            // An empty string clears the status text.
            this.onTypingStatus.accept("");
        }
    }
}
