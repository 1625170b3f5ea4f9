/*
 * Dispatches UI events onto the activity, with the eventType chosen at construction deciding both
 * which event class accept casts its argument to and what happens next; a mismatched event throws
 * ClassCastException. Most cases follow one pattern: create a SheetFragment, give it to the
 * activity with addFragment, then build a content fragment with an arguments bundle and bind it
 * into the sheet with bindParty. Cases 0 and 1 instead push overlays with FragmentNav, and case 4
 * removes the top container view. Cases 5 and 6 drive back handling and system UI, case 7 shows a
 * login dialog, and case 8 posts chat notifications.
 */
package com.aldevel.android;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import accounts.AccountManager;
import app.dialogs.DialogHolder;

import app.party.ui.ActionClickListener;
import app.party.ui.OnboardingFragment;
import app.party.ui.SaveClickListener;
import app.party.ui.SheetFragment;
import app.party.ui.WhatsNewFragment;

import app.fragments.DeviceInfoFragment;
import app.fragments.ActionButtonFragment;
import app.fragments.ConfirmDialogFragment;
import app.fragments.GifPickerFragment;
import app.fragments.LanguageSettingsFragment;
import app.fragments.LeavePartyFragment;
import app.fragments.MembersFragment;
import app.fragments.ConfirmButtonFragment;
import app.fragments.TwoButtonFragment;
import app.fragments.JsonFragment;
import app.fragments.TelemetryListFragment;

import provider.ProviderIntercomEvent;

import app.core3.FragmentNav;
import nav.NotificationIds;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;

import com.aldevel.android.party.ChatMessage;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;
import com.aldevel.android.util.intercom.event.ui.HideDialogEvent;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.ShowAdditionalInformationDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowAmazonTestingEvent;
import com.aldevel.android.util.intercom.event.ui.ShowDisconnectedDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowGenericDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowGifDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowLanguageSelectionDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowLeavePartyDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowNetflixLoginModal;
import com.aldevel.android.util.intercom.event.ui.ShowOnboardingOverlayEvent;
import com.aldevel.android.util.intercom.event.ui.ShowPartyMembersListDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowServiceSwitchDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowTelemetryItemDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowViewLogsDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowWhatsNewOverlayEvent;

import java.util.HashSet;
import java.util.function.Consumer;

public final class UiEventHandler implements Consumer {
    /**
     * Fixed for the life of the handler; values 0 to 17 select a case, and every other value falls
     * to the default, which expects a ShowGifDialogEvent.
     */
    public final int eventType;
    public final FullscreenActivity activity;

    public UiEventHandler(FullscreenActivity fullscreenActivity, int i2) {
        this.eventType = i2;
        this.activity = fullscreenActivity;
    }

    @Override
    public final void accept(Object t2) {
        switch (this.eventType) {
                case 0: {
                    ShowWhatsNewOverlayEvent event = (ShowWhatsNewOverlayEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    Fragment fragment = new WhatsNewFragment();
                    // An empty bundle is still set, so the fragment's getArguments returns a
                    // bundle rather than null.
                    fragment.setArguments(new Bundle());
                    // Overlays are added into the container view R.id.fragment_container rather than shown
                    // inside a sheet.
                    FragmentNav.pushFragment(activity, R.id.fragment_container, fragment);
                    return;
                }
                case 1: {
                    ShowOnboardingOverlayEvent event2 = (ShowOnboardingOverlayEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    Fragment fragment = new OnboardingFragment();
                    fragment.setArguments(new Bundle());
                    // Same overlay push as case 0, this time with the onboarding fragment.
                    FragmentNav.pushFragment(activity, R.id.fragment_container, fragment);
                    return;
                }
                case 2: {
                    ShowViewLogsDialogEvent event3 = (ShowViewLogsDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    // The sheet goes to the activity before its content exists; the content is
                    // built afterwards and handed over with bindParty, which is the order every
                    // sheet case here uses.
                    activity.addFragment(sheet);
                    TelemetryListFragment logsFragment = new TelemetryListFragment();
                    logsFragment.setArguments(new Bundle());
                    sheet.bindParty(logsFragment);
                    return;
                }
                case 3: {
                    ShowTelemetryItemDialogEvent event4 = (ShowTelemetryItemDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    String json = event4.getJson();
                    JsonFragment telemetryFragment = new JsonFragment();
                    Bundle bundle = new Bundle();
                    // The telemetry entry's JSON travels under the key JSON, which the receiving
                    // fragment must read under the same name.
                    bundle.putString("JSON", json);
                    telemetryFragment.setArguments(bundle);
                    sheet.bindParty(telemetryFragment);
                    return;
                }
                case 4: {
                    HideDialogEvent event5 = (HideDialogEvent) t2;
                        // Removes only the topmost, last-added view, so with three children index
                        // 2 goes; a null or empty container makes this a no-op.
                        if (activity.fragmentContainer != null && activity.fragmentContainer.getChildCount() > 0) {
                            activity.fragmentContainer.removeViewAt(activity.fragmentContainer.getChildCount() - 1);
                        }
                    return;
                }
                case 5: {
                    BackPressedEvent event6 = (BackPressedEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                        // Routes the event through the activity's own back handling, so it behaves
                        // like a back press.
                        activity.onBackPressed();
                    return;
                }
                case 6: {
                    HubFragmentPageChangeEvent event7 = (HubFragmentPageChangeEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                        // Only landscape (orientation 2) reacts; in portrait the page change
                        // leaves system UI alone.
                        if (activity.getResources().getConfiguration().orientation == 2) {
                            // Page position 2 gets the UI shown through the scheduled path, and
                            // any other page hides the system UI.
                            if (event7.getPosition() == 2) {
                                activity.scheduleShowUi();
                            } else {
                                activity.hideSystemUi();
                            }
                        }
                    return;
                }

                case 7: {
                    // Builds the login dialog by hand rather than through a sheet.
                    ShowNetflixLoginModal event8 = (ShowNetflixLoginModal) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    // The holder exists before the dialog so that listeners can be given it now;
                    // the created dialog is stored into it just below.
                    DialogHolder dialogHolder = new DialogHolder(activity, new com.bumptech.glide.GeneratedRequestManagerFactory());
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    String username = null;
                    // Inflated with no parent, and setView below attaches it to the dialog.
                    View view = inflater.inflate(R.layout.dialog_netflix_login, null);
                    EditText usernameInput = (EditText) view.findViewById(R.id.login_email);
                    EditText passwordInput = (EditText) view.findViewById(R.id.login_password);
                    // The buttons are found by id in the inflated layout and cast to Button but
                    // held as View, which is enough for setOnClickListener.
                    View loginButton = (Button) view.findViewById(R.id.login_submit);
                    View cancelButton = (Button) view.findViewById(R.id.cancel_button);
                    // Not cancelable, so back presses and outside touches do not close it.
                    dialogHolder.dialog = builder.setView(view).setCancelable(false).create();
                    // When stored auth info has a username, the email field is prefilled; the
                    // password field always starts empty.
                    ProviderUserAuthInfo info = AccountManager.getInstance().getUserAuthInfo();
                    if (info != null) {
                        username = info.getUsername();
                    }
                    if (username != null) {
                        usernameInput.setText(username);
                    }
                    // The submit listener gets both fields and the holder, so it reads the entered
                    // values when clicked rather than now.
                    loginButton.setOnClickListener(new SaveClickListener(dialogHolder, usernameInput, passwordInput));
                    // Cancel gets ActionClickListener in mode 7 with the same holder, so it can
                    // reach the dialog stored there.
                    cancelButton.setOnClickListener(new ActionClickListener(dialogHolder, 7));
                    ((AlertDialog) dialogHolder.dialog).show();
                    return;
                }
                case 8: {
                    ChatMessageEvent event9 = (ChatMessageEvent) t2;
                    // Lifecycle states are ordered DESTROYED, INITIALIZED, CREATED, STARTED,
                    // RESUMED, so an ordinal of 3 or less means the activity is not resumed. The
                    // time test uses the absolute gap, so a message 1500 ms old passes and one
                    // 2500 ms old does not.
                    int defaultState = FullscreenActivity.defaultState;
                    // Only notify while the activity is in the background and the message is recent
                    if (!activity.isInPictureInPictureMode() && ((LifecycleRegistry) activity.getLifecycle()).getCurrentState().ordinal() <= 3
                            && Math.abs(System.currentTimeMillis() - event9.getChatMessage().timestamp) < 2000L) {
                        String sessionId = event9.getSessionId();
                        ChatMessage chatMessage = event9.getChatMessage();
                        HashSet activeIds = NotificationIds.activeIds;
                        String channelId;
                        // System messages and chat messages post to separate channels.
                        if (chatMessage.isSystemMessage) {
                            channelId = "com.aldevel.android.PARTY_SYSTEM_MESSAGE";
                        } else {
                            channelId = "com.aldevel.android.PARTY_CHAT_MESSAGE";
                        }
                        Intent intent = new Intent(activity, FullscreenActivity.class);
                        // The tap intent reopens FullscreenActivity with 2 under the view pager
                        // key, as a launcher MAIN start.
                        intent.putExtra("com.aldevel.android.VIEW_PAGER_KEY", 2);
                        intent.setAction("android.intent.action.MAIN");
                        intent.setFlags(268435456);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 67108864);
                        // Messages with media show the placeholder string in place of the body.
                        String body = chatMessage.media != null ? activity.getString(R.string.chat_attachment_placeholder) : chatMessage.body;
                        // The per-message notification uses the sender's nickname as its title and
                        // the message timestamp as its time, and it cancels itself when tapped.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channelId);
                        builder.setSmallIcon(R.drawable.ic_notification);
                        builder.setContentTitle(chatMessage.userNickname);
                        builder.setContentText(body);
                        builder.setWhen(chatMessage.timestamp);
                        builder.setContentIntent(pendingIntent);
                        builder.setAutoCancel(true);
                        // The message and the summary share the session id as their group, so one
                        // party's messages collapse under that summary.
                        builder.setGroup(sessionId);
                        Notification notification = builder.build();
                        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(activity, channelId);
                        summaryBuilder.setContentTitle("Couchcast");
                        summaryBuilder.setContentText("New party notifications");
                        summaryBuilder.setSmallIcon(R.drawable.ic_notification);
                        // The summary uses inbox style with a fixed summary text and no
                        // per-message lines.
                        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                        style.setSummaryText("Couchcast");
                        summaryBuilder.setStyle(style);
                        summaryBuilder.setGroup(sessionId);
                        summaryBuilder.setGroupSummary(true);
                        Notification summaryNotification = summaryBuilder.build();
                        // Notifications are posted through the application context rather than the
                        // activity.
                        Context applicationContext = AldevelApplication.instance.getApplicationContext();
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
                        String millis = String.valueOf(System.currentTimeMillis());
                        // The id is the last five digits of the current time in ms, so it falls
                        // between 0 and 99999; a time ending in 12345 gives 12345. Ids therefore
                        // repeat every 100 s, and a later post with the same id replaces the
                        // earlier one.
                        int notificationId = Integer.parseInt(millis.substring(millis.length() - 5));
                        notificationManager.notify(notificationId, notification);
                        // The summary always uses id 0, so each new message re-posts one summary
                        // in place of the previous one.
                        notificationManager.notify(0, summaryNotification);
                        HashSet shownIds = NotificationIds.activeIds;
                        // Both ids go into the shared static set, and adding 0 again has no effect
                        // once it is present.
                        shownIds.add(notificationId);
                        shownIds.add(0);
                    }
                    return;
                }

                case 9: {
                    ShowPartyMembersListDialogEvent event10 = (ShowPartyMembersListDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    // Cases 9, 10 and 12 to 15 differ only in the content fragment type, and none
                    // of them puts anything in its bundle.
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    MembersFragment membersFragment = new MembersFragment();
                    membersFragment.setArguments(new Bundle());
                    sheet.bindParty(membersFragment);
                    return;
                }
                case 10: {
                    ShowLeavePartyDialogEvent event11 = (ShowLeavePartyDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    LeavePartyFragment leaveFragment = new LeavePartyFragment();
                    leaveFragment.setArguments(new Bundle());
                    sheet.bindParty(leaveFragment);
                    return;
                }
                case 11: {
                    ShowDisconnectedDialogEvent event12 = (ShowDisconnectedDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    String message = event12.getMessage();
                    ConfirmDialogFragment disconnectedFragment = new ConfirmDialogFragment();
                    Bundle bundle = new Bundle();
                    // The event's message goes under the key message; no title is set here, unlike
                    // case 17.
                    bundle.putString("message", message);
                    disconnectedFragment.setArguments(bundle);
                    sheet.bindParty(disconnectedFragment);
                    return;
                }
                case 12: {
                    ProviderIntercomEvent event13 = (ProviderIntercomEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    ConfirmButtonFragment providerFragment = new ConfirmButtonFragment();
                    providerFragment.setArguments(new Bundle());
                    sheet.bindParty(providerFragment);
                    return;
                }
                case 13: {
                    ShowAmazonTestingEvent event14 = (ShowAmazonTestingEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    ActionButtonFragment testingFragment = new ActionButtonFragment();
                    testingFragment.setArguments(new Bundle());
                    sheet.bindParty(testingFragment);
                    return;
                }
                case 14: {
                    ShowLanguageSelectionDialogEvent event15 = (ShowLanguageSelectionDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    LanguageSettingsFragment languageFragment = new LanguageSettingsFragment();
                    languageFragment.setArguments(new Bundle());
                    sheet.bindParty(languageFragment);
                    return;
                }
                case 15: {
                    ShowAdditionalInformationDialogEvent event16 = (ShowAdditionalInformationDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    DeviceInfoFragment infoFragment = new DeviceInfoFragment();
                    infoFragment.setArguments(new Bundle());
                    sheet.bindParty(infoFragment);
                    return;
                }

                case 16: {
                    ShowServiceSwitchDialogEvent event17 = (ShowServiceSwitchDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    String providerId = event17.getProviderId();
                    boolean fromUi = event17.isFromUi();
                    TwoButtonFragment switchFragment = new TwoButtonFragment();
                    // The provider id and the from-UI flag are set as fields on the fragment
                    // rather than in its arguments bundle, which stays empty.
                    switchFragment.pendingValue = providerId;
                    switchFragment.flag = fromUi;
                    switchFragment.setArguments(new Bundle());
                    sheet.bindParty(switchFragment);
                    return;
                }
                case 17: {
                    ShowGenericDialogEvent event18 = (ShowGenericDialogEvent) t2;
                        // A generic dialog is shown only when the fragment container has no child
                        // views; otherwise the event is dropped without being queued.
                        if (this.activity.fragmentContainer.getChildCount() <= 0) {
                            SheetFragment sheet = new SheetFragment();
                            activity.addFragment(sheet);
                            String title = event18.getTitle();
                            String message = event18.getMessage();
                            ConfirmDialogFragment genericFragment = new ConfirmDialogFragment();
                            // Title and message go under the keys title and message, the same
                            // message key that case 11 uses.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("message", message);
                            genericFragment.setArguments(bundle);
                            // The event's dismiss callback is attached to the fragment directly,
                            // outside the bundle.
                            genericFragment.callback = event18.getOnDismissed();
                            sheet.bindParty(genericFragment);
                        }
                    return;
                }
                default: {
                    ShowGifDialogEvent event19 = (ShowGifDialogEvent) t2;
                    int defaultState = FullscreenActivity.defaultState;
                    SheetFragment sheet = new SheetFragment();
                    activity.addFragment(sheet);
                    GifPickerFragment gifFragment = new GifPickerFragment();
                    // The picker gets the activity reference through a field before it is bound
                    // into the sheet.
                    gifFragment.activity = activity;
                    gifFragment.setArguments(new Bundle());
                    sheet.bindParty(gifFragment);
                    return;
                }
        }
    }
}
