/*
 * Dispatches HubFragment events to one branch per kind, reading and writing the hub's fields
 * directly. Kind 0 completes a party connect, kinds 1 to 4 re-run hub steps, kinds 5 to 7 handle
 * pause, keyboard and reaction events, and any other kind moves the pager to the page given. Only
 * kinds 5 to 7 and the default branch read the value, and its type must match the kind or the cast
 * throws.
 */
package app.party.ui;

import android.os.Handler;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.PartyClient;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.ActivityPauseEvent;
import com.aldevel.android.util.intercom.event.party.PartyJoinEvent;
import com.aldevel.android.util.intercom.event.party.ReactionMessageEvent;
import com.aldevel.android.util.intercom.event.ui.KeyboardVisibilityEvent;

import connection.ConnectionHolder;
import events.EventBus;
import socket.PartySocket;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * One consumer class for HubFragment events; kind picks the branch and value's type.
 */
public final class PartyEventHandler implements Consumer {
    /**
     * Chosen by the creator and never changed; values 0 to 7 have their own branches, and every
     * other value falls to the page-index branch.
     */
    public final int kind;

    public final HubFragment hub;

    public PartyEventHandler(HubFragment hub, int v) {
        this.kind = v;
        this.hub = hub;
    }

    @Override  // java.util.function.Consumer
    public final void accept(Object value) {
        switch(this.kind) {
            case 0: {
                HubFragment activity = this.hub;
                RemoteLogger.submitLog(LogLevel.DEBUG, "connect done");
                TelemetryItemBuilder telemetryItemBuilder = TelemetryReporter.createItem(TelemetryEventType.PARTY_START);
                TelemetryItem telemetryItem = telemetryItemBuilder.build();
                TelemetryReporter.getInstance().report(telemetryItem);
                EventBus.getInstance().post(new PartyJoinEvent(activity.party));
                // The follow-up runs only while a viewable is active, and it is posted to the
                // player's application looper so it executes on the thread that owns the player.
                if(ActiveSessionHolder.currentViewable != null) {
                    new Handler(activity.player.getApplicationLooper()).post(new PartyTaskRunnable(activity, 1));
                }
                return;
            }
            case 1: {
                // Kinds 1 and 2 do the same thing and ignore the value.
                this.hub.setupPartyListeners();
                return;
            }
            case 2: {
                this.hub.setupPartyListeners();
                return;
            }
            case 3: {
                this.hub.loadUserIcon();
                return;
            }
            case 4: {
                HubFragment activity = this.hub;
                // createParty is called only once the previous pending join has completed, so it
                // is not started again while a join is in flight; the pager moves to page 1 in
                // both cases.
                if(activity.pendingJoin.isDone()) {
                    activity.createParty();
                }
                activity.viewPager.setCurrentItem(1);
                return;
            }
            case 5: {
                ActivityPauseEvent activityPauseEvent = (ActivityPauseEvent)value;
                HubFragment activity = this.hub;
                // The field first gets the pause time in milliseconds and is then overwritten in
                // seconds; toSeconds truncates, so 90750 ms becomes 90.
                activity.lastResumeTime = activityPauseEvent.getTimePausedMs();
                activity.lastResumeTime = TimeUnit.MILLISECONDS.toSeconds(activity.lastResumeTime);
                return;
            }
            case 6: {
                // Hide the controls while the keyboard is shown
                KeyboardVisibilityEvent keyboardVisibilityEvent = (KeyboardVisibilityEvent)value;
                HubFragment activity = this.hub;
                // 8 is View.GONE and 0 is View.VISIBLE, so the controls give up their space while
                // hidden; invalidate and requestLayout then force a redraw and remeasure.
                activity.controlsLayout.setVisibility((keyboardVisibilityEvent.isVisible() ? 8 : 0));
                activity.controlsLayout.invalidate();
                activity.controlsLayout.requestLayout();
                return;
            }
            case 7: {
                // Send the reaction only while the party socket is open and a session is active
                ReactionMessageEvent reactionMessageEvent = (ReactionMessageEvent)value;
                HubFragment activity = this.hub;
                WatchParty watchParty = activity.party;
                if(watchParty != null) {
                    ConnectionHolder connectionHolder = watchParty.client.socket;
                    if(connectionHolder != null && ((PartySocket)connectionHolder.webSocket).isOpen() && ActiveSessionHolder.currentViewable != null) {
                        PartyClient partyClient = activity.party.client;
                        SendReactionMessage.ReactionTypes reactionType = reactionMessageEvent.getReactionType();
                        String userId = AldevelApplication.getAppUserId();
                        // Icon and nickname are sent as the literal strings shown; only the user
                        // id, the send time in epoch milliseconds and the reaction type vary per
                        // call.
                        partyClient.sendCallbackRequest(new SendReactionMessage("userIcon", "userNickname", userId, System.currentTimeMillis(), reactionType));
                    }
                }
                return;
            }
            default: {
                Integer page = (Integer)value;
                HubFragment activity = this.hub;
                try {
                    // The Integer is unboxed inside the try, so a null page, like any other
                    // exception here, only prints a stack trace instead of reaching the caller.
                    activity.viewPager.setCurrentItem(page, true);
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
