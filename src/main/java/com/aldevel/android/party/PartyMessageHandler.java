/*
 * Handles incoming party messages, one kind per instance, chosen by caseIndex. Each kind becomes
 * state changes on the client's WatchParty room or event-bus posts. Session updates project the
 * sender's position forward by the time since it was recorded. Chat and gif messages become
 * ChatMessage objects. Typing, buffering and ad presence remove the local user from the reported
 * set before storing it. Settings and user-list messages maintain the room's userList map and
 * notify onUpdate. Server time responses, in case 6 and the default, are only logged.
 */
package com.aldevel.android.party;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.JumpToNextEpisodeMessage;
import com.aldevel.android.party.message.PartyMessage;
import com.aldevel.android.party.message.SendGifMessage;
import com.aldevel.android.party.message.SendMessageMessage;
import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.party.message.SetAdsPresenceMessage;
import com.aldevel.android.party.message.SetBufferingPresenceMessage;
import com.aldevel.android.party.message.SetTypingPresenceMessage;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.UpdateSessionMessage;
import com.aldevel.android.party.message.UpdateSettingsMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.party.message.response.GetServerTimeResponseMessage;
import com.aldevel.android.util.intercom.event.party.MembersListUpdateEvent;
import com.aldevel.android.util.intercom.event.party.ShowReactionEvent;

import events.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public final class PartyMessageHandler implements Consumer {
    /**
     * Each branch casts its argument to one message class, so an instance must be registered only
     * for the message type its index handles.
     */
    public final int caseIndex;
    public final PartyClient client;

    public PartyMessageHandler(PartyClient partyClient, int i) {
        this.caseIndex = i;
        this.client = partyClient;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object incomingMessage) {
        switch (this.caseIndex) {
            case 0:
                PartyMessage message = (UpdateSessionMessage) incomingMessage;
                PartyClient sessionClient = this.client;
                RemoteLogger.submitLog(LogLevel.INFO, message.getData());
                PlaybackState state = ((UpdateSessionMessage.UpdateSessionData) message.getData()).getState();
                // Time elapsed since the sender recorded its position, added to that position
                long elapsed = Math.round(System.currentTimeMillis()
                        - ((UpdateSessionMessage.UpdateSessionData) message.getData()).getLastKnownTimeUpdatedAt());
                // Example: a lastKnownTime of 60000 ms stamped at 1000000 and handled when the
                // local clock reads 1000250 gives elapsed 250 and position 60250.
                long position = Math.round(((UpdateSessionMessage.UpdateSessionData) message.getData())
                        .getLastKnownTime() + elapsed);
                // The room applies the sender's state together with the projected position in
                // milliseconds.
                sessionClient.room.updatePlayback(state, position);
                return;
            case 1:
                SendMessageMessage existingMessage = (SendMessageMessage) incomingMessage;
                WatchParty roomState = this.client.room;
                // Text chat fills the body and leaves the last, gif argument null; the gif branch
                // below does the reverse.
                ChatMessage forwardedMessage = new ChatMessage(
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).isSystemMessage(),
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).getTimestamp(),
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).getPermId(),
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).getUserIcon(),
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).getUserNickname(),
                        ((SendMessageMessage.SendMessageData) existingMessage.getData()).getBody(),
                        null
                );
                roomState.onChatMessage(forwardedMessage);
                return;
            case 2:
                SendGifMessage gifMessage = (SendGifMessage) incomingMessage;
                WatchParty watchParty = this.client.room;
                // Gifs are never flagged as system messages and carry no text body.
                ChatMessage outgoingMessage = new ChatMessage(
                        false,
                        ((SendGifMessage.SendGifMessageData) gifMessage.getData()).getTimestamp(),
                        ((SendGifMessage.SendGifMessageData) gifMessage.getData()).getPermId(),
                        ((SendGifMessage.SendGifMessageData) gifMessage.getData()).getUserIcon(),
                        ((SendGifMessage.SendGifMessageData) gifMessage.getData()).getUserNickname(),
                        null,
                        ((SendGifMessage.SendGifMessageData) gifMessage.getData()).getGifObject()
                );
                watchParty.onChatMessage(outgoingMessage);
                return;
            case 3:
                SetTypingPresenceMessage typingPresence = (SetTypingPresenceMessage) incomingMessage;
                WatchParty target = this.client.room;
                SetTypingPresenceMessage.SetTypingPresenceData typingData = (SetTypingPresenceMessage.SetTypingPresenceData) typingPresence.getData();
                target.getClass();
                // The local user's id, taken from AldevelApplication when set and from the room's
                // userId otherwise, is removed in place from the received list. This keeps users
                // from seeing themselves as typing.
                typingData.getUsersTyping().remove(AldevelApplication.getAppUserId() != null ? AldevelApplication.getAppUserId() : target.userId);
                // True only if the server flag is set and someone other than the local user
                // remains. For example, a list holding only the local user gives false even when
                // isAnyoneTyping is true.
                target.typing = typingData.isAnyoneTyping() && !typingData.getUsersTyping().isEmpty();
                target.typingUsers = typingData.getUsersTyping();
                // The buffering and ads branches below also call updateTypingStatus after storing
                // their own fields.
                target.updateTypingStatus();
                return;
            case 4:
                SetBufferingPresenceMessage bufferingPresence = (SetBufferingPresenceMessage) incomingMessage;
                WatchParty partyState = this.client.room;
                SetBufferingPresenceMessage.SetBufferingPresenceData bufferingInfo = (SetBufferingPresenceMessage.SetBufferingPresenceData) bufferingPresence.getData();
                partyState.getClass();
                bufferingInfo.getUsersBuffering().remove(AldevelApplication.getAppUserId() != null ? AldevelApplication.getAppUserId() : partyState.userId);
                // Same rule as typing: a set that held only the local user yields false.
                partyState.buffering = bufferingInfo.isAnyoneBuffering() && !bufferingInfo.getUsersBuffering().isEmpty();
                partyState.bufferingUsers = bufferingInfo.getUsersBuffering();
                partyState.updateTypingStatus();
                return;
            case 5:
                SetAdsPresenceMessage adsPresence = (SetAdsPresenceMessage) incomingMessage;
                WatchParty roomReference = this.client.room;
                SetAdsPresenceMessage.SetAdsPresenceData adsInfo = (SetAdsPresenceMessage.SetAdsPresenceData) adsPresence.getData();
                roomReference.getClass();
                adsInfo.getUsersWatchingAds().remove(AldevelApplication.getAppUserId() != null ? AldevelApplication.getAppUserId() : roomReference.userId);
                // Same rule as typing and buffering, applied to users watching ads.
                roomReference.watchingAds = adsInfo.isAnyoneWatchingAds() && !adsInfo.getUsersWatchingAds().isEmpty();
                roomReference.adUsers = adsInfo.getUsersWatchingAds();
                roomReference.updateTypingStatus();
                return;
            case 6:
                GetServerTimeResponseMessage timeResponse = (GetServerTimeResponseMessage) incomingMessage;
                System.currentTimeMillis();
                ((GetServerTimeResponseMessage.GetServerTimeResponseData) timeResponse.getData()).getServerTime();
                // Only the server time response data is logged; nothing on the room changes.
                RemoteLogger.submitLog(LogLevel.INFO, timeResponse.getData());
                return;
            case 7:
                JumpToNextEpisodeMessage jumpEpisode = (JumpToNextEpisodeMessage) incomingMessage;
                WatchParty roomRef = this.client.room;
                JumpToNextEpisodeMessage.JumpToNextEpisodeData episodeData = (JumpToNextEpisodeMessage.JumpToNextEpisodeData) jumpEpisode.getData();
                // statusListener receives the next video's id and type as two strings.
                roomRef.statusListener.accept(episodeData.getVideoId(), episodeData.getVideoType());
                return;
            case 8:
                UpdateSettingsMessage updateSettings = (UpdateSettingsMessage) incomingMessage;
                WatchParty playerRoom = this.client.room;
                UpdateSettingsMessage.UpdateSettingsData updateData = (UpdateSettingsMessage.UpdateSettingsData) updateSettings.getData();
                playerRoom.getClass();
                String userId = updateData.getPermId();
                UserSettings newSettings = updateData.getUserSettings();
                // Settings for a member not yet listed create an entry holding only the id and
                // settings, with false and nulls elsewhere. This covers settings that arrive
                // before the user list.
                SetUserListMessage.UserListData existingEntry = (SetUserListMessage.UserListData) playerRoom.userList.get(userId);
                if (existingEntry != null) {
                    existingEntry.setUserSettings(newSettings);
                } else {
                    SetUserListMessage.UserListData freshEntry = new SetUserListMessage.UserListData(
                            userId,
                            false,
                            newSettings,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    playerRoom.userList.put(userId, freshEntry);
                }
                // onUpdate receives the whole map after either the update or the insert.
                playerRoom.onUpdate.accept(playerRoom.userList);
                return;
            case 9:
                SetUserListMessage userList = (SetUserListMessage) incomingMessage;
                WatchParty partyViewer = this.client.room;
                List receivedUserList = (List) userList.getData();
                partyViewer.getClass();
                // A null list leaves userList untouched and fires neither the event nor onUpdate.
                if (receivedUserList != null) {
                    HashMap<String, SetUserListMessage.UserListData> userMap = new HashMap<>();
                    Iterator iterator = receivedUserList.iterator();
                    while (iterator.hasNext()) {
                        SetUserListMessage.UserListData user = (SetUserListMessage.UserListData) iterator.next();
                        // Entries without a permId are skipped; for duplicate permIds the later
                        // entry wins.
                        if (user != null && user.getPermId() != null) {
                            userMap.put(user.getPermId(), user);
                        }
                    }
                    // The map is replaced, not merged, so members absent from the new list drop
                    // out, including entries created by settings updates.
                    partyViewer.userList = userMap;
                    EventBus.getInstance().post(new MembersListUpdateEvent(partyViewer.userList));
                    partyViewer.onUpdate.accept(partyViewer.userList);
                    return;
                }
                return;
            case 10:
                // Another member's reaction, shown by the reaction overlay.
                SendReactionMessage reaction = (SendReactionMessage) incomingMessage;
                EventBus.getInstance().post(new ShowReactionEvent(reaction.getData().getReactionType()));
                return;
            default:
                // Same handling as case 6.
                GetServerTimeResponseMessage timeData = (GetServerTimeResponseMessage) incomingMessage;
                System.currentTimeMillis();
                ((GetServerTimeResponseMessage.GetServerTimeResponseData) timeData.getData()).getServerTime();
                RemoteLogger.submitLog(LogLevel.INFO, timeData.getData());
        }
    }
}
