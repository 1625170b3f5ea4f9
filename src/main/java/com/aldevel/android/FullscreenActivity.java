/*
 * Hosts the main screen of the app. onCreate inflates a layout with a main fragment container, a
 * second container and a sheet container, shows a loading fragment, and subscribes one
 * UiEventHandler per UI event type on the shared EventBus. When remote config was fetched
 * successfully within the last hour, handleIntent runs at once and routes to the hub if any
 * account exists, otherwise to the services screen; if not, an anonymous sign-in runs first.
 * scheduleShowUi and hideSystemUi share the orientationLocked flag and post or cancel the show and
 * hide runnables on uiHandler. The lifecycle callbacks report foreground and background telemetry,
 * start a new session after more than 15 minutes paused, and enter or leave picture-in-picture
 * while a track plays.
 */
package com.aldevel.android;

import androidx.core.app.NotificationManagerCompat;

import accounts.AccountManager;
import com.aldevel.android.databinding.ActivityFullscreenScBinding;

import app.party.ui.BackgroundTask;
import app.party.ui.EventConsumer2;
import app.party.ui.HubFragment;
import app.party.ui.HubPagerAdapter;
import app.party.ui.LoadingFragment;
import app.party.ui.PartyHubFragment;
import app.party.ui.ProfileFragment;
import app.party.ui.ServicesFragment;
import app.party.ui.SheetFragment;
import app.party.ui.SingletonHostFragment;

import java.util.function.Consumer;

import events.EventBus;

import nav.NotificationIds;
import app.core3.FragmentNav;

import layout.GlobalLayoutListener;

import provider.Provider;
import provider.ProviderIntercomEvent;

import app.shim.ConsumingTouchListener;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;

import com.aldevel.android.party.TrackManager;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Display;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.telemetry.model.TelemetryScreen;
import com.aldevel.android.util.intercom.event.ActivityPauseEvent;
import com.aldevel.android.util.intercom.event.ActivityResumeEvent;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.ui.AppOrientationChangeEvent;
import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;
import com.aldevel.android.util.intercom.event.ui.HideDialogEvent;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.KeyboardVisibilityEvent;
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
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;

import io.sentry.IScopes;
import io.sentry.Sentry;

import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class FullscreenActivity extends AppCompatActivity
{
    public static
    final
    int defaultState = 0;

    /**
     * Toggle shared by scheduleShowUi and hideSystemUi: each acts only when the flag is in the
     * other state and then flips it, so a repeated call to the same method does nothing. onCreate
     * starts it at true, so the first hideSystemUi returns at once.
     */
    public boolean orientationLocked;
    /**
     * Set in onCreate from the binding; it stays null when onCreate takes the picture-in-picture
     * path, hence the null check in hideSystemUi.
     */
    public FrameLayout overlayFrame = null;

    /**
     * Each toggle cancels the other state's runnable here, so a request left pending from the
     * previous state cannot fire late.
     */
    public final Handler uiHandler = new Handler();

    /**
     * Posted 300 ms after scheduleShowUi; hideSystemUi removes it if it runs first.
     */
    public final ActivityRunnable showUiRunnable = new ActivityRunnable(this, 0);

    /**
     * scheduleShowUi removes this from uiHandler before posting showUiRunnable.
     */
    public final ActivityRunnable hideUiRunnable = new ActivityRunnable(this, 1);

    {
        new ActivityRunnable(this, 2);
    }

    /**
     * Registered for connectivity broadcasts in onResume and unregistered in onPause; handleIntent
     * also calls its onReceive directly with a null intent.
     */
    public final NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver();
    public FirebaseRemoteConfig remoteConfig;
    public ActivityFullscreenScBinding binding;

    public int pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    public boolean unusedFlag = false;

    /**
     * Set by onPause while in picture-in-picture, so the next onResume that is not itself in
     * picture-in-picture skips its foreground work once and clears it.
     */
    public boolean resumedFromPip = false;

    /**
     * Set in onStop and cleared in each onResume; if picture-in-picture ends while it is set, the
     * activity finishes.
     */
    public boolean stoppedInBackground = false;

    /**
     * Holds the background task posted in onPause; onResume removes all its callbacks, so the task
     * runs only if the app stays paused for the full 15 minutes.
     */
    public final Handler pauseHandler = new Handler();
    /**
     * Parent of the per-sheet containers made by addFragment; its last child holds the top sheet.
     * It stays null on the picture-in-picture start path.
     */
    public FrameLayout fragmentContainer;

    /**
     * Created and enabled in onCreate, disabled and cleared in onDestroy.
     */
    private DebouncedOrientationListener orientationListener;

    /**
     * Registered with the sensor manager in onCreate and unregistered in onDestroy.
     */
    private TiltSensorListener tiltSensorListener;

    public static
    boolean isNear(
        int val,
        int target
    )
    {
        // Open window of 10 on each side: for target 90, values 81 through 99 match, while 80 and
        // 100 do not.
        return val > target - 10 && val < target + 10;
    }

    // Characters that occur in exactly one of the two strings
    public static
    HashSet<Character> symmetricDifference(
        String first,
        String second
    )
    {
        HashSet<Character> result = new HashSet<>();
        // Each string becomes a set first, so repeated characters collapse: "abc" and "bcd" give
        // {a, d}. A null argument throws NullPointerException at chars().
        Set<Character> firstChars = first.chars().mapToObj(c -> (char) c).collect(Collectors.toSet());
        Set<Character> secondChars = second.chars().mapToObj(c -> (char) c).collect(Collectors.toSet());

        for (Character character : secondChars) {
            if (!firstChars.contains(character)) {
                result.add(character);
            }
        }
        for (Character character : firstChars) {
            if (!secondChars.contains(character)) {
                result.add(character);
            }
        }

        return result;
    }

    /**
     * Looks up the fragment inside the last child of fragmentContainer; returns null if the
     * container is null or has no children, or if no fragment was committed into that child. A
     * fragment there that is not a SheetFragment makes the cast throw ClassCastException.
     */
    public final
    SheetFragment getTopFragment()
    {
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            View topContainer = fragmentContainer.getChildAt(fragmentContainer.getChildCount() - 1);
            return (SheetFragment) getSupportFragmentManager().findFragmentById(topContainer.getId());
        }
        return null;
    }

    @Override
    public final
    void attachBaseContext(Context base) {
        // Wrapping the base context before super.attachBaseContext makes ViewPump's inflation
        // interceptors apply to every view this activity inflates.
        Context newContext = ViewPumpContextWrapper.wrap(base);
        super.attachBaseContext(newContext);
    }

    public final
    void scheduleShowUi()
    {
        // Does nothing unless hideSystemUi has set the lock; removing hideUiRunnable first keeps a
        // pending hide from undoing the show posted next.
        if (!orientationLocked) {
            return;
        }

        orientationLocked = false;
        uiHandler.removeCallbacks(hideUiRunnable);
        uiHandler.postDelayed(showUiRunnable, 300);
    }

    public final
    void onHubPageSelected()
    {
        // Reads the last sticky page-change event rather than taking a parameter; a missing event
        // or any page other than index 2 does nothing.
        HubFragmentPageChangeEvent event = EventBus
            .getDefault()
            .getSticky(HubFragmentPageChangeEvent.class);

        if (event == null || event.getPosition() != 2) {
            return;
        }

        scheduleShowUi();
    }

    public final
    void hideSystemUi()
    {
        if (orientationLocked) {
            return;
        }

        // A missing setting reads as 0, which counts as auto-rotate off; then a user-portrait
        // request is widened to SCREEN_ORIENTATION_USER.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

        if (overlayFrame != null) {
            // Resets the overlay's system UI visibility flags to 0 before the lock is set and any
            // pending show is cancelled.
            overlayFrame.setSystemUiVisibility(0);
        }

        orientationLocked = true;
        uiHandler.removeCallbacks(showUiRunnable);
    }

    public final
    void handleIntent()
    {
        // Provider classes are registered before either the hub or the services fragment is shown.
        Provider.registerProviderClasses();

        // The raw Map cast reads the accounts field directly; one or more stored accounts lead to
        // the hub, none leads to the services screen.
        if (!((Map) AccountManager.getInstance().accounts).isEmpty()) {
            final Intent intent = getIntent();

            // If the shared player already holds a media item, the intent asks for pager page 2.
            if (TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext()).getMediaItemCount() > 0) {
                intent.putExtra("com.aldevel.android.VIEW_PAGER_KEY", 2);
            }
            // Tags the intent once with a random double; Math.random returns values in [0, 1), so
            // a tag never equals the -1 default that marks an untagged intent.
            if (intent.getDoubleExtra("handled_intent_id", -1) == -1) {
                intent.putExtra("handled_intent_id", Math.random());
                setIntent(intent);
            }
            HubFragment hub = HubFragment.getInstance();
            // The hub takes the intent as pending only if it has not yet handled this tag, so
            // handling the same intent again does not queue it twice.
            if (hub.handledIntentId != intent.getDoubleExtra("handled_intent_id", -1)) {
                hub.pendingIntent = intent;
            }
            final Fragment fragment = HubFragment.getInstance();
            FragmentNav.replace(this, R.id.fragment_container, fragment);
            // Runs the receiver once with a null intent, with no broadcast involved.
            connectivityReceiver.onReceive(this, null);
        } else {
            FragmentNav.replace(this, R.id.fragment_container, ServicesFragment.newInstance(R.id.fragment_container, false));
        }
    }

    @Override
    public final
    void onBackPressed()
    {
        // With auto-rotate off, every back press first releases any fixed orientation to
        // SCREEN_ORIENTATION_USER.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // Dismiss any shown dialog
        SheetFragment topModal = getTopFragment();

        // An open sheet only gets a close-animation event; nothing else happens on this press.
        if (topModal != null) {
            EventBus.getDefault().post(new TriggerDialogCloseAnimationEvent());

            return;
        }

        // On the hub, back walks the pager: page 2 goes to 1, page 1 steps the web view's history
        // back, page 0 pops the singleton host's child stack or moves to page 1 when that stack is
        // empty. This branch always returns, so the activity is never finished while the hub is on
        // top.
        if (FragmentNav.topFragment() instanceof HubFragment) {
            final HubFragment curFragment = (HubFragment) FragmentNav.topFragment();

            if (curFragment.viewPager != null) {
                if (curFragment.viewPager.getCurrentItem() == 2) {
                    curFragment.viewPager.setCurrentItem(1);
                } else if (curFragment.viewPager.getCurrentItem() == 1) {
                    HubPagerAdapter adapter = (HubPagerAdapter) curFragment.viewPager.getAdapter();
                    WebView webView = adapter.hubPage.webView;

                    if (webView != null) {
                        webView.goBack();
                    }
                } else {
                    if (curFragment.viewPager.getCurrentItem() == 0) {
                        // If the host fragment is not added, a press on page 0 does nothing.
                        if (SingletonHostFragment.getInstance().isAdded()) {
                            if (SingletonHostFragment.getInstance().getChildFragmentManager().getBackStackEntryCount() == 0) {
                                curFragment.viewPager.setCurrentItem(1);
                            } else {
                                SingletonHostFragment.getInstance().getChildFragmentManager().popBackStack();
                            }
                        }
                    }
                }
            }

            return;
        }

        if (FragmentNav.topFragment() instanceof ServicesFragment) {
            final ServicesFragment curFragment = (ServicesFragment) FragmentNav.topFragment();

            // A services screen with canGoBack false swallows the press; with it true, handling
            // falls through to the stack pops below.
            if (!curFragment.canGoBack) {
                return;
            }
        }

        // Closing the profile hides the second container and the action bar and resumes hub
        // playback instead of popping a stack.
        if (FragmentNav.topFragment() instanceof ProfileFragment) {
            findViewById(R.id.fragment_container_2).setVisibility(View.GONE);
            getSupportActionBar().hide();

            HubFragment.getInstance().resumePlayback();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (!isDestroyed()) {
            super.onBackPressed();
        }

        Fragment top = null;

        try {
            // FragmentNav keeps its own stack per container; when the second container's stack
            // runs empty, selection returns to the main container. removeLast on an empty stack
            // throws NoSuchElementException, which only skips the log.
            top = FragmentNav.backStacks.get(FragmentNav.selectedId).removeLast();

            if (FragmentNav.selectedId == R.id.fragment_container_2
                && FragmentNav.backStacks.get(FragmentNav.selectedId).size() == 0) {
                FragmentNav.selectedId = R.id.fragment_container;
            }
        } catch (NoSuchElementException e) {
            top = null;
        }

        if (top != null) {
            RemoteLogger.submitLog(LogLevel.DEBUG, "Popped top fragment: " + top.getClass().getName());
        }
    }

    @Override
    public final
    void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        AppOrientationChangeEvent appOrientationChangeEvent = EventBus
            .getDefault()
            .getSticky(AppOrientationChangeEvent.class);

        // Posts only when the orientation differs from the last sticky event, so configuration
        // changes that keep the orientation do not notify subscribers again.
        if (appOrientationChangeEvent == null || appOrientationChangeEvent.getOrientation() != newConfig.orientation) {
            EventBus
                .getDefault()
                .post(new AppOrientationChangeEvent(newConfig.orientation));
        }

        // Landscape may schedule the UI change, and does so only on hub page 2; any other
        // orientation calls hideSystemUi.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onHubPageSelected();
        } else {
            hideSystemUi();
        }
    }

    @Override
    public final
    void onCreate(Bundle savedInstanceState)
    {
        // Passing null discards saved state, so the fragment manager restores no earlier fragments
        // and each creation builds its fragments again.
        super.onCreate(null);

        setTheme(R.style.Theme_AldevelPlus);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.top_background, getTheme()));
        getSupportActionBar().hide();

        // Picture-in-picture params need API 26; on devices with the feature a 16:9 ratio is set,
        // and an IllegalStateException from setting it is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                try {
                    PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder().setAspectRatio(new Rational(16, 9));
                    setPictureInPictureParams(pipBuilder.build());
                } catch (IllegalStateException e) {
                    //No-Op
                }
            }
        }

        View binded = getLayoutInflater().inflate(R.layout.activity_fullscreen_sc, null, false);

        FrameLayout dialogFrame = binded.findViewById(R.id.sheet_container);
        // Each required container is looked up by id; a missing one fails at once with
        // NullPointerException carrying the resource name.
        if (dialogFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(binded.getResources().getResourceName(R.id.sheet_container)));
        }
        FrameLayout containerFrame = binded.findViewById(R.id.fragment_container);
        if (containerFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(binded.getResources().getResourceName(R.id.fragment_container)));
        }
        if (binded.findViewById(R.id.fragment_container_2) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(binded.getResources().getResourceName(R.id.fragment_container_2)));
        }

        FrameLayout root = (FrameLayout) binded;
        binding = new ActivityFullscreenScBinding(root, dialogFrame, containerFrame);
        setContentView(root);

        // Started in picture-in-picture, the activity shows only the party hub fragment and skips
        // the listeners, event subscriptions and remote-config check below.
        if (isInPictureInPictureMode()) {
            RemoteLogger.submitLog(LogLevel.INFO, "app pip");
            if (PartyHubFragment.instance == null) {
                PartyHubFragment.instance = new PartyHubFragment();
            }
            FragmentNav.replace(this, R.id.fragment_container, PartyHubFragment.instance);

            return;
        }

        RemoteLogger.submitLog(LogLevel.INFO, "app start");

        // Posting the starting orientation gives onConfigurationChanged a sticky event to compare
        // against.
        EventBus
            .getDefault()
            .post(new AppOrientationChangeEvent(getResources().getConfiguration().orientation));

        orientationLocked = true;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        boolean notched = false;

        TelemetryReporter reporter = TelemetryReporter.getInstance(); // The Telemetry collector

        // Records the default display's size in pixels on the telemetry reporter, with notched
        // fixed at false.
        reporter.currentScreen = new TelemetryScreen(width, height, notched);

        overlayFrame = (FrameLayout) binding.overlayFrame;
        fragmentContainer = (FrameLayout) binding.fragmentContainer;

        Debouncer debouncer = new Debouncer();

        // Create an instance of the DebouncedOrientationListener class
        // and pass in the necessary parameters
        DebouncedOrientationListener listener = new DebouncedOrientationListener(this, this, debouncer);

        listener.enable();
        orientationListener = listener;

        final TiltSensorListener sensorListener = new TiltSensorListener(this);

        final SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        final Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);

        sensorMgr.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        tiltSensorListener = sensorListener;

        getSupportFragmentManager().addOnBackStackChangedListener(new ActivityHolder(this));

        findViewById(R.id.fragment_container_2).setOnTouchListener(new ConsumingTouchListener(1));

        // Any boolean passed to this callback is posted as a KeyboardVisibilityEvent; the callback
        // is handed to a listener on the content view's global layouts.
        Consumer<Boolean> errorListener = visible -> EventBus.getDefault().post(new KeyboardVisibilityEvent(visible));
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(content, this, errorListener));

        Fragment firstFragment = new LoadingFragment();

        Bundle args = new Bundle();
        firstFragment.setArguments(args);
        // The loading fragment fills the main container until handleIntent replaces it.
        FragmentNav.replace(this, R.id.fragment_container, firstFragment);

        // Each event type gets its own UiEventHandler, told apart only by the integer passed with
        // this activity; the values 0 through 18 each appear once.
        EventBus
            .getDefault()
            .subscribe(this, ShowPartyMembersListDialogEvent.class, new UiEventHandler(this, 9));

        EventBus
            .getDefault()
            .subscribe(this, ShowLeavePartyDialogEvent.class, new UiEventHandler(this, 10));

        EventBus
            .getDefault()
            .subscribe(this, ShowDisconnectedDialogEvent.class, new UiEventHandler(this, 11));

        EventBus
            .getDefault()
            .subscribe(this, ProviderIntercomEvent.class, new UiEventHandler(this, 12));

        EventBus
            .getDefault()
            .subscribe(this, ShowAmazonTestingEvent.class, new UiEventHandler(this, 13));

        EventBus
            .getDefault()
            .subscribe(this, ShowLanguageSelectionDialogEvent.class, new UiEventHandler(this, 14));

        EventBus
            .getDefault()
            .subscribe(this, ShowAdditionalInformationDialogEvent.class, new UiEventHandler(this, 15));

        EventBus
            .getDefault()
            .subscribe(this, ShowServiceSwitchDialogEvent.class, new UiEventHandler(this, 16));

        EventBus
            .getDefault()
            .subscribe(this, ShowGenericDialogEvent.class, new UiEventHandler(this, 17));

        EventBus
            .getDefault()
            .subscribe(this, ShowGifDialogEvent.class, new UiEventHandler(this, 18));

        EventBus
            .getDefault()
            .subscribe(this, ShowWhatsNewOverlayEvent.class, new UiEventHandler(this, 0));

        EventBus
            .getDefault()
            .subscribe(this, ShowOnboardingOverlayEvent.class, new UiEventHandler(this, 1));

        EventBus
            .getDefault()
            .subscribe(this, ShowViewLogsDialogEvent.class, new UiEventHandler(this, 2));

        EventBus
            .getDefault()
            .subscribe(this, ShowTelemetryItemDialogEvent.class, new UiEventHandler(this, 3));

        EventBus
            .getDefault()
            .subscribe(this, HideDialogEvent.class, new UiEventHandler(this, 4));

        EventBus
            .getDefault()
            .subscribe(this, BackPressedEvent.class, new UiEventHandler(this, 5));

        EventBus
            .getDefault()
            .subscribe(this, HubFragmentPageChangeEvent.class, new UiEventHandler(this, 6));

        EventBus
            .getDefault()
            .subscribe(this, ShowNetflixLoginModal.class, new UiEventHandler(this, 7));

        EventBus
            .getDefault()
            .subscribe(this, ChatMessageEvent.class, new UiEventHandler(this, 8));

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        final FirebaseRemoteConfigInfo info = remoteConfig.getInfo();
        // Config counts as outdated if the last fetch did not succeed or is older than one hour
        // (3600 * 1000 ms); a successful fetch 30 minutes ago goes straight to handleIntent.
        final boolean firebaseOutdated = (info.getLastFetchStatus()
            != FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS)
            || (info.getFetchTimeMillis()
            < System.currentTimeMillis() - (3600 * 1000L));

        if (!firebaseOutdated) {
            handleIntent();
        } else {
            // On the outdated path, handleIntent is not called here; the sign-in's completion goes
            // to a RemoteConfigListener.
            FirebaseAuth
                .getInstance()
                .signInAnonymously()
                .addOnCompleteListener(new RemoteConfigListener(this, 0));
        }
    }

    @Override
    public final
    void onNewIntent(Intent intent)
    {
        // Tags the new intent as handleIntent does; setIntent is not called, so getIntent still
        // returns the earlier intent.
        if (intent.getDoubleExtra("handled_intent_id", -1) == -1) {
            intent.putExtra("handled_intent_id", Math.random());
        }

        super.onNewIntent(intent);
        HubFragment hub = HubFragment.getInstance();
        // Handed to the hub as pending only if the hub has not already handled this tag.
        if (hub.handledIntentId != intent.getDoubleExtra("handled_intent_id", -1)) {
            hub.pendingIntent = intent;
        }
    }

    @Override
    public final
    boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The action bar's up button behaves like the back key.
            case android.R.id.home:
            {
                onBackPressed();

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final
    void onPause()
    {
        super.onPause();

        boolean inPip = isInPictureInPictureMode();
        RemoteLogger.submitLog(LogLevel.INFO, "Activity onPause isInPictureInPictureMode: " + inPip);

        // A pause into picture-in-picture is not treated as going to the background: no telemetry,
        // delayed task, pause event or receiver change.
        if (inPip) {
            resumedFromPip = true;

            return;
        }

        final TelemetryItem item = TelemetryReporter
            .createItem(TelemetryEventType.APP_BACKGROUND)
            .build();
        final TelemetryReporter reporter = TelemetryReporter.getInstance();

        reporter.report(item);

        // 900000 ms is 15 minutes; onResume cancels the task if the app comes back sooner.
        pauseHandler.postDelayed(new BackgroundTask(3), 900000L);

        long time = System.currentTimeMillis();
        // The pause time goes out as an event that onResume reads back as sticky to measure time
        // away.
        EventBus
            .getDefault()
            .post(new ActivityPauseEvent(time));

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, such as after an onResume that returned early; that case is ignored.
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            //NO-OP
        }
    }

    @Override
    public final
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig)
    {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Picture-in-picture ending while stoppedInBackground is set finishes the activity;
        // onResume clears the flag.
        if (!isInPictureInPictureMode && stoppedInBackground) {
            finish();
        }
    }

    @Override
    public final
    void onResume()
    {
        super.onResume();

        boolean inPip = isInPictureInPictureMode();
        RemoteLogger.submitLog(LogLevel.INFO, "Activity onResume isInPictureInPictureMode: " + inPip);

        // Cleared before the early returns, so a resume in picture-in-picture also clears it.
        this.stoppedInBackground = false;

        if (inPip) {
            return;
        }

        // The return from PiP skips the foreground work; later resumes do it again.
        if (resumedFromPip) {
            resumedFromPip = false;
            return;
        }

        final ActivityPauseEvent event = EventBus.getDefault().getSticky(ActivityPauseEvent.class);

        if (event != null) {
            long timePausedMs = event.getTimePausedMs();
            // Paused for 20 minutes gives 1,200,000 ms, above 900,000, so start count, start time
            // and session id are reset; 10 minutes keeps the session.
            long ms = System.currentTimeMillis() - timePausedMs;

            if (ms > 900000L) {
                AldevelApplication.startCount = 0;
                AldevelApplication.startTimeMillis = System.currentTimeMillis();
                AldevelApplication.sessionId = UUID.randomUUID();
            }
        }

        final TelemetryItem item = TelemetryReporter
            .createItem(TelemetryEventType.APP_FOREGROUND)
            .build();
        final TelemetryReporter reporter = TelemetryReporter.getInstance();

        reporter.report(item);

        // Removes the pending 15-minute task and every other callback and message on pauseHandler.
        pauseHandler.removeCallbacksAndMessages(null);

        // Registered on each full resume, paired with the unregister in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        EventBus
            .getDefault()
            .post(new ActivityResumeEvent());

        AldevelApplication app = AldevelApplication.instance;
        Context context = app.getApplicationContext();

        NotificationManagerCompat diffData = NotificationManagerCompat.from(context);

        NotificationIds.activeIds.forEach(new EventConsumer2(diffData, 6));

        IScopes sentryHub = Sentry.getCurrentScopes();
        // A Sentry session is started on each full resume when the current scopes are not null.
        if (sentryHub != null) {
            sentryHub.startSession();
        }
    }

    @Override
    public final
    void onStop()
    {
        super.onStop();

        this.stoppedInBackground = true;
    }

    @Override
    public final
    void onDestroy()
    {
        // Both fields are null when onCreate took the picture-in-picture path, so these checks
        // skip them; they are released before super.onDestroy.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (tiltSensorListener != null) {
            ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(tiltSensorListener);
            tiltSensorListener = null;
        }

        super.onDestroy();
    }

    @Override
    public final
    void onUserLeaveHint()
    {
        final boolean canEnterPip = getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);

        // Leaving the app enters picture-in-picture only when the device has the feature and a
        // track is playing.
        if (canEnterPip) {
            if (TrackManager.playing) {
                enterPictureInPictureMode();
            }
        }
    }

    public final
    void addFragment(SheetFragment sheetFragment)
    {
        // Each sheet gets a new FrameLayout with a generated id stacked on fragmentContainer, so
        // getTopFragment finds the newest sheet as the last child.
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        int containerId = container.getId();
        fragmentContainer.addView(container);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The container is added even when state is saved; then no fragment is committed and
        // FragmentNav's selection stays the same.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().replace(containerId, sheetFragment, null).commitAllowingStateLoss();
            FragmentNav.selectPanel(this, containerId);
        }
    }
}
