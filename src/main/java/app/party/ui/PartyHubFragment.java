/*
 * Runs the watch-party hub screen. It inflates the side-chat layout, binds the shared video
 * player, and wires the chat input, reaction buttons and member count. It also chooses which child
 * fragment fills the side conversation container. The orientation field is shared state:
 * onViewCreated and onConfigurationChanged set it, then showCurrentSideChat, updateVideoAspect and
 * updateLayoutOrientation read it to pick fragments, aspect ratio and row or column layout. The
 * show methods only record a pending flag or name while the fragment is not added. onViewCreated
 * resolves these in the order player, chat, platform, otherwise the current side chat, and
 * registers event-bus observers that deliver party data.
 */
package app.party.ui;

import android.util.TypedValue;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import events.EventBus;
import app.core3.DeferredFragmentHost;
import app.runner.TaskRunnable;
import handlers.PartyListClearer;
import app.shim.ConsumingTouchListener;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.textfield.TextInputEditText;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.LogLevel;
import com.aldevel.android.R;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.ChatAndClearConsumer;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.SendMessageMessage;
import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.telemetry.model.TelemetryMessage;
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
import com.aldevel.android.util.intercom.event.ui.ReactionDrawerEvent;
import com.aldevel.android.util.intercom.event.ui.TogglePlayerZoomEvent;
import com.aldevel.android.views.IndicatorDots;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyHubFragment extends DeferredFragmentHost {
    public AppCompatImageView muteButton;
    public LinearLayout reactionDrawer;
    public AppCompatImageView resizeButton;
    public DrawerAnimator overlayAnimator;
    public ConstraintLayout memberCountLayout;
    public AppCompatImageView singleMemberIcon;
    public AppCompatImageView multiMemberIcon;
    public FullscreenActivity activity;

    public LinearLayout container;
    public ListView messageList;
    public FrameLayout sideChatContainer;
    public ConstraintLayout reactionBar;
    public View dimView;
    public StyledPlayerView playerView;
    public TextView sendLabel;
    public AppCompatImageView expandButton;
    public AppCompatImageView reactionButton0;
    public AppCompatImageView reactionButton1;
    public AppCompatImageView reactionButton2;
    public AppCompatImageView reactionButton3;
    public AppCompatImageView reactionButton4;
    public TextView memberCountText;

    public WatchParty party;
    public IndicatorDots pageIndicator;
    public PlayerControlsFragment portraitFragment;
    public ChatFragment landscapeFragment;
    public TextInputEditText messageInput;
    public LinearLayout chatHeader;
    public FrameLayout chatPanel;

    /**
     * Pending flags set by the show methods while the fragment is not added. onViewCreated
     * recomputes showChatPending, so its initial true value does not survive view creation.
     */
    public boolean showPlayerPending = false;
    public boolean showChatPending = true;
    /**
     * Platform to show once added; onViewCreated uses it only when neither player nor chat is
     * pending.
     */
    public String pendingPlatformName;
    public final ChatMessageAdapter messageAdapter;
    public final Handler handler = new Handler();
    public KeepScreenOnListener lifecycleListener;
    public PlayerStateListener overlayListener;
    public boolean loaded = false;
    public boolean fragmentShown = false;
    /**
     * Created with this fragment in the constructor, before any view is bound.
     */
    public final SheetState touchListener;
    /**
     * Defaults to portrait and is replaced in onViewCreated with the real configuration;
     * onConfigurationChanged keeps it current afterwards.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set only after every observer in onViewCreated has been added, and never reset in this
     * class.
     */
    public boolean eventsRegistered = false;
    /**
     * Member map filled from the hub party's userList. updateMemberCount reads its values, so
     * onViewCreated must have created it first.
     */
    public Map platformMembers;

    public static PartyHubFragment instance;

    public PartyHubFragment() {
        messageAdapter = new ChatMessageAdapter(this);
        touchListener = new SheetState(this);
    }

    /**
     * Attaches typing-status handling to the joined party, empties the chat list and moves the
     * party's buffered chat messages into the UI. The adapter is cleared and its observers
     * notified before the replay, so messages from an earlier party are not mixed in. Requires
     * party to be non-null.
     */
    public final void initPartyListeners() {
        RemoteLogger.submitLog(LogLevel.DEBUG, "initPartyListeners");
        party.onTypingStatus = new EventConsumer(this, 5);

        messageAdapter.messages.clear();
        messageAdapter.observers.forEach(new PartyListClearer(2));

        PartyHubFragment x = messageAdapter.fragment;
        // The list exists only after onViewCreated; before that the adapter is cleared without a
        // list refresh.
        if (x.messageList != null) {
            x.messageList.deferNotifyDataSetChanged();
            x.messageList.post(new DeferredAction(x, 3));
        }

        // chatVisible is set before the buffered messages are consumed. The buffer is then emptied
        // so the same messages are not replayed on a later call.
        party.chatVisible = true;
        party.chatMessages.forEach(new ChatAndClearConsumer(party, 0));
        party.chatMessages.clear();
    }

    /**
     * Sends the typed text to the party and reports a chat-send telemetry item carrying it. Empty
     * text or no joined party returns early and leaves the input as it was. Otherwise the field is
     * cleared and refocused for the next message.
     */
    public final void sendChatMessage() {
        String message = messageInput.getText().toString();
        if (message.length() <= 0 || this.party == null) {
            return;
        }
        this.party.client.sendCallbackRequest(new SendMessageMessage(message));
        TelemetryItemBuilder item = TelemetryReporter.createItem(TelemetryEventType.CHAT_SEND);
        item.message = new TelemetryMessage("", message);
        TelemetryReporter.report(item.build());

        messageInput.setText("");
        messageInput.requestFocus();
    }

    /**
     * When not yet added, only the flag is recorded for onViewCreated to act on. Once added, a
     * placeholder fills the side container and the hub's existing player is attached to this
     * fragment's player view. That view is null until onViewCreated binds it, hence the check.
     */
    public final void showPlayer() {
        if (!isAdded()) {
            this.showPlayerPending = true;
            return;
        }

        this.fragmentShown = true;
        Fragment playerFragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        playerFragment.setArguments(args);

        showFragment(playerFragment, R.id.sideConversationContentContainer);

        ExoPlayer originalPlayer = HubFragment.getInstance().getPlayer();
        if (playerView != null) {
            playerView.setPlayer(originalPlayer);
        }
    }

    /**
     * Same deferral as showPlayer, keyed on the platform name. The info fragment receives the name
     * under the argument key platformName.
     */
    public final void showPlatform(String platformName) {
        if (!isAdded()) {
            pendingPlatformName = platformName;
            return;
        }

        ServiceInfoFragment fragment = new ServiceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("platformName", platformName);
        fragment.setArguments(bundle);
        showFragment(fragment, R.id.sideConversationContentContainer);
    }

    /**
     * Deferred like the others; once added, it puts the button fragment in the side container.
     */
    public final void showChat() {
        if (!isAdded()) {
            this.showChatPending = true;
            return;
        }

        this.fragmentShown = true;
        ButtonFragment sidebar = new ButtonFragment();
        Bundle args = new Bundle();
        sidebar.setArguments(args);

        showFragment(sidebar, R.id.sideConversationContentContainer);
    }

    /**
     * Picture-in-picture takes priority over orientation. Otherwise a fragment is shown only when
     * a current viewable exists: ChatFragment in landscape, PlayerControlsFragment in portrait,
     * and nothing for any other orientation value. Both fragments are created in onViewCreated, so
     * this relies on that having run.
     */
    public final void showCurrentSideChat() {
        if (!isAdded()) {
            return;
        }

        if (getActivity().isInPictureInPictureMode()) {
            InflatedFragment sidebarFragment = new InflatedFragment();
            Bundle bundle = new Bundle();
            sidebarFragment.setArguments(bundle);
            showFragment(sidebarFragment,
                    R.id.sideConversationContentContainer);
        } else if (ActiveSessionHolder.currentViewable != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                showFragment(landscapeFragment, R.id.sideConversationContentContainer);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                showFragment(portraitFragment, R.id.sideConversationContentContainer);
            }
        }
    }

    /**
     * Rearranges the container for the stored orientation. Portrait stacks the panels vertically,
     * both full width, with the side chat margin reset to 0. Landscape places them side by side:
     * the chat panel gets width 0 and weight 1 to take the leftover space, and the side chat gets
     * a fixed 300 dp (600 px at density 2).
     */
    public final void updateLayoutOrientation() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Make it so chatPanel takes up the whole width.
            container.setOrientation ( LinearLayout.VERTICAL);
            LinearLayout.LayoutParams chatPanelParams =(LinearLayout.LayoutParams) chatPanel.getLayoutParams();
            chatPanelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            chatPanelParams.weight = 0;

            LinearLayout.LayoutParams sideChatParams = (LinearLayout.LayoutParams) sideChatContainer.getLayoutParams();
            sideChatParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            sideChatParams.setMarginEnd(0);
        } else {
            container.setOrientation  (LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams chatPanelParams =  (LinearLayout.LayoutParams) chatPanel.getLayoutParams();
            chatPanelParams.width = 0;
            chatPanelParams.weight = 1;

            LinearLayout.LayoutParams sideChatParams =  (LinearLayout.LayoutParams) sideChatContainer.getLayoutParams();
            sideChatParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, AldevelApplication.instance.getApplicationContext().getResources().getDisplayMetrics());
            // A closed side chat is pushed past the end edge by a negative end margin equal to its
            // width. If no toggle event has been posted yet, it stays open.
            HubPartyFragmentSideChatToggleEvent sideChatToggleEvent = (HubPartyFragmentSideChatToggleEvent) EventBus.getInstance().getLatest(HubPartyFragmentSideChatToggleEvent.class);
            if (sideChatToggleEvent != null) {
                if (!sideChatToggleEvent.isShouldOpen()) {
                    sideChatParams.setMarginEnd(-sideChatParams.width);
                }
            }
        }
        // Runs a follow-up action 100 ms later through the input view's message queue.
        messageInput.postDelayed(new DeferredAction(this, 2), 100);
    }

    /**
     * Shows the member count from the values of platformMembers. Fewer than two members (0 or 1)
     * shows the single icon with the smaller padding. Two or more show the multi icon and the
     * number, for example "3", with the wider padding on both sides.
     */
    public final void updateMemberCount() {
        ArrayList list = new ArrayList();
        list.addAll(platformMembers.values());
        int size = list.size();
        int paddingPixel;

        if (size < 2) {
            paddingPixel = (int) AldevelApplication.instance.getApplicationContext().getResources().getDimension(R.dimen.spacing_oneandhalfsize);
            multiMemberIcon.setVisibility(View.GONE);
            memberCountText.setVisibility(View.GONE);
            singleMemberIcon.setVisibility(View.VISIBLE);
        } else {
            paddingPixel = (int) AldevelApplication.instance.getApplicationContext().getResources().getDimension(R.dimen.spacing_twosize);
            memberCountText.setText(String.valueOf(size));
            singleMemberIcon.setVisibility(View.GONE);
            memberCountText.setVisibility(View.VISIBLE);
            multiMemberIcon.setVisibility(View.VISIBLE);
        }
        memberCountLayout.setPadding(paddingPixel, 0, paddingPixel, 0);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FullscreenActivity or this cast throws. The stored activity is the
        // lifecycle owner for most event observers.
        this.activity = (FullscreenActivity) context;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an actual orientation change rebuilds anything. The field is updated first because
        // the three following calls read it.
        if (this.orientation == newConfig.orientation) {
            return;
        }
        this.orientation = newConfig.orientation;
        showCurrentSideChat();
        updateVideoAspect();
        updateLayoutOrientation();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(null);
        // Both listeners are created once per fragment instance, not once per view.
        this.lifecycleListener = new KeepScreenOnListener(this);
        this.overlayListener = new PlayerStateListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_party_sidechat_hub, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read directly because onConfigurationChanged fires only on later changes, not for the
        // starting orientation.
        this.orientation = getResources().getConfiguration().orientation;

        container = view.findViewById(R.id.hubPartyContainerLayout);

        playerView = view.findViewById(R.id.playerView);
        // The hub owns the player and this view only displays it. The same player's looper is used
        // for the post further down.
        ExoPlayer originalPlayer = HubFragment.getInstance().getPlayer();

        playerView.setPlayer(originalPlayer);

        sideChatContainer = view.findViewById(R.id.sideConversationContainer);
        messageList = view.findViewById(R.id.messageList);
        sendLabel = view.findViewById(R.id.sendLabel);
        chatHeader =  view.findViewById(R.id.chatHeader);
        messageInput = view.findViewById(R.id.messageEditText);
        reactionBar =  view.findViewById(R.id.reactionBarConstraintLayout);
        ConstraintLayout titleBarConstraintLayout = view.findViewById(R.id.titleBarConstraintLayout);
        LinearLayout hubSheetLinearLayout = view.findViewById(R.id.hubSheet);
        expandButton = view.findViewById(R.id.searchExpandButton);
        pageIndicator = view.findViewById(R.id.pageIndicator);
        chatPanel = view.findViewById(R.id.chatPanel);

        muteButton = view.findViewById(R.id.muteChatButton);
        reactionDrawer = view.findViewById(R.id.reactionDrawer);
        resizeButton = view.findViewById(R.id.resizeButton);
        overlayAnimator = new DrawerAnimator(this);

        memberCountLayout = view.findViewById(R.id.memberCountLayout);
        singleMemberIcon = view.findViewById(R.id.membersSingleIcon);
        multiMemberIcon = view.findViewById(R.id.multiMembersIcon);
        dimView = view.findViewById(R.id.dimOverlay);
        memberCountText = view.findViewById(R.id.membersCount);
        reactionButton0 = view.findViewById(R.id.reactionButton0);
        reactionButton1 = view.findViewById(R.id.reactionButton1);
        reactionButton2 = view.findViewById(R.id.reactionButton2);
        reactionButton3 = view.findViewById(R.id.reactionButton3);
        reactionButton4 = view.findViewById(R.id.reactionButton4);
        AppCompatImageView reactionButton5 = view.findViewById(R.id.reactionButton5);
        List<AppCompatImageView> buttons = Arrays.asList(
                reactionButton0,
                reactionButton1,
                reactionButton2,
                reactionButton3,
                reactionButton4,
                reactionButton5
        );
        // Each button receives its own index and the full ReactionTypes array, so the button order
        // here lines up with enum position.
        SendReactionMessage.ReactionTypes[] reactionTypes = SendReactionMessage.ReactionTypes.values();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnTouchListener(new ConsumingTouchListener(2));
            buttons.get(i).setOnClickListener(new IndexedClickListener(i, 0, reactionTypes));
        }

        updateVideoAspect();

        playerView.setOnTouchListener(new TouchListener3(this, 0));
        messageList.setOnTouchListener(new TapListener(this));
        messageList.setAdapter(messageAdapter);

        messageInput.setOnTouchListener(new TouchListener3(this, 1));
        messageInput.setOnFocusChangeListener(new FragmentFocusListener(this));
        messageInput.setOnEditorActionListener(new EditorActionListener(this, 0));
        // The typing watcher gets its own deferred task. The search-bar watcher drives the
        // expand-button and member-count animation from the same input.
        DeferredAction typingTask = new DeferredAction(this, 1);
        messageInput.addTextChangedListener(new TypingWatcher(this, typingTask));
        messageInput.addTextChangedListener(new SearchBarWatcher(this));

        expandButton.setOnTouchListener(new ConsumingTouchListener(2));
        expandButton.setOnClickListener(new InviteClickListener(this, 0));

        memberCountLayout.setOnTouchListener(new ConsumingTouchListener(2));
        platformMembers = new HashMap();

        // Without a party, the map stays empty and updateMemberCount is not called, so the member
        // views keep their layout defaults.
        if (HubFragment.getInstance().party != null) {
            platformMembers.putAll(HubFragment.getInstance().party.userList);
            updateMemberCount();
        } else {
            platformMembers = new HashMap();
        }
        memberCountLayout.setOnClickListener(new InviteClickListener(this, 1));

        muteButton.setOnTouchListener(new ConsumingTouchListener(2));
        muteButton.setOnClickListener(new DrawerClickListener(1));

        resizeButton.setOnTouchListener(new ConsumingTouchListener(2));
        resizeButton.setOnClickListener(new DrawerClickListener(2));

        // Both orientation fragments are built up front so showCurrentSideChat can swap between
        // them on rotation without creating new ones.
        Fragment overlayFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        overlayFragment.setArguments(bundle);
        this.landscapeFragment = (ChatFragment) overlayFragment;

        Fragment controlsFragment = new PlayerControlsFragment();
        Bundle controlsBundle = new Bundle();
        controlsFragment.setArguments(controlsBundle);
        this.portraitFragment = (PlayerControlsFragment) controlsFragment;

        // Chat is the default only when the shared player has no media items. In
        // picture-in-picture with media loaded, the player placeholder is chosen when playback is
        // not running.
        showChatPending = TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext()).getMediaItemCount() == 0;
        if (getActivity().isInPictureInPictureMode() && !showChatPending) {
            showPlayerPending = !TrackManager.playing;
        }

        // Only one branch runs, in priority order player, chat, pending platform. A pending
        // platform is therefore skipped whenever player or chat is also pending.
        if (showChatPending || showPlayerPending || pendingPlatformName != null) {
            if (showPlayerPending) {
                showPlayer();
            } else if (showChatPending) {
                showChat();
            } else if (pendingPlatformName != null) {
                showPlatform(pendingPlatformName);
            }
        } else {
            showCurrentSideChat();
        }


        Fragment drawer = new ReactionOverlayFragment();
        showFragment(
                drawer,

                R.id.reactionOverlayContainer);

        // Posted on the player's own looper
        new Handler(originalPlayer.getApplicationLooper()).post(new TaskRunnable(this, originalPlayer, 4));

        // Runs once per instance. The subscriptions outlive the view, so registering again
        // would duplicate them.
        if (!eventsRegistered) {
            EventBus.getInstance().observe(activity, TogglePlayerZoomEvent.class, new EventConsumer(this, 4));
            EventBus.getInstance().observe(activity, ChatMessageEvent.class, new EventConsumer(this, 3));
            EventBus.getInstance().observe(activity, ClearVideoPlayerEvent.class, new EventConsumer(this, 6));
            // These two observers use the fragment as lifecycle owner; the others use the
            // activity.
            EventBus.getInstance().observe(this, MembersListUpdateEvent.class, new EventConsumer(this, 7));

            EventBus.getInstance().observe(this, UserSettingsUpdateEvent.class, new EventConsumer(this, 8));
            // The latest join event is checked before subscribing. A party joined before this view
            // existed is therefore initialised right away instead of waiting for the next event.
            if (EventBus.getInstance().getLatest(PartyJoinEvent.class) != null) {
                party = ((PartyJoinEvent) EventBus.getInstance().getLatest(PartyJoinEvent.class)).getParty();
                initPartyListeners();
            }

            EventBus.getInstance().observe(activity, PartyJoinEvent.class, new EventConsumer(this, 9));
            EventBus.getInstance().observe(activity, ShowNoPlatformAuthPlayerOverlayEvent.class, new EventConsumer(this, 10));
            EventBus.getInstance().observe(activity, ShowLoadingPlayerOverlayEvent.class, new EventConsumer(this, 11));
            EventBus.getInstance().observe(activity, VideoSizeChangedEvent.class, new EventConsumer(this, 12));
            EventBus.getInstance().observe(activity, KeyboardVisibilityEvent.class, new EventConsumer(this, 13));
            EventBus.getInstance().observe(activity, ReactionDrawerEvent.class, new EventConsumer(this, 0));
            EventBus.getInstance().observe(activity, HubFragmentPageChangeEvent.class, new EventConsumer(this, 1));
            EventBus.getInstance().observe(activity, HubPartyFragmentSideChatToggleEvent.class, new EventConsumer(this, 2));

            this.eventsRegistered = true;
        }

        // Queued on the drawer's message queue, so it runs only after onViewCreated has returned.
        reactionDrawer.post(new DeferredAction(this, 0));
    }

    /**
     * Portrait fixes the player to a 16:9 ratio and lets the chat panel wrap its content (-2 is
     * WRAP_CONTENT). Landscape clears the ratio so constraints size the player, and the chat panel
     * fills the height (-1 is MATCH_PARENT).
     */
    public final void updateVideoAspect() {
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        VideoSizeChangedEvent event = (VideoSizeChangedEvent) EventBus.getInstance().getLatest(VideoSizeChangedEvent.class);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        params.dimensionRatio = portrait ? "16:9" : "";
        playerView.setLayoutParams(params);
        ViewGroup.LayoutParams chatParams = chatPanel.getLayoutParams();
        chatParams.height = portrait ? -2 : -1;
        chatPanel.setLayoutParams(chatParams);
    }
}
