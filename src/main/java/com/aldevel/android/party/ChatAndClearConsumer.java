/*
 * Consumer whose action is chosen by kind. Kind 0 wraps an incoming ChatMessage with the
 * WatchParty's sessionId and posts it on the event bus. Any other kind reports a VIDEO_END
 * telemetry item, removes the Context from TrackManager.sessions and clears TrackManager's
 * handler.
 */
package com.aldevel.android.party;

import android.content.Context;

import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.ui.ClearVideoPlayerEvent;

import events.EventBus;

import java.util.function.Consumer;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;

public final class ChatAndClearConsumer implements Consumer {
    public final int kind;
    public final Object context;

    public ChatAndClearConsumer(Object ctx, int i) {
        this.kind = i;
        this.context = ctx;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object arg) {
        switch (this.kind) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) arg;
                // context must be a WatchParty for kind 0 and a Context otherwise; any other
                // pairing fails with ClassCastException.
                WatchParty partyRef = (WatchParty) this.context;
                // Throws NullPointerException here if the party is null, before any event is
                // built.
                partyRef.getClass();
                ChatMessageEvent chatEvent = new ChatMessageEvent(partyRef.sessionId, chatMessage);
                EventBus.getInstance().post(chatEvent);
                return;
            default:
                ClearVideoPlayerEvent clearEvent = (ClearVideoPlayerEvent) arg;
                TelemetryItem item = TelemetryReporter.createItem(TelemetryEventType.VIDEO_END).build();
                TelemetryReporter.getInstance().report(item);

                TrackManager.sessions.remove((Context) this.context);
                // A null token removes every pending callback and message on that handler, not
                // only those queued by this class.
                TrackManager.handler.removeCallbacksAndMessages(null);
                return;
        }
    }
}
