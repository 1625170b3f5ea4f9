package com.aldevel.android;

import C4.C_2;
import C4.l_2;
import C4.x_2;
import C4.y_2;

import events.EventBus;
import app.messaging2.NotificationChannels;
import app.party.ui.TaskCompleteListener2;
import app.core2.ValueHolder;
import monitoring.SentryWrapper;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;
import provider.Provider;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.posthog.internal.replay.PostHogSessionReplayHandler;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.sentry.k0_2;
import io.sentry.protocol.B_2;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AldevelApplication extends Application {

    public FirebaseRemoteConfig remoteConfig;

    public static AldevelApplication instance = null;

    public static String unsetValue = "";

    public static Gson gson = null;

    public static SharedPreferences preferences = null;

    public static long startTimeMillis = 0;
    public static UUID sessionId = null;
    public static int startCount = 0;

    public static boolean canControlPlayer() {
        UserCanControlPlayerChangeEvent userCanControlPlayerChangeEvent = (UserCanControlPlayerChangeEvent) EventBus.getInstance().getStickyEvent(UserCanControlPlayerChangeEvent.class);

        // With no sticky event posted yet, control is allowed by default.
        return userCanControlPlayerChangeEvent == null || userCanControlPlayerChangeEvent.canControl();
    }

    public static Map getAmazonUserConfig() {
        String json = preferences.getString("amazonUserConfig", "{}");
        return gson.fromJson(json, new StringMapTypeToken().getType());
    }

    public static String getCrunchyrollAuthToken() {
        return preferences.getString("crunchyrollAuthToken", "");
    }

    public static String getDefaultProvider() {
        String defaultProvider = preferences.getString("providerDefault", "");
        // A stored default is only honoured if it still exists in the accounts map.
        if (defaultProvider.length() != 0 && getProviderAccountsMap().containsKey(defaultProvider)) {
            return defaultProvider;
        }
        // Falls back to the first key of the stored map when the saved default is empty or no
        // longer has an account; returns null when the map is empty.
        return (String) getProviderAccountsMap().keySet().stream().findFirst().orElse(null);
    }

    public static String getUserId() {
        return preferences.getString("userId", null);
    }

    public static Map getProviderAccountsMap() {
        String json = preferences.getString("providerAccountsMap", "{}");

        return gson.fromJson(json, new ProviderAuthInfoMapTypeToken().getType());
    }

    public static ValueHolder getUserInfo() {
        try {
            String nickname = preferences.getString("userNickname", "");
            String userIcon = preferences.getString("userIcon", "General/Alien.svg");
            String userId = preferences.getString("userId", null);

            // An explicitly stored empty icon is treated like a missing one and routed to the
            // catch, so both nickname and icon fall back to placeholder values.
            if (userIcon.length() == 0) {
                throw new NullPointerException();
            }
            return new ValueHolder(nickname, userIcon);
        } catch (NullPointerException e) {
            return new ValueHolder("...", "General/Alien.svg");
        }
    }

    public static int getUserPartyFailCount() {
        // The count is stored as a string, so a non-numeric stored value makes this throw
        // NumberFormatException.
        return Integer.parseInt(preferences.getString("statUserPartyFailCount", "0"));
    }

    public static void setProviderAccountsMap(Map map) {
        // Two separate edits each apply on their own, so a reader could briefly see the flag set
        // without the new map.
        preferences.edit().putBoolean("hasLaunchedNetflix", true).apply();
        preferences.edit().putString("providerAccountsMap", gson.toJson(map)).apply();
    }

    public static void setDebugMode(boolean enableLogging) {
        preferences.edit().putBoolean("debugMode", enableLogging)
                .putInt("debugExpireTime", (int) (System.currentTimeMillis() / 1000 + 3 * 24 * 60 * 60)).apply();
    }

    public static void setUserPartyFailCount(int value) {
        preferences.edit().putString("statUserPartyFailCount", String.valueOf(value)).apply();
    }

    public String packageOverride = null;
    public String packagePrefix = null;

    @Override
    public final String getPackageName() {
        // Both fields must be non-empty for the stack walk to run at all; with either unset this
        // behaves exactly like the base method.
        if (packageOverride == null || packageOverride.isEmpty() || packagePrefix == null || packagePrefix.isEmpty()) {
            return super.getPackageName();
        }

        // The override is returned only when some frame on the current call stack belongs to a
        // class under packagePrefix; every other caller, including the platform, still sees the
        // real package name.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName() == null) {
                continue;
            }
            if (element.getClassName().startsWith(packagePrefix)) {
                return packageOverride;
            }
        }

        return super.getPackageName();
    }

    public static void updateFreshchatUserProperties() throws MethodNotAllowedException {
        HashMap<String, String> properties = new HashMap<>();

        if (getUserId() != null) {
            properties.put("permId", getUserId());
        }
        properties.put("deviceOs", "Android");

        properties.put("appVersion", String.valueOf(470));

        Freshchat.getInstance(instance.getApplicationContext()).setUserProperties(properties);
    }

    public final void initRemoteLogger() {
        // Parsing yields null if the remote value is empty, which would make the contains call
        // below throw.
        List<String> userIdAllowList = new Gson().fromJson(remoteConfig.getString("logging_allowed_user_ids"), new StringListTypeToken().getType());

        // Logging is allowed for allow-listed user ids, or while debug mode is on and its expiry,
        // stored in seconds, is still in the future.
        boolean allowLogging = userIdAllowList.contains(getUserId()) || (preferences.getInt("debugExpireTime", 0) > System.currentTimeMillis() / 1000 && preferences.getBoolean("debugMode", false));
        RemoteLogger.init(getApplicationContext(), allowLogging);
    }

    public RecaptchaTasksClient recaptchaClient = null;

    @Override
    public final void onCreate() {
        super.onCreate();

        // instance, gson and preferences must be set before any static getter in this class is
        // used, because those getters dereference them without null checks.
        instance = this;

        gson = new Gson();
        // Must come before the user id check, since getUserId() reads from this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored id that is missing or does not parse as a UUID is replaced, so everything later
        // in onCreate that reads getUserId() sees a well-formed UUID.
        boolean hasValidUserId = false;
        if (getUserId() != null) {
            try {
                UUID.fromString(getUserId());
                hasValidUserId = true;
            } catch (IllegalArgumentException e) {
                // stored id is not a UUID, a new one is generated below
            }
        }
        if (!hasValidUserId) {
            String uuid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences immediately, so the getUserId() calls
            // further down already read the new value even before it is written to disk.
            preferences.edit().putString("userId", uuid).apply();
        }

        SentryWrapper.initialize(this);

        // fetch the messaging token on the messaging executor
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        TaskCompletionSource tokenSource = new TaskCompletionSource<>();
        messaging.f.execute(new B4.d_2(messaging, tokenSource, 23));
        tokenSource.getTask().addOnCompleteListener(new TaskCompleteListener2(1));

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Defaults are registered before fetchAndActivate so that reads before the fetch completes
        // still return the bundled values.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new TriggerCloseListener(this, 2));


        remoteConfig.addOnConfigUpdateListener(new RemoteConfigUpdateListener(this));

        // init sessionTracking
        startCount = 0;
        startTimeMillis = System.currentTimeMillis();
        sessionId = UUID.randomUUID();

        CookieHandler.setDefault(CookieHandler.getDefault());

        // view inflation with the default font
        ArrayList interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                        .setFontAttrId(2130969110)
                        .build()
        ));
        t5.h.e = new t5.h(x5.i.R(interceptors), true, true);


        Freshchat freshchatSdkInstance = null;
        FreshchatConfig config = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        config.setDomain("msdk.freshchat.com");
        config.setGallerySelectionEnabled(false);
        config.setCameraCaptureEnabled(false);

        freshchatSdkInstance = Freshchat.getInstance(getApplicationContext());
        freshchatSdkInstance.init(config);

        // Initialize analytics
        TelemetryItem item = TelemetryReporter.createItem(TelemetryEventType.APP_LAUNCH).build();
        TelemetryReporter.getInstance().report(item);

        Provider.registerProviderClasses();

        B_2 user = new B_2();
        user.b = getUserId();
        k0_2.j(user);

        try {
            updateFreshchatUserProperties();
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
            k0_2.b(e);
        }

        {
            SharedPreferences.OnSharedPreferenceChangeListener debugOnSharedPreferenceChangeListener = (sharedPreferences, key) -> {
                // startsWith matches every key sharing this prefix, not only one exact key.
                if (key.startsWith("statDebugEnabled")) {
                    DebugHelper.onDebugPreferenceChanged();
                }
            };

            preferences.registerOnSharedPreferenceChangeListener(debugOnSharedPreferenceChangeListener);
        }

        {
            SharedPreferences.OnSharedPreferenceChangeListener isIntercomUserOnSharedPreferenceChangeListener = (sharedPreferences, key) -> {
                if (key.equals("userIsIntercomUser")) {
                    boolean isIntercomUser = sharedPreferences.getBoolean("userIsIntercomUser", false);
                    // Properties are pushed again only when the flag becomes true; a change to
                    // false sends nothing.
                    if (isIntercomUser) {
                        try {
                            updateFreshchatUserProperties();
                        } catch (MethodNotAllowedException e) {
                            e.printStackTrace();
                            k0_2.b(e);
                        }
                    }
                }
            };

            preferences.registerOnSharedPreferenceChangeListener(isIntercomUserOnSharedPreferenceChangeListener);
        }


        // Get the Android Context
        Context androidContext = this.getApplicationContext();

        // Initialize notification channels for Android >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // General
            String channelNative = androidContext.getString(R.string.notification_channel_name_default);
            String channelDescription = androidContext.getString(R.string.notification_channel_description_default);
            NotificationChannel defaultChannel = NotificationChannels.createSystemMessageChannel(channelNative);
            defaultChannel.setDescription(channelDescription);

            // Register the channel with the system
            NotificationManager nnotificationManager = androidContext.getSystemService(NotificationManager.class);
            nnotificationManager.createNotificationChannel(defaultChannel);

            // Party
            String partyChannelNative = androidContext.getString(R.string.notification_channel_name_party);
            String partyChannelDescription = androidContext.getString(R.string.notification_channel_description_party);
            NotificationChannel partyChannel = NotificationChannels.createChatMessageChannel(partyChannelNative);
            partyChannel.setDescription(partyChannelDescription);

            // Register the channel with the system
            NotificationManager partyChannelnNotificationManager = androidContext.getSystemService(NotificationManager.class);
            partyChannelnNotificationManager.createNotificationChannel(partyChannel);
        }

        // PostHog setup
        A4.q_2 sessionReplayConfig = new A4.q_2();
        sessionReplayConfig.b = false;
        sessionReplayConfig.a = false;
        sessionReplayConfig.d = true;

        y4.b_2 config2 = new y4.b_2(
                getString(R.string.posthog_key),
                getString(R.string.posthog_host)
        );

        config2.G = true;
        config2.F = true;
        config2.h = 20;
        config2.H = true;
        config2.I = sessionReplayConfig;
        config2.m = true;

        synchronized (y4.a_2.a) {
            Context setupContext = getApplicationContext();
            y4.a_2.a(setupContext == null ? this : setupContext, config2);
            x4.b_2 postHog = x4.b_2.w;
            synchronized (postHog.g) {
                try {
                    // A second setup on the shared instance is logged and ignored, so the first
                    // configuration stays in effect.
                    if (postHog.f) {
                        config2.q.J("Setup called despite already being setup!");
                    } else {
                        C4.p_2 logger = config2.q;
                        if (logger instanceof C4.q_2) {
                            logger = new k4.c_2(config2, 3);
                        }
                        config2.q = logger;
                        // A duplicate API key is only logged; setup still continues with this
                        // config.
                        if (!x4.b_2.x.add(config2.a)) {
                            config2.q.J("API Key: " + config2.a + " already has a PostHog instance.");
                        }
                        C4.s_2 configuredProvider = config2.y;
                        config2.y = configuredProvider == null ? postHog.o : configuredProvider;
                        l_2 api = new l_2(config2);
                        C4.w_2 eventQueue = new C4.w_2(config2, api, 1, config2.w, postHog.a);
                        C4.w_2 replayQueue = new C4.w_2(config2, api, 2, config2.x, postHog.b);
                        y_2 featureFlags = new y_2(config2, api, postHog.c);
                        Object optOutValue = postHog.i().g(config2.d, "opt-out");
                        Boolean optOut;
                        if (optOutValue instanceof Boolean) {
                            optOut = (Boolean) optOutValue;
                        } else {
                            optOut = null;
                        }
                        // A stored opt-out value, when present and boolean, overrides whatever was
                        // set on the config; any other stored type is ignored.
                        if (optOut != null) {
                            config2.d = optOut;
                        }
                        Date startDate = config2.B.b();
                        C_2 cachedEventsIntegration = new C_2(config2, api, startDate, postHog.d);
                        postHog.k = config2;
                        postHog.m = eventQueue;
                        postHog.n = replayQueue;
                        postHog.l = featureFlags;
                        config2.a(cachedEventsIntegration);
                        postHog.l(config2, config2.c());
                        // The instance is marked as set up before integrations install, so
                        // integrations that query it during install see it as ready.
                        postHog.f = true;
                        eventQueue.f();
                        postHog.b();
                        Iterable integrations;
                        synchronized (config2.D) {
                            integrations = x5.i.R(config2.C);
                        }
                        // The integration list is copied under its lock and iterated outside it,
                        // so installing integrations cannot clash with concurrent changes to the
                        // list.
                        for (x4.d_2 integration : (Iterable<x4.d_2>) integrations) {
                            try {
                                integration.b(postHog);
                                if (integration instanceof PostHogSessionReplayHandler) {
                                    postHog.p = (PostHogSessionReplayHandler) integration;
                                    y4.b_2 currentConfig = postHog.k;
                                    if (currentConfig != null && currentConfig.m) {
                                        postHog.q();
                                    }
                                }
                            } catch (Throwable e) {
                                config2.q.J("Integration " + integration.getClass().getName() + " failed to install: " + e + ".");
                            }
                        }
                        if (postHog.e) {
                            if (config2.g) {
                                u1.c_2 instanceCallback = postHog.s;
                                u1.c_2 configCallback = config2.l;
                                Object groupsValue = postHog.i().g(null, "groups");
                                Map groups = groupsValue instanceof Map ? (Map) groupsValue : null;
                                String currentDistinctId = postHog.f();
                                y4.b_2 currentConfig = postHog.k;
                                String anonymousId = currentConfig != null && currentConfig.o ? null : postHog.e();
                                y_2 currentFeatureFlags = postHog.l;
                                if (currentFeatureFlags != null) {
                                    x_2 loadFeatureFlags = new x_2(currentFeatureFlags, currentDistinctId, anonymousId, groups, instanceCallback, configCallback, 0);
                                    com.bumptech.glide.f_2.l(currentFeatureFlags.c, loadFeatureFlags);
                                }
                            } else if (config2.f) {
                                postHog.m(config2.l);
                            }
                        }
                    }
                } catch (Throwable e) {
                    config2.q.J("Setup failed: " + e + ".");
                }
            }
        }

        // user properties sent with identify
        Map groupAttributes = new HashMap<>();
        // This timestamp is taken on every launch, so despite its key it reflects the current
        // start, not the first identify.
        groupAttributes.put("timestamp_first_identify", String.valueOf(System.currentTimeMillis()));
        groupAttributes.put("region", Locale.getDefault().getCountry());

        String distinctId = getUserId();
        x4.b_2 postHog = x4.b_2.w;
        // Identify is skipped entirely when the PostHog instance is not usable, for example if the
        // setup above logged a failure.
        if (postHog.j() && postHog.n("identify", false)) {
            if (R5.e_2.V(distinctId)) {
                y4.b_2 currentConfig = postHog.k;
                if (currentConfig != null) {
                    C4.p_2 logger = currentConfig.q;
                    if (logger != null) {
                        logger.J("identify call not allowed, distinctId is invalid: " + distinctId + ".");
                    }
                }
            } else {
                String previousDistinctId = postHog.f();
                LinkedHashMap identifyProperties = new LinkedHashMap<>();
                y4.b_2 currentConfig = postHog.k;
                if (currentConfig == null || !currentConfig.o) {
                    String anonymousId = postHog.e();
                    if (!R5.e_2.V(anonymousId)) {
                        identifyProperties.put("$anon_distinct_id", anonymousId);
                    } else {
                        y4.b_2 anonymousConfig = postHog.k;
                        if (anonymousConfig != null) {
                            C4.p_2 logger = anonymousConfig.q;
                            if (logger != null) {
                                logger.J("identify called with invalid anonymousId: " + anonymousId + ".");
                            }
                        }
                    }
                }
                // previousDistinctId is dereferenced here without a null check, so it relies on
                // postHog.f() returning a non-null id.
                boolean distinctIdChanged = !previousDistinctId.equals(distinctId);
                // A changed id triggers a full "$identify" and stores the new distinct id; an
                // unchanged id only sends the attributes as "$set", which avoids re-identifying on
                // every launch.
                if (distinctIdChanged && !postHog.k()) {
                    synchronized (postHog.i) {
                        postHog.o(true);
                    }
                    G2.h.e(postHog, "$identify", distinctId, identifyProperties, groupAttributes, 32);
                    y4.b_2 identifiedConfig = postHog.k;
                    if (identifiedConfig == null || !identifiedConfig.o) {
                        if (!R5.e_2.V(previousDistinctId)) {
                            postHog.i().k(previousDistinctId, "anonymousId");
                        } else {
                            y4.b_2 formerIdConfig = postHog.k;
                            if (formerIdConfig != null) {
                                C4.p_2 logger = formerIdConfig.q;
                                if (logger != null) {
                                    logger.J("identify called with invalid former distinctId: " + previousDistinctId + ".");
                                }
                            }
                        }
                    }
                    postHog.i().k(distinctId, "distinctId");
                    if (postHog.e) {
                        y4.b_2 flagsConfig = postHog.k;
                        postHog.m(flagsConfig != null ? flagsConfig.l : null);
                    }
                } else if (!distinctIdChanged && !groupAttributes.isEmpty()) {
                    G2.h.e(postHog, "$set", distinctId, null, groupAttributes, 36);
                } else {
                    y4.b_2 identifiedConfig = postHog.k;
                    if (identifiedConfig != null) {
                        C4.p_2 logger = identifiedConfig.q;
                        if (logger != null) {
                            logger.J("already identified with id: " + distinctId + ".");
                        }
                    }
                }
            }
        }

        EventBus.getInstance().subscribe(SelectedProviderChangeEvent.class, event -> {
            DelphaiService.updateProvider();
        });
        // Posting the saved default at start lets the subscriber above run once for it without
        // waiting for a user change.
        if (getDefaultProvider() != null) {
            EventBus.getInstance().post(new SelectedProviderChangeEvent(getDefaultProvider(), "", false, false));
        }
        // set up push subscribes
        long seed = getUserId() != null ? getUserId().hashCode() : System.currentTimeMillis();
        // The seed comes from the user id when one exists, so the same user always lands on the
        // same value in 0..1439 across launches; with no id it falls back to the clock and varies
        // per run.
        String timeDiff = String.valueOf(new Random(seed).nextInt(12 * 120));
        FirebaseMessaging topicMessaging = FirebaseMessaging.getInstance();
        topicMessaging.h.onSuccessTask(new b5.k_2(timeDiff, 3)).addOnCompleteListener(new TaskCompleteListener2(2));
    }
}
