/*
 * Receives event-bus events for a PartyHubFragment; the kind fixed at construction decides which
 * event type the object is cast to and how it is handled. Handlers drive the reaction-drawer and
 * side-chat animations, refresh the message list when page 2 is shown, and draw pop-up chat
 * notifications in the landscape fragment. Others toggle player zoom, reset the session state,
 * keep the platform member map and count current, store a joined party, and clear input focus when
 * the keyboard hides. A consumer built with the wrong kind for its subscription fails with a
 * ClassCastException at the cast.
 */
package app.party.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.runner.TaskRunnable;

import com.aldevel.android.R;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.party.MembersListUpdateEvent;
import com.aldevel.android.util.intercom.event.party.PartyJoinEvent;
import com.aldevel.android.util.intercom.event.party.UserSettingsUpdateEvent;
import com.aldevel.android.util.intercom.event.player.ShowLoadingPlayerOverlayEvent;
import com.aldevel.android.util.intercom.event.player.ShowNoPlatformAuthPlayerOverlayEvent;
import com.aldevel.android.util.intercom.event.player.VideoSizeChangedEvent;
import com.aldevel.android.util.intercom.event.ui.ClearVideoPlayerEvent;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.HubPartyFragmentSideChatToggleEvent;
import com.aldevel.android.util.intercom.event.ui.KeyboardVisibilityEvent;
import com.aldevel.android.util.intercom.event.ui.PlayerZoomToggledEvent;
import com.aldevel.android.util.intercom.event.ui.ReactionDrawerEvent;
import com.aldevel.android.util.intercom.event.ui.TogglePlayerZoomEvent;
import com.aldevel.android.views.MemberIconView;

import events.EventBus;
import androidx.core.content.ContextCompat;
import handlers.PartyListClearer;
import app.util.ActivityUtil;
import provider.Provider;
import app.core3.AvatarUrlResolver;
import widgets.MemberRowView;

import java.util.function.Consumer;

public final class EventConsumer implements Consumer {

    public final PartyHubFragment owner;
    public final int kind;

    public EventConsumer(final PartyHubFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(final Object object) {
        final PartyHubFragment owner;
        boolean open;

        switch (this.kind) {
        case 0 -> {
            final var overlayEvent = (ReactionDrawerEvent) object;
            owner = this.owner;
            owner.getClass();
            // The mute button tint follows the drawer: chat text color while open, mute color
            // while closed.
            if (overlayEvent.isOpen()) {
                owner.muteButton.setColorFilter(ContextCompat.getColor(owner.activity, R.color.chatTextColor));
            } else {
                owner.muteButton.setColorFilter(ContextCompat.getColor(owner.activity, R.color.muteButtonColor));
            }

            final var overlayAnimator = owner.overlayAnimator;
            open = overlayEvent.isOpen();
            // Any running animator is cancelled first so only one writes heightFraction. The new
            // one starts from the current fraction, so reversing mid-way is smooth: opening at 0.4
            // animates 0.4 to 0 over 200 ms, and closing animates toward 1.
            if (overlayAnimator.animator != null && overlayAnimator.animator.isRunning()) {
                overlayAnimator.animator.cancel();
            }

            overlayAnimator.animator = ValueAnimator.ofFloat(new float[]{overlayAnimator.heightFraction, open ? 0.0f : 1.0f});
            overlayAnimator.animator.addUpdateListener(new AnimatorUpdateHandler(overlayAnimator, 3));
            overlayAnimator.animator.setInterpolator(new DecelerateInterpolator());
            overlayAnimator.animator.setDuration(200);
            overlayAnimator.animator.start();
        }
        case 1 -> {
            final var osc = (HubFragmentPageChangeEvent) object;
            this.owner.getClass();
            // Only page position 2 refreshes. The redraw is posted, so invalidate and
            // requestLayout run after the deferred data change is queued, and the orientation
            // update runs even when the list is not yet created.
            if (osc.getPosition() == 2) {
                final var partyHubFragment = this.owner;
                if (partyHubFragment.messageList != null) {
                    partyHubFragment.messageList.deferNotifyDataSetChanged();
                    partyHubFragment.messageList.post(new DeferredAction(partyHubFragment, 3));
                }
                this.owner.updateLayoutOrientation();
            }
        }
        case 2 -> {
            owner = this.owner;
            final var osc = (HubPartyFragmentSideChatToggleEvent) object;
            owner.getClass();
            open = osc.isShouldOpen();
            final var touchListener = owner.touchListener;
            // Same cancel-and-restart pattern as the drawer, applied to touchListener.fraction:
            // open goes to 1, close to 0. No duration is set, so ValueAnimator's default applies.
            if (open) {
                if (touchListener.animator != null && touchListener.animator.isRunning()) {
                    touchListener.animator.cancel();
                }

                touchListener.animator = ValueAnimator.ofFloat(new float[]{touchListener.fraction, 1.0f});
                touchListener.animator.setInterpolator(new DecelerateInterpolator());
                touchListener.animator.addUpdateListener(new AnimatorUpdateHandler(touchListener, 4));
                touchListener.animator.start();
            } else {
                if (touchListener.animator != null && touchListener.animator.isRunning()) {
                    touchListener.animator.cancel();
                }

                touchListener.animator = ValueAnimator.ofFloat(new float[]{touchListener.fraction, 0.0f});
                touchListener.animator.setInterpolator(new DecelerateInterpolator());
                touchListener.animator.addUpdateListener(new AnimatorUpdateHandler(touchListener, 4));
                touchListener.animator.start();
                // Closing also takes focus off the message input and hides the keyboard.
                owner.messageInput.clearFocus();
                ActivityUtil.hideKeyboard(owner.activity);
            }
        }
        case 3 -> {
            final var osc = (ChatMessageEvent) object;
            // landscapeFragment is used without a null check, so the landscape fragment must exist
            // whenever a chat message arrives.
            final var landscapeFragment = this.owner.landscapeFragment;
            final var chatMessage = osc.getChatMessage();
            // The message is stored before the context check, so it is kept even when nothing can
            // be drawn.
            landscapeFragment.pendingParty = chatMessage;
            // Without a context, nothing is drawn. Without a container, only the notification is
            // skipped and showPartyMessage still runs.
            if (landscapeFragment.getContext() != null) {
                if (landscapeFragment.messageContainer != null) {
                    // animate a notification at the bottom
                    final var notificationView = new MemberRowView(landscapeFragment.getContext());
                    notificationView.setOrientation(LinearLayout.HORIZONTAL);

                    // set params
                    final var layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The bottom margin spaces stacked notifications apart, and the start margin
                    // on the text column separates it from the avatar.
                    layoutParams.setMargins(0, 0, 0, (int) (notificationView.getResources().getDimension(R.dimen.intercomSpacingMedium)));
                    notificationView.setPadding(0, 0, 100, 0);
                    notificationView.setLayoutParams(layoutParams);

                    // icon
                    final var memberIconView = new MemberIconView(landscapeFragment.getContext(), AvatarUrlResolver.resolve(chatMessage.userIcon), R.dimen.memberIconSize);
                    notificationView.addView(memberIconView);

                    final var textParentView = new LinearLayout(landscapeFragment.getContext());
                    textParentView.setOrientation(LinearLayout.VERTICAL);
                    final var textParentViewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParentViewParams.setMarginStart((int) (notificationView.getResources().getDimension(R.dimen.intercomSpacingExtraMedium)));
                    textParentView.setLayoutParams(textParentViewParams);

                    // username
                    if (chatMessage.userNickname.length() > 0) {
                        // Reached only for a non-empty nickname; otherwise the notification shows
                        // the message text alone.
                        final var userName = new TextView(landscapeFragment.getContext());
                        userName.setText(chatMessage.userNickname);
                        userName.setTextAppearance(R.style.IntercomTextSmallTitle);
                        userName.setTypeface(null, Typeface.BOLD);
                        textParentView.addView(userName);
                    }

                    // message text
                    final var messageText = new TextView(landscapeFragment.getContext());
                    // Non-text messages show the reaction title string instead of their body.
                    if (chatMessage.isText()) {
                        messageText.setText(chatMessage.body);
                    } else {
                        messageText.setText(R.string.chatMessageReactionTitle);
                    }

                    // User messages without an icon get the small style; system messages and those
                    // with an icon get the medium style in the notification color.
                    if (!chatMessage.isSystemMessage && chatMessage.userIcon == null) {
                        messageText.setTextAppearance(R.style.IntercomTextSmall);
                    } else {
                        messageText.setTextAppearance(R.style.IntercomTextMedium);
                        messageText.setTextColor(notificationView.getResources().getColor(R.color.notificationTextColor, landscapeFragment.getContext().getTheme()));
                    }
                    messageText.setMaxLines(2);
                    messageText.setEllipsize(TextUtils.TruncateAt.END);
                    textParentView.addView(messageText);

                    notificationView.addView(textParentView);

                    landscapeFragment.messageContainer.addView(notificationView);

                    // keep at most three notifications
                    if (landscapeFragment.messageContainer.getChildCount() > 3) {
                        // With five children the first two, which are the oldest, are removed,
                        // leaving the three newest.
                        landscapeFragment.messageContainer.removeViews(0, landscapeFragment.messageContainer.getChildCount() - 3);
                    }

                    // Each notification fades in, and SlideAnimationListener receives every frame
                    // update of that fade.
                    final var fadeInNotificationAnimator = ObjectAnimator.ofFloat(notificationView, "alpha", 0f, 1f);
                    fadeInNotificationAnimator.setInterpolator(new DecelerateInterpolator());
                    fadeInNotificationAnimator.addUpdateListener(new SlideAnimationListener(landscapeFragment, notificationView));
                    fadeInNotificationAnimator.start();

                    // The fade-out starts 10 s later and only lowers alpha; the view stays in the
                    // container until the trim above pushes it out.
                    final var fadeOutAnimator = ObjectAnimator.ofFloat(notificationView, "alpha", 1f, 0f);
                    fadeOutAnimator.setStartDelay(10000);
                    fadeOutAnimator.start();
                }
                landscapeFragment.showPartyMessage(chatMessage);
            }
        }
        case 4 -> {
            var em = (TogglePlayerZoomEvent) object;
            // resize mode 4 is zoom, 0 is fit
            final var isZoomMode = this.owner.playerView.getResizeMode() == 4;
            // The posted event carries the new state: true when switching into zoom, false when
            // returning to fit.
            this.owner.playerView.setResizeMode(isZoomMode ? 0 : 4);
            EventBus.getInstance().post(new PlayerZoomToggledEvent(!isZoomMode));
        }
        case 5 -> {
            var em = (String) object;
            owner = this.owner;
            // The string is handed to TaskRunnable kind 5 through runOnUiThread, so its view work
            // runs on the UI thread whichever thread delivered the event.
            owner.activity.runOnUiThread(new TaskRunnable(owner, em, 5));
        }
        case 6 -> {
            var em = (ClearVideoPlayerEvent) object;
            this.owner.showChat();
            // The selected provider is read before the holder fields are changed.
            final var selectedProvider = Provider.getSelectedProvider();
            // The viewable is dropped while the provider is set to the selected one. Pending
            // callbacks then run against that state.
            ActiveSessionHolder.currentViewable = null;
            ActiveSessionHolder.currentProvider = selectedProvider;
            ActiveSessionHolder.pendingCallbacks.forEach(new PartyListClearer(6));
        }
        case 7 -> {
            var em = (MembersListUpdateEvent) object;
            owner = this.owner;
            owner.getClass();
            // The whole member map is replaced by the event's map, and then the count is
            // recomputed.
            owner.platformMembers = em.getMembers();
            owner.updateMemberCount();
        }
        case 8 -> {
            final var osc = (UserSettingsUpdateEvent) object;
            owner = this.owner;
            owner.getClass();
            final var permId = osc.getPermId();
            final UserSettings userSettings = osc.getUserSettings();
            // Settings for a known permId update that member in place. An unknown permId gets a
            // new entry holding only its id, false and the settings, with everything else null.
            // Repeated events for one id therefore update rather than add.
            final var member = (SetUserListMessage.UserListData) owner.platformMembers.get(permId);
            if (member != null) {
                member.setUserSettings(userSettings);
            } else {
                owner.platformMembers.put(permId, new SetUserListMessage.UserListData(permId, false, userSettings, null, null, null, null, null, null));
            }

            owner.updateMemberCount();
        }
        case 9 -> {
            final var osc = (PartyJoinEvent) object;
            owner = this.owner;
            owner.getClass();
            // The party is stored first, so the fragment field already holds it when
            // initPartyListeners runs.
            owner.party = osc.getParty();
            owner.initPartyListeners();
        }
        case 10 -> {
            final var osc = (ShowNoPlatformAuthPlayerOverlayEvent) object;
            owner = this.owner;
            owner.getClass();
            // The player overlay for a missing platform login is shown with the provider name
            // taken from the event.
            owner.showPlatform(osc.getProviderName());
        }
        case 11 -> {
            var em = (ShowLoadingPlayerOverlayEvent) object;
            // A loading event switches the fragment to its player view.
            this.owner.showPlayer();
        }
        case 12 -> {
            var em = (VideoSizeChangedEvent) object;
            // A video size change only triggers the aspect update; the event's fields are not
            // read.
            this.owner.updateVideoAspect();
        }
        default -> {
            final var osc = (KeyboardVisibilityEvent) object;
            owner = this.owner;
            owner.getClass();
            open = osc.isVisible();
            // Only a hide matters: focus is cleared when the input still holds it, and a shown
            // keyboard changes nothing.
            if (!open && owner.messageInput.hasFocus()) {
                owner.messageInput.clearFocus();
            }

            return;
        }
        }
    }
}
