/*
 * Builds provider descriptions from remote config keys and links each provider id to its client
 * and web view client classes by reflection. loadProviders reads the list of ids and calls
 * fetchProvider for each one, which reads keys for that id, derives feature flags from a status
 * number and returns null on any failure. registerProviderClasses fills the two static class maps
 * from that list, and getClientClass, getWebViewClientClass and getHubId work only after it has
 * run for the id. Equality and hashing are based on the id.
 */
package provider;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import events.EventBus;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;

import io.sentry.Sentry;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class Provider implements Serializable {
    // Basic info we need about a provider
    public String id;
    public String name;
    public boolean creditEnabled;
    public boolean recapEnabled;
    public boolean premiumOnly;
    public String loginUrl;
    public int minVersionCode;
    /**
     * Transient, so serialization skips it and a deserialized Provider has it null.
     */
    public transient StorageReference iconRef;
    public int color;

    /**
     * Static maps keyed by the lowercased id, shared by all instances and filled only by
     * registerProviderClasses.
     */
    public static final HashMap<String, Class> clientClasses = new HashMap<String, Class>();
    public static final HashMap<String, Class> webViewClientClasses = new HashMap<String, Class>();

    public String getLoginUrl() {
        Log.v("provider", "getLoginUrl " + name + " " + loginUrl);
        return loginUrl;
    }

    /**
     * Parses the providers_all config value as a JSON list of ids through ProviderListToken. A
     * null parse yields an empty list, and ids whose fetch returns null are left out while the
     * rest keep their config order.
     */
    public static ArrayList<Provider> loadProviders() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String providerJson = firebaseRemoteConfig.getString("providers_all");
        Log.v("provider", "providers" + providerJson);
        List<String> providerIds = new Gson().fromJson(providerJson, new ProviderListToken().getType());

        ArrayList<Provider> providers = new ArrayList<>();
        if (providerIds == null) {
            return providers;
        }
        for (String id : providerIds) {
            Provider provider = Provider.fetchProvider(id);
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * Get the currently selected provider
     *
     * @return Provider
     */
    public static Provider getSelectedProvider() {
        // Takes the id from the last SelectedProviderChangeEvent held by the event bus and builds
        // a fresh Provider from remote config, so each call reads the config again.
        String id = ((SelectedProviderChangeEvent) EventBus.getInstance().getLastEvent(SelectedProviderChangeEvent.class)).getProviderId();
        return fetchProvider(id);
    }

    public static Provider fetchProvider(String id) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Declared before the try so the catch block can report whatever was read before the
        // failure; values read later stay null.
        String name = null;
        Long status = null;
        String iconUrl = null;
        Integer color = null;
        String loginUrl = null;

        try {
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            // Every key is the id lowercased with the English locale plus a suffix; for example id
            // ABC reads abc_name, abc_status and the other abc_ keys.
            name = firebaseRemoteConfig.getString(id.toLowerCase(Locale.ENGLISH) + "_name");
            status = firebaseRemoteConfig.getLong(id.toLowerCase(Locale.ENGLISH) + "_status");

            int minVersionCode = (int) firebaseRemoteConfig.getLong(id.toLowerCase(Locale.ENGLISH) + "_min_version_code");
            iconUrl = firebaseRemoteConfig.getString(id.toLowerCase(Locale.ENGLISH) + "_icon_url");
            StorageReference iconRef = firebaseStorage.getReferenceFromUrl(iconUrl);
            color = (int) firebaseRemoteConfig.getLong(id.toLowerCase(Locale.ENGLISH) + "_color");
            loginUrl = firebaseRemoteConfig.getString(id.toLowerCase(Locale.ENGLISH) + "_login_url");

            // Status 4 turns on both features and premiumOnly. Otherwise bit 0x01 enables recap
            // and bit 0x02 enables credit: 3 gives both without premium, 6 gives credit only
            // (6&2=2, 6&1=0), and 4 gives both with premium although neither bit is set.
            boolean recapEnabled = status == 4 || (status & 0x01) != 0;
            boolean creditEnabled = status == 4 || (status & 0x02) != 0;
            boolean premiumOnly = status == 4;

            Provider provider = new Provider();
            provider.id = id;
            provider.name = name;
            // The recap bit is stored in recapEnabled and the credit bit in creditEnabled.
            provider.creditEnabled = creditEnabled;
            provider.recapEnabled = recapEnabled;
            provider.premiumOnly = premiumOnly;
            provider.minVersionCode = minVersionCode;
            provider.iconRef = iconRef;
            provider.color = color;
            provider.loginUrl = loginUrl;

            return provider;
        } catch (Exception ex) {
            // The exception goes to Sentry, with the partial values attached through
            // ProviderStatusEvent, only when the last config fetch succeeded; on both paths the
            // caller gets null.
            if (firebaseRemoteConfig.getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
                ProviderStatusEvent pse = new ProviderStatusEvent(
                        id,
                        name,
                        status,
                        iconUrl,
                        color,
                        loginUrl
                );
                Sentry.configureScope(pse);
                Sentry.captureException(ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Dynamically loads all providers into the provider map
     * Example: if a provider has an ID of Disney, the package name is as follows:
     * com.aldevel.android.provider.disney for the package
     * The two classes within this package would be named
     * DisneyClient and DisneyWebViewClient
     */
    public static void registerProviderClasses() {
        for (Provider provider: loadProviders()) {
            try {
                // Capitalises the lowercased id. For example id abc loads
                // com.aldevel.android.provider.abc.AbcClient and AbcWebViewClient and stores both
                // under the key abc.
                String clazzName = provider.getUpperCaseId().toLowerCase(Locale.ENGLISH).substring(0, 1).toUpperCase(Locale.ENGLISH)
                        + provider.getUpperCaseId().toLowerCase(Locale.ENGLISH).substring(1);
                Class<?> loadedClass = Class.forName("com.aldevel.android.provider." + provider.getUpperCaseId().toLowerCase(Locale.ENGLISH) + "." + clazzName + "Client");
                clientClasses.put(provider.getUpperCaseId().toLowerCase(Locale.ENGLISH), loadedClass);
                loadedClass = Class.forName("com.aldevel.android.provider." + provider.getUpperCaseId().toLowerCase(Locale.ENGLISH) + "." + clazzName + "WebViewClient");
                webViewClientClasses.put(provider.getUpperCaseId().toLowerCase(Locale.ENGLISH), loadedClass);
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        }
    }

    public ShapeableImageView createIconView(Context context) {
        boolean cacheEnabled = creditEnabled || recapEnabled;
        ShapeableImageView iconImageView = new ShapeableImageView(context);

        // Glide loads the icon from the storage reference into the view asynchronously, so the
        // view is returned before the image appears.
        Glide
                .with(context)
                .load(iconRef)
                .into(iconImageView);

        iconImageView.setBackgroundColor(color);
        // The corners are rounded with the small corner radius resource, and the view is a fixed
        // square of the size_medium_large dimension.
        float radius = iconImageView.getResources().getDimension(R.dimen.corner_radius_sm);

        iconImageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, radius).build());

        int squareSize = (int) iconImageView.getResources().getDimension(R.dimen.size_medium_large);
        final var marginLayoutParams = new ViewGroup.MarginLayoutParams(squareSize, squareSize);
        // The margin params are wrapped as LinearLayout params, so the view is sized for a
        // LinearLayout parent.
        iconImageView.setLayoutParams(new LinearLayout.LayoutParams(marginLayoutParams));
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iconImageView;
    }

    /**
     * Get a user friendly string id (all caps)
     * @return uppercase string id
     */
    public String getUpperCaseId() {
        return id.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Gets the ProviderClient class for the current provider
     * @return the client class
     */
    public Class getClientClass() {
        // The lookup key is the lowercased id, which matches registerProviderClasses; if that has
        // not run for this id, this throws IllegalArgumentException.
        Class clientClass = clientClasses.get(getUpperCaseId().toLowerCase(Locale.ENGLISH));

        if (clientClass == null) {
            throw new IllegalArgumentException("Provider id is not known");
        }

        return clientClass;
    }

    /**
     * Gets the WebViewClient class for the current provider
     * @return the web view client class
     */
        public Class getWebViewClientClass() {
        Class webViewClientClass = webViewClientClasses.get(getUpperCaseId().toLowerCase(Locale.ENGLISH));

        if (webViewClientClass == null) {
            throw new IllegalArgumentException("Provider id is not known");
        }

        return webViewClientClass;
    }

    /**
     * Gets the hub id for the current provider
     * @return the hub id, or "1" if it cannot be read
     */
    public String getHubId() {
        // Asks for a public getHubViewableId with no parameters and invokes it with a null
        // receiver, so it has to be static. Reflection errors are printed and keep the default,
        // but an unregistered id still throws from getClientClass.
        String hubId = "1";

        Class clientClass = getClientClass();

        try {
            Method hubMethod = clientClass.getMethod("getHubViewableId", null);

            try {
                hubId = (String) hubMethod.invoke(null, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }

        return hubId;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnValue = false;
        if (object == null) {
            return false;
        }

        if (object == this) {
            return true;
        }

        if (!(object instanceof Provider)) {
            return false;
        } else {
            Provider provider = (Provider) object;
            // Two providers are equal when their ids are equal as strings; all other fields are
            // ignored.
            returnValue = provider.id.equals(this.id);
        }

        return returnValue;
    }

    @Override
    public int hashCode() {
        // Hashes the id uppercased with the English locale.
        return Objects.hash(getUpperCaseId());
    }
}
