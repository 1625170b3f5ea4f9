/*
 * Sets up process-wide state when the app starts and offers static accessors over it. onCreate
 * stores this instance, a Gson and the default SharedPreferences in static fields, makes sure a
 * UUID user id is stored, then starts crash reporting, Firebase messaging and remote config, the
 * default inflation font, in-app chat, telemetry, preference listeners, notification channels and
 * product analytics, in that order. The static getters and setters read and write string or JSON
 * values in those preferences, so they depend on onCreate having run first.
 */
package com.aldevel.android;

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
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.posthog.PostHog;
import com.posthog.android.PostHogAndroid;
import com.posthog.android.PostHogAndroidConfig;
import com.posthog.android.replay.PostHogSessionReplayConfig;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AldevelApplication extends Application {

    /**
     * Assigned in onCreate; initRemoteLogger reads it, so that method must not run before
     * onCreate.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Null until onCreate, and updateFreshchatUserProperties dereferences it.
     */
    public static AldevelApplication instance = null;

    public static String unsetValue = "";

    public static Gson gson = null;

    /**
     * Every static accessor below uses this and gson, so calling one before onCreate throws a
     * NullPointerException.
     */
    public static SharedPreferences preferences = null;

    /**
     * Session values are reset in onCreate, so each process start begins a new session with a
     * fresh random id and a zero count.
     */
    public static long startTimeMillis = 0;
    public static UUID sessionId = null;
    public static int startCount = 0;
    // Held here: SharedPreferences keeps its listeners only weakly.
    public static final PreferenceChangeListener userIdListener = new PreferenceChangeListener(0);
    public static final PreferenceChangeListener userSettingsListener = new PreferenceChangeListener(1);

    /**
     * With no sticky event posted yet, the result is true; otherwise the latest event decides.
     */
    public static boolean canControlPlayer() {
        UserCanControlPlayerChangeEvent userCanControlPlayerChangeEvent = (UserCanControlPlayerChangeEvent) EventBus.getInstance().getStickyEvent(UserCanControlPlayerChangeEvent.class);

        return userCanControlPlayerChangeEvent == null || userCanControlPlayerChangeEvent.canControl();
    }

    /**
     * A missing key falls back to "{}", which parses to an empty map rather than null.
     */
    public static Map getAmazonUserConfig() {
        String json = preferences.getString("amazonUserConfig", "{}");
        return gson.fromJson(json, new StringMapTypeToken().getType());
    }

    public static String getCrunchyrollAuthToken() {
        return preferences.getString("crunchyrollAuthToken", "");
    }

    /**
     * The stored choice wins only if it is non-empty and still a key of the accounts map;
     * otherwise the first key in the parsed map's iteration order is used, or null when the map is
     * empty. For example, a stored "x" with accounts {"a": ...} returns "a".
     */
    public static String getDefaultProvider() {
        String defaultProvider = preferences.getString("providerDefault", "");
        if (defaultProvider.length() != 0 && getProviderAccountsMap().containsKey(defaultProvider)) {
            return defaultProvider;
        }
        return (String) getProviderAccountsMap().keySet().stream().findFirst().orElse(null);
    }

    // Not getUserId(): a static method of that name cannot hide the framework's hidden ContextWrapper.getUserId().
    public static String getAppUserId() {
        // Null only before onCreate has stored an id; after that it holds a UUID string.
        return preferences.getString("userId", null);
    }

    public static Map getProviderAccountsMap() {
        String json = preferences.getString("providerAccountsMap", "{}");

        // Written by setProviderAccountsMap as JSON, and parsed again on every call.
        return gson.fromJson(json, new ProviderAuthInfoMapTypeToken().getType());
    }

    /**
     * A missing icon falls back to the default path, but a stored empty icon is routed through the
     * catch and yields the placeholder pair. For example, nickname "nick" with icon "" gives
     * ("...", "General/Alien.svg").
     */
    public static ValueHolder getUserInfo() {
        try {
            String nickname = preferences.getString("userNickname", "");
            String userIcon = preferences.getString("userIcon", "General/Alien.svg");
            String userId = preferences.getString("userId", null);

            if (userIcon.length() == 0) {
                throw new NullPointerException();
            }
            return new ValueHolder(nickname, userIcon);
        } catch (NullPointerException e) {
            return new ValueHolder("...", "General/Alien.svg");
        }
    }

    public static int getUserPartyFailCount() {
        // The count is stored as a string, so a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(preferences.getString("statUserPartyFailCount", "0"));
    }

    public static void setProviderAccountsMap(Map map) {
        // Each save also sets a launch flag to true; the two values go through separate edits.
        preferences.edit().putBoolean("hasLaunchedNetflix", true).apply();
        preferences.edit().putString("providerAccountsMap", gson.toJson(map)).apply();
    }

    public static void setDebugMode(boolean enableLogging) {
        // The expiry is the current time in seconds plus 259200 (three days): a call at N seconds
        // stores N + 259200, which initRemoteLogger compares against the current second.
        preferences.edit().putBoolean("debugMode", enableLogging)
                .putInt("debugExpireTime", (int) (System.currentTimeMillis() / 1000 + 3 * 24 * 60 * 60)).apply();
    }

    public static void setUserPartyFailCount(int value) {
        preferences.edit().putString("statUserPartyFailCount", String.valueOf(value)).apply();
    }

    /**
     * Both this and packagePrefix must be non-empty for getPackageName to ever return the
     * override.
     */
    public String packageOverride = null;
    public String packagePrefix = null;

    /**
     * Returns the override only when some frame on the current call stack belongs to a class whose
     * name starts with packagePrefix. For example, with prefix "com.lib." a call made from
     * com.lib.Foo gets the override, while other callers get the real package name. The stack is
     * walked on every call.
     */
    @Override
    public final String getPackageName() {
        if (packageOverride == null || packageOverride.isEmpty() || packagePrefix == null || packagePrefix.isEmpty()) {
            return super.getPackageName();
        }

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

    /**
     * "permId" is added only when a user id exists; the OS and the fixed version 470 are always
     * sent as strings. Callers in onCreate catch the exception and report it, so startup
     * continues.
     */
    public static void updateFreshchatUserProperties() throws MethodNotAllowedException {
        HashMap<String, String> properties = new HashMap<>();

        if (getAppUserId() != null) {
            properties.put("permId", getAppUserId());
        }
        properties.put("deviceOs", "Android");

        properties.put("appVersion", String.valueOf(470));

        Freshchat.getInstance(instance.getApplicationContext()).setUserProperties(properties);
    }

    /**
     * Needs remoteConfig, so it can only run after onCreate.
     */
    public final void initRemoteLogger() {
        // Parsing yields null if the remote value is empty, which is treated as an empty allow
        // list below.
        List<String> userIdAllowList = new Gson().fromJson(remoteConfig.getString("logging_allowed_user_ids"), new StringListTypeToken().getType());

        // Logging is on if the user id is in the remote allow list, or if debug mode is set and
        // its expiry is still in the future. With the default expiry of 0, the debug flag alone
        // never enables logging.
        boolean allowLogging = (userIdAllowList != null && userIdAllowList.contains(getAppUserId())) || (preferences.getInt("debugExpireTime", 0) > System.currentTimeMillis() / 1000 && preferences.getBoolean("debugMode", false));
        RemoteLogger.init(getApplicationContext(), allowLogging);
    }

    public RecaptchaTasksClient recaptchaClient = null;

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;

        gson = new Gson();
        // Must come before the user id check, since getAppUserId() reads from this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored id that is missing or does not parse as a UUID is replaced, so everything later
        // in onCreate that reads getAppUserId() sees a well-formed UUID.
        boolean hasValidUserId = false;
        if (getAppUserId() != null) {
            try {
                UUID.fromString(getAppUserId());
                hasValidUserId = true;
            } catch (IllegalArgumentException e) {
                // stored id is not a UUID, a new one is generated below
            }
        }
        if (!hasValidUserId) {
            String uuid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences immediately, so the getAppUserId() calls
            // further down already read the new value even before it is written to disk.
            preferences.edit().putString("userId", uuid).apply();
        }

        // Runs after the user id is settled; the user is attached to crash reports further down.
        SentryWrapper.initialize(this);

        // fetch the messaging token on the messaging executor
        // On a device FirebaseInitProvider has done this already (then it returns that app); Robolectric starts no providers.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The token arrives asynchronously in the listener; onCreate does not wait for it.
        messaging.getToken().addOnCompleteListener(new TaskCompleteListener2(1));

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Fetches within 3600 seconds of the last successful one return cached values instead of
        // going to the network.
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // These XML defaults apply until fetched values are activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Activation finishes asynchronously, so values read earlier in onCreate still come from
        // defaults or an earlier activation.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigListener(this, 2));


        // Handles config changes pushed while the app is running, in addition to the one-off fetch
        // above.
        remoteConfig.addOnConfigUpdateListener(new RemoteConfigUpdateListener(this));

        // init sessionTracking
        startCount = 0;
        startTimeMillis = System.currentTimeMillis();
        sessionId = UUID.randomUUID();

        CookieHandler.setDefault(CookieHandler.getDefault());

        // view inflation with the default font
        ArrayList interceptors = new ArrayList<>();
        // Views without their own fontPath attribute get this font.
        interceptors.add(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        ));
        // The list holds only the font interceptor, so it is the only one installed.
        ViewPump.init(ViewPump.builder().addInterceptor((Interceptor) interceptors.get(0)).setPrivateFactoryInjectionEnabled(true).setCustomViewInflationEnabled(true).build());


        Freshchat freshchatSdkInstance = null;
        FreshchatConfig config = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        config.setDomain("msdk.freshchat.com");
        // Gallery and camera attachments are turned off in the chat UI.
        config.setGallerySelectionEnabled(false);
        config.setCameraCaptureEnabled(false);

        freshchatSdkInstance = Freshchat.getInstance(getApplicationContext());
        // Must come before updateFreshchatUserProperties below, which uses the same SDK instance.
        freshchatSdkInstance.init(config);

        // Initialize analytics
        TelemetryItem item = TelemetryReporter.createItem(TelemetryEventType.APP_LAUNCH).build();
        // One launch event is reported each time the process starts.
        TelemetryReporter.getInstance().report(item);

        // Done before the selected-provider event is posted further down.
        Provider.registerProviderClasses();

        User user = new User();
        // The id is the UUID ensured at the top of onCreate.
        user.setId(getAppUserId());
        Sentry.setUser(user);

        try {
            // Any failure is printed and sent to Sentry, but startup continues.
            updateFreshchatUserProperties();
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

        {
            SharedPreferences.OnSharedPreferenceChangeListener debugOnSharedPreferenceChangeListener = (sharedPreferences, key) -> {
                // Any key with this prefix triggers the debug helper, not just one exact key.
                if (key.startsWith("statDebugEnabled")) {
                    DebugHelper.onDebugPreferenceChanged();
                }
            };

            preferences.registerOnSharedPreferenceChangeListener(debugOnSharedPreferenceChangeListener);
        }

        {
            SharedPreferences.OnSharedPreferenceChangeListener isIntercomUserOnSharedPreferenceChangeListener = (sharedPreferences, key) -> {
                // Properties are re-sent only when the flag becomes true; switching it to false
                // does nothing here.
                if (key.equals("userIsIntercomUser")) {
                    boolean isIntercomUser = sharedPreferences.getBoolean("userIsIntercomUser", false);
                    if (isIntercomUser) {
                        try {
                            updateFreshchatUserProperties();
                        } catch (MethodNotAllowedException e) {
                            e.printStackTrace();
                            Sentry.captureException(e);
                        }
                    }
                }
            };

            preferences.registerOnSharedPreferenceChangeListener(isIntercomUserOnSharedPreferenceChangeListener);
        }
        // The static listeners registered here stay reachable for the whole process because static
        // fields hold them.
        preferences.registerOnSharedPreferenceChangeListener(userIdListener);
        preferences.registerOnSharedPreferenceChangeListener(userSettingsListener);


        // Get the Android Context
        Context androidContext = this.getApplicationContext();

        // Initialize notification channels for Android >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // General
            String channelNative = androidContext.getString(R.string.notification_channel_name_default);
            String channelDescription = androidContext.getString(R.string.notification_channel_description_default);
            // Channels exist only from API 26 on, so older devices skip this block.
            NotificationChannel defaultChannel = NotificationChannels.createSystemMessageChannel(channelNative);
            defaultChannel.setDescription(channelDescription);

            // Register the channel with the system
            NotificationManager nnotificationManager = androidContext.getSystemService(NotificationManager.class);
            // Creating a channel that already exists updates only its name and description, so
            // repeating this on each start is harmless.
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
        PostHogSessionReplayConfig sessionReplayConfig = new PostHogSessionReplayConfig();
        // Session replay records screenshots with images and text inputs left unmasked.
        sessionReplayConfig.setMaskAllImages(false);
        sessionReplayConfig.setMaskAllTextInputs(false);
        sessionReplayConfig.setScreenshot(true);

        PostHogAndroidConfig config2 = new PostHogAndroidConfig(
                getString(R.string.posthog_key),
                getString(R.string.posthog_host)
        );

        config2.setCaptureDeepLinks(true);
        config2.setCaptureApplicationLifecycleEvents(true);
        // Events are batched and sent once 20 are queued.
        config2.setFlushAt(20);
        config2.setCaptureScreenViews(true);
        config2.setSessionReplayConfig(sessionReplayConfig);
        config2.setSessionReplay(true);

        // Setup must precede the identify call below.
        PostHogAndroid.Companion.setup(getApplicationContext(), config2);

        // user properties sent with identify
        Map groupAttributes = new HashMap<>();
        // The value is this launch's time in milliseconds as a string; the region is the default
        // locale's country code, which may be empty.
        groupAttributes.put("timestamp_first_identify", String.valueOf(System.currentTimeMillis()));
        groupAttributes.put("region", Locale.getDefault().getCountry());

        String distinctId = getAppUserId();
        // A changed id sends "$identify" with these properties; an unchanged id only sends them
        // as "$set", which avoids re-identifying on every launch.
        PostHog.Companion.identify(distinctId, groupAttributes, null);

        // Subscribed before the post below, so the startup event also reaches the provider update.
        EventBus.getInstance().subscribe(SelectedProviderChangeEvent.class, event -> {
            DelphaiService.updateProvider();
        });
        // Posted only when an account exists; each call re-parses the accounts map.
        if (getDefaultProvider() != null) {
            EventBus.getInstance().post(new SelectedProviderChangeEvent(getDefaultProvider(), "", false, false));
        }
        // set up push subscribes
        long seed = getAppUserId() != null ? getAppUserId().hashCode() : System.currentTimeMillis();
        // nextInt(12 * 120) gives 0 to 1439, so each user is put into one of 1440 numeric topics,
        // the same one on every launch.
        String timeDiff = String.valueOf(new Random(seed).nextInt(12 * 120));
        FirebaseMessaging topicMessaging = FirebaseMessaging.getInstance();
        // The subscription result is delivered asynchronously to the listener.
        topicMessaging.subscribeToTopic(timeDiff).addOnCompleteListener(new TaskCompleteListener2(2));
    }
}
