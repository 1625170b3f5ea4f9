/*
 * Hosts a three-page ViewPager2 hub and runs the watch-party session around one cached ExoPlayer.
 * On attach and resume it either joins a session named by a pending launch intent, resolved over
 * HTTP, or creates a new party, tracking the attempt in pendingJoin. awaitPartyJoin and
 * setupPartyListeners connect the party to the player once both the join and the view
 * (viewCreated) are done. Orientation changes slide the bottom controls through slideAnimator and
 * setControlsOffset. scheduleStatusUpdate fetches provider messages and queues a follow-up every
 * 10 seconds, while bus events drive dialogs and leaving.
 */
package app.party.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.LogLevel;
import com.aldevel.android.R;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.google.android.exoplayer2.ExoPlayer;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.PartyClient;
import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.PlayerListenerRegistrar;
import com.aldevel.android.party.SessionResolver;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.ActivityPauseEvent;
import com.aldevel.android.util.intercom.event.party.ReactionMessageEvent;
import com.aldevel.android.util.intercom.event.player.ShowLoadingPlayerOverlayEvent;
import com.aldevel.android.util.intercom.event.ui.ClearVideoPlayerEvent;
import com.aldevel.android.util.intercom.event.ui.KeyboardVisibilityEvent;
import com.aldevel.android.util.intercom.event.ui.LeavePartyPressedEvent;
import com.aldevel.android.util.intercom.event.ui.LocalUserSettingsUpdateEvent;
import com.aldevel.android.util.intercom.event.ui.ShowDisconnectedDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowGenericDialogEvent;
import com.aldevel.android.views.MemberIconView;
import com.aldevel.android.views.NavClusterView;

import accounts.AccountManager;
import app.core3.AvatarUrlResolver;
import dispatch.ResponseDispatcher;
import events.EventBus;
import okhttp3.Request;
import socket.PartySocket;
import tasks.ClientTask;
import provider.Provider;
import provider.ProviderClient;
import provider.ProviderInfo;
import provider.ProviderWebViewClient;
import connection.ConnectionHolder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class HubFragment extends BaseFragment {
    /**
     * Shared instance returned by getInstance, created on first request and reused after that.
     */
    public static HubFragment instance;
    /**
     * Launch intent waiting for handleLaunchIntent, which reads it once and then sets it to null.
     */
    public Intent pendingIntent;
    public ViewPager2 viewPager;
    /**
     * When true, resumePlayback replays the party's current video and restores its recorded
     * playback state.
     */
    public boolean rejoinOnShow = false;
    /**
     * Complete only between onResume and onPause; onPause swaps in an uncompleted future.
     */
    public CompletableFuture resumed = new CompletableFuture();
    public LinearLayout controlsLayout;
    /**
     * Fraction from 0 to 1 of the controls' height currently pushed below the screen; the next
     * slide animation starts from here.
     */
    public float slideOffset = 0.0f;
    public ValueAnimator slideAnimator;
    public Configuration configuration;
    public long lastResumeTime;
    public MemberIconView memberIcon;
    public boolean isUiActive = true;
    public ProviderClient providerClient;
    public WatchParty party;
    /**
     * -1 means no page was requested by an intent.
     */
    public int pendingPageIndex = -1;
    public NavClusterView navCluster;
    public HubPagerAdapter pagerAdapter;
    public ExoPlayer player;
    public boolean listenersRegistered = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; scheduleStatusUpdate clears
     * and reposts on it.
     */
    public final Handler handler = new Handler();
    public FragmentActivity activity;
    /**
     * Current join or create attempt, completed with the WatchParty; null until the first attempt
     * starts.
     */
    public CompletableFuture pendingJoin;
    /**
     * Completed at the end of onViewCreated; setupPartyListeners waits on it until the views
     * exist.
     */
    public final java.util.concurrent.CompletableFuture viewCreated = new CompletableFuture();
    /**
     * Id extra read from the last consumed launch intent, or -1 when the intent had none.
     */
    public double handledIntentId = (double) -1;
    private OrientationTracker orientationTracker;

    /**
     * Repeated calls return the same object, so fields such as party and player persist across
     * uses of the fragment.
     */
    public static HubFragment getInstance() {
        if (HubFragment.instance == null) {
            HubFragment.instance = new HubFragment();
            HubFragment.instance.setArguments(new Bundle());
        }
        return HubFragment.instance;
    }

    /**
     * Static so callers need no fragment reference; posts a "Media error" dialog and then a
     * request to clear the video player.
     */
    public static void showMediaError(String message) {
        final ShowGenericDialogEvent dialog = new ShowGenericDialogEvent("Media error", message, new BackgroundTask(0));
        EventBus.getInstance().post(dialog);

        final ClearVideoPlayerEvent event = new ClearVideoPlayerEvent();
        EventBus.getInstance().post(event);
    }

    /**
     * Chains PartyEventHandler index 1 onto the current join and also calls setupPartyListeners at
     * once when the join has already finished. A null pendingJoin means no attempt has started, so
     * nothing is chained.
     */
    public final void awaitPartyJoin() {
        if (pendingJoin == null) {
            return;
        }

        pendingJoin.thenAccept(new PartyEventHandler(this, 1));
        if (pendingJoin.isDone()) {
            setupPartyListeners();
        }
    }

    /**
     * Obtains the player from TrackManager with the application context on first use and caches
     * it.
     */
    public final ExoPlayer getPlayer() {
        if (this.player == null) {
            this.player = TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext());
        }

        return this.player;
    }

    /**
     * Consumes pendingIntent once. The data URI's last path segment is the session id to join, and
     * an optional VIEW_PAGER_KEY extra picks the start page. Returns true only when a join was
     * started, which tells callers not to create a party.
     */
    public final boolean handleLaunchIntent() {
        boolean joining = false;
        if (pendingIntent != null) {
            Uri dataPath = pendingIntent.getData();
            if (dataPath != null) {
                String sessionId = dataPath.getLastPathSegment();
                RemoteLogger.submitLog(LogLevel.DEBUG, "HubFragment.leaveAndJoinSession()");

                // The new future replaces any earlier attempt before the old party is released, so
                // awaitPartyJoin below attaches to this attempt only.
                CompletableFuture join = pendingJoin = new CompletableFuture();

                if (party != null) {
                    party.release();
                    party = null;
                }

                awaitPartyJoin();

                // The URL-encoded session id is appended to the look-up URL. CompletionHandler
                // receives the response or the failure together with join and sessionId.
                CompletableFuture response = new CompletableFuture();
                Request request = new Request.Builder().url(SessionResolver.LOOKUP_URL + Uri.encode(sessionId)).get().build();
                // The look-up runs on OkHttp's threads; ResponseDispatcher completes response.
                ClientTask.httpClient.newCall(request).enqueue(new ResponseDispatcher(response));
                response.handle(new CompletionHandler(this, join, sessionId, 0));
                joining = true;
            }

            final Bundle extras = pendingIntent.getExtras();
            if (extras != null && extras.containsKey("com.aldevel.android.VIEW_PAGER_KEY")) {
                int pageIndex = pendingIntent.getIntExtra("com.aldevel.android.VIEW_PAGER_KEY", -1);
                // Negative values, including the -1 default for a missing int, are ignored. The
                // index is kept in pendingPageIndex because the pager may not exist yet.
                if (pageIndex >= 0) {
                    pendingPageIndex = pageIndex;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(pageIndex, false);
                    }
                }
            }

            // After the id is read, pendingIntent is set to null, so later calls do nothing until
            // a new intent is set.
            handledIntentId = pendingIntent.getDoubleExtra("handled_intent_id", -1);
            pendingIntent = null;
        }

        return joining;
    }

    /**
     * Animates to page 2 only if it is not already showing, then asks for the loading overlay.
     */
    public final void showPartyPage() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2, true);
            }
        }

        final ShowLoadingPlayerOverlayEvent event = new ShowLoadingPlayerOverlayEvent();
        EventBus.getInstance().post(event);
    }

    /**
     * Slides the controls down with a negative bottom margin: 0 shows them fully and 1 hides their
     * whole height. For example, a 120 px layout at 0.5 gets a -60 margin. The layout request
     * applies the margin, and slideOffset records where the next animation starts.
     */
    public final void setControlsOffset(float percentage) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)controlsLayout.getLayoutParams();
        int offset = (int)(-controlsLayout.getHeight() * percentage);
        params.setMargins(0, 0, 0, offset);
        controlsLayout.invalidate();
        controlsLayout.requestLayout();
        slideOffset = percentage;
    }

    /**
     * Starts a fresh party on the shared player after releasing any previous one. The new party is
     * the value of join, whose handlers run as soon as it completes. Results from connect() go to
     * PartyEventHandler index 0.
     */
    public final void createParty() {
        RemoteLogger.submitLog(LogLevel.DEBUG, "HubFragment.leaveAndCreateSession()");
        CompletableFuture join = new CompletableFuture();
        pendingJoin = join;

        if (party != null) {
            party.release();
            party = null;
        }

        awaitPartyJoin();

        // Pauses the shared player so nothing plays while the new party is set up.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.setPlayWhenReady(false);
        }

        // The current viewable's id is used when one exists; otherwise the selected provider's hub
        // id is used.
        String hubId;
        if (ActiveSessionHolder.currentViewable == null) {
            hubId = provider.Provider.getSelectedProvider().getHubId();
        } else {
            hubId = ActiveSessionHolder.currentViewable.id;
        }

        // Provider ids are compared case-insensitively. A mismatch means the active provider is
        // not the selected one, so the selected provider's hub id is used and the player is
        // cleared.
        if (ActiveSessionHolder.currentProvider != null && !ActiveSessionHolder.currentProvider.getUpperCaseId().equalsIgnoreCase(provider.Provider.getSelectedProvider().getUpperCaseId())) {
            hubId = provider.Provider.getSelectedProvider().getHubId();
            final ClearVideoPlayerEvent event = new ClearVideoPlayerEvent();
            EventBus.getInstance().post(event);
        }

        // Completing join here runs the handler that awaitPartyJoin chained above. The last
        // argument passes whether a viewable is already active.
        join.complete(party = new WatchParty(player, hubId, ActiveSessionHolder.currentViewable != null));
        party.connect().thenAccept(new PartyEventHandler(this, 0));

        // join is already complete, so ErrorReporter runs immediately with its result.
        join.handle(new ErrorReporter(0));
    }

    /**
     * Caches the activity, prepares the player and the pager adapter, and starts status polling.
     * Unless the activity is in picture-in-picture or has just come back from it, it joins from a
     * launch intent or creates a party when there is none or its socket is missing or closed. The
     * cast requires the host to be a FullscreenActivity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity)context;

        getPlayer();

        pagerAdapter = new HubPagerAdapter(this, this.getChildFragmentManager(), activity.getLifecycle());

        if (!activity.isInPictureInPictureMode()) {
            final FullscreenActivity fsa = (FullscreenActivity)activity;
            // The flag is read and then reset, so the skip applies to a single attach.
            boolean resumedFromPip = fsa.resumedFromPip;
            fsa.resumedFromPip = false;

            if (!resumedFromPip && !handleLaunchIntent()) {
                if (party != null) {
                    ConnectionHolder holder = party.client.socket;

                    // Check if the socket is missing or closed
                    if (holder == null || !((PartySocket) holder.webSocket).isOpen()) {
                        createParty();
                    }
                } else {
                    createParty();
                }
            }
        }

        scheduleStatusUpdate();
    }

    /**
     * Landscape slides the controls toward offset 1 when the party room is showing and locks
     * swiping. Portrait slides them back to 0 and unlocks swiping. A running slide is cancelled
     * first so the old animator stops writing the margin. Each new animator starts from
     * slideOffset, so an interrupted slide continues from where it stopped.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.configuration = newConfig;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (viewPager.getCurrentItem() == 2) {
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    slideAnimator.cancel();
                }

                slideAnimator = ValueAnimator.ofFloat(slideOffset, 1f);
                startSlideAnimation();
            }

            viewPager.setUserInputEnabled(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (slideAnimator != null && slideAnimator.isRunning()) {
                slideAnimator.cancel();
            }

            slideAnimator = ValueAnimator.ofFloat(slideOffset, 0f);
            startSlideAnimation();

            viewPager.setUserInputEnabled(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_hub, container, false);
        return rootView;
    }

    /**
     * Detaches the adapter and stops orientation tracking before the view goes away; onViewCreated
     * sets both up again.
     */
    @Override
    public final void onDestroyView() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (orientationTracker != null) {
            orientationTracker.disable();
        }

        super.onDestroyView();
    }

    /**
     * The fresh, uncompleted future makes work chained on resumed wait for the next onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();

        resumed = new CompletableFuture();
    }

    /**
     * If no launch intent started a join, a ready party whose socket is missing or closed is given
     * up. A dialog explains the disconnect when the last resume was under an hour ago and other
     * users are present; otherwise a leave event is posted. Both paths return before resumed is
     * completed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final long now = System.currentTimeMillis();
        final long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(now);

        if (!handleLaunchIntent()) {
            if (party != null && party.ready) {
                PartyClient client = party.client;
                if (client != null) {
                    ConnectionHolder holder = client.socket;

                    // Check if the socket is missing or closed
                    if (holder == null || !((PartySocket) holder.webSocket).isOpen()) {
                        // Both values are in seconds. For example, 1800 s since lastResumeTime
                        // with 3 users shows the dialog, while 4000 s or a single user goes
                        // straight to leaving.
                        long diff = nowSeconds - lastResumeTime;
                        long hour = 3600;

                        if (diff < hour && party.userList.size() > 1) {
                            final ShowDisconnectedDialogEvent event = new ShowDisconnectedDialogEvent("You were disconnected from the party for leaving the app too long.");
                            EventBus.getInstance().post(event);
                            return;
                        }

                        final LeavePartyPressedEvent event = new LeavePartyPressedEvent();
                        EventBus.getInstance().post(event);
                        return;
                    }
                }
            }
        }

        // Listener registration is posted to the player's application looper, the thread ExoPlayer
        // expects to be called on.
        if (party != null && party.player != null) {
            final Looper looper = party.player.getApplicationLooper();
            final Handler handler = new Handler(looper);
            handler.post(new PlayerListenerRegistrar(party));
        }

        resumed.complete(null);
    }

    /**
     * Sets up views in an order the rest of the class relies on. The pager gets its adapter before
     * onConfigurationChanged reads it, and bus handlers are subscribed once per fragment.
     * viewCreated completes last, so a deferred setupPartyListeners finds every view in place.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final OrientationTracker tracker = new OrientationTracker(activity);
        tracker.isLandscape = true;
        tracker.enable();
        orientationTracker = tracker;

        getPlayer();

        // A finished join calls setupPartyListeners here, which defers through viewCreated because
        // that future is still incomplete at this point.
        awaitPartyJoin();

        controlsLayout = view.findViewById(R.id.containerControlsHolder);
        memberIcon = view.findViewById(R.id.memberIconView);
        this.loadUserIcon();

        // The flag keeps a recreated view from subscribing the same handlers again.
        if (!listenersRegistered) {
            EventBus.getInstance().subscribe(activity, LocalUserSettingsUpdateEvent.class, new PartyEventHandler(this, 3));
            EventBus.getInstance().subscribe(activity, LeavePartyPressedEvent.class, new PartyEventHandler(this, 4));
            EventBus.getInstance().subscribe(activity, ActivityPauseEvent.class, new PartyEventHandler(this, 5));
            EventBus.getInstance().subscribe(activity, KeyboardVisibilityEvent.class, new PartyEventHandler(this, 6));
            EventBus.getInstance().subscribe(activity, ReactionMessageEvent.class, new PartyEventHandler(this, 7));

            listenersRegistered = true;
        }

        navCluster = view.findViewById(R.id.containerNavCluster);
        navCluster.setUserSelectedIndexListener(new PartyEventHandler(this, 8));

        viewPager = view.findViewById(R.id.viewPager);
        // Swiping starts disabled; the onConfigurationChanged call below enables it again in
        // portrait.
        viewPager.setSaveEnabled(false);
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new HubPageChangeListener(this));

        viewPager.post(new PartyTaskRunnable(this, 3));

        // Applies the current orientation at once, so the controls offset and swipe locking match
        // the screen on first display.
        this.onConfigurationChanged(getResources().getConfiguration());

        viewCreated.complete(null);
    }

    /**
     * Runs when the user leaves the settings page. If an account for the selected provider is
     * stored, it reloads that provider in the web client; otherwise it reloads the provider page
     * state. With rejoinOnShow set, it replays the party's video and then applies the saved state,
     * position and timestamp.
     */
    public final void resumePlayback() {
        final ProviderFragment fragment = ((HubPagerAdapter)viewPager.getAdapter()).hubPage;
        final Provider selected = provider.Provider.getSelectedProvider();
        if (((Map) AccountManager.getInstance().accounts).containsKey(selected.getUpperCaseId())) {
            final ProviderWebViewClient webViewClient = fragment.webClient;
            if (webViewClient != null) {
                webViewClient.loadProvider(selected);
            }
        } else {
            fragment.loadProviderState();
        }

        if (rejoinOnShow) {
            final Class clientClass = provider.Provider.getSelectedProvider().getClientClass();
            final String viewableId = this.party.videoId;
            final PlaybackState playbackState = this.party.playbackState;
            final long position = this.party.seekPosition;
            final long timestamp = this.party.lastUpdateTime;

            // Only a party in the playing state starts playback automatically.
            final boolean autoPlay = (playbackState == PlaybackState.playing);
            final CompletableFuture future = this.playViewable(clientClass, viewableId, false, autoPlay);
            future.thenRun(new PlaybackUpdateRunnable(this, playbackState, position, timestamp, 0));
        }
    }

    /**
     * Returns a future that PlayViewableTask completes on the main looper. When canLoadOtp is true
     * and the user cannot control the player, the future completes with null at once and a dialog
     * explains that only the host can change videos.
     */
    public final CompletableFuture playViewable(Class viewableProviderClass, String viewableId, boolean canLoadOtp, boolean playAfterReady) {
        RemoteLogger.submitLog(LogLevel.INFO, "HubFragment.playViewable() - " + viewableId);
        CompletableFuture future = new CompletableFuture();

        final boolean canControl = AldevelApplication.canControlPlayer();

        if (canLoadOtp && !canControl) {
            future.complete(null);

            final ShowGenericDialogEvent dialog = new ShowGenericDialogEvent("Change video", "This party was created with exclusive control. Only the host can change videos.", null);
            EventBus.getInstance().post(dialog);

            return future;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PlayViewableTask(this, viewableProviderClass, viewableId, future, playAfterReady, canLoadOtp));

        return future;
    }

    /**
     * When the provider client is logged in, a viewable is current and the activity is visible
     * (resumed or in picture-in-picture), it fetches messages at the player's position. Fetch
     * errors are logged, so polling continues. Removing every callback first leaves a single
     * pending update, 10 seconds out.
     */
    public final void scheduleStatusUpdate() {
        final FullscreenActivity activity = ((FullscreenActivity)this.activity);
        // Lifecycle state ordinal above 3 means the activity is resumed
        final boolean onScreen = (activity == null ? false : activity.isInPictureInPictureMode() || activity.getLifecycle().getCurrentState().ordinal() > 3);

        if (providerClient != null && providerClient.isLoggedIn()) {
            final ProviderInfo current = ActiveSessionHolder.currentViewable;
            if (current != null) {
                if (onScreen) {
                    try {
                        providerClient.fetchMessages(player.getCurrentPosition(), current.id);
                    } catch (Exception ex) {
                        RemoteLogger.submitLog(LogLevel.ERROR, ex);
                    }
                }
            }
        }

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new PartyTaskRunnable(this, 0), 10000);
    }

    /**
     * Expects a newly created slideAnimator; it runs for 200 ms with deceleration and passes each
     * frame to AnimatorUpdateHandler index 1.
     */
    public final void startSlideAnimation() {
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new DecelerateInterpolator());

        slideAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 1));
        slideAnimator.start();
    }

    /**
     * Connects the party to the player once the views exist; if called earlier, it defers through
     * viewCreated with PartyEventHandler index 2. A missing party at that point shows the
     * disconnected dialog instead.
     */
    public final void setupPartyListeners() {
        RemoteLogger.submitLog(LogLevel.DEBUG, "HubFragment.setupPartyListeners()");

        if (viewCreated.isDone()) {
            if (party == null) {
                final ShowDisconnectedDialogEvent event = new ShowDisconnectedDialogEvent("You were disconnected from the party.");
                EventBus.getInstance().post(event);
                return;
            }

            this.party.player = player;

            if (party.player != null) {
                final Looper looper = party.player.getApplicationLooper();
                final Handler handler = new Handler(looper);
                handler.post(new PlayerListenerRegistrar(party));
            }

            // PlayRequestHandler index 0 becomes the party's status listener, replacing any
            // earlier one.
            party.statusListener = new PlayRequestHandler(this, 0);
        } else {
            RemoteLogger.submitLog(LogLevel.DEBUG, "HubFragment.setupPartyListeners() - View not created yet, queuing after view created");
            viewCreated.thenAccept(new PartyEventHandler(this, 2));
        }
    }

    /**
     * The dialog's action is PartyTaskRunnable index 2.
     */
    public final void showJoinError(String detail) {
        final ShowGenericDialogEvent event = new ShowGenericDialogEvent("Error joining party", detail, new PartyTaskRunnable(this, 2));
        EventBus.getInstance().post(event);
    }

    /**
     * Resolves the stored avatar URL into the member icon; an IllegalStateException while reading
     * the user info leaves the icon unchanged.
     */
    public final void loadUserIcon() {
        try {
            final UserSettings settings = (UserSettings) AldevelApplication.getUserInfo().value;

            final String iconUrl = settings.getUserIcon();

            memberIcon.loadImage(AvatarUrlResolver.resolve(iconUrl));
        } catch (IllegalStateException e) {
            return;
        }
    }
}
