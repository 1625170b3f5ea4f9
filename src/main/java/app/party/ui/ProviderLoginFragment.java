/*
 * Shows a provider's login page in a web view, building the provider-specific web view client by
 * reflection and reporting the screen view to telemetry. The provider and hub flag travel in the
 * fragment arguments set by newInstance. They are read back in onAttach, which runs before
 * onViewCreated uses the provider. The client receives callbacks that run playback on the UI
 * thread, forward events to EventConsumer2 kind 3 and clear through PartyListClearer kind 3.
 */
package app.party.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.aldevel.android.R;
import com.aldevel.android.telemetry.model.TelemetryItem;

import app.streaming.ResultCallback;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;
import handlers.PartyListClearer;
import provider.Provider;
import provider.ProviderWebViewClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class ProviderLoginFragment extends BaseFragment {

    /**
     * Read from the arguments in onAttach. Both onAttach and onViewCreated dereference it.
     */
    public Provider provider;
    /**
     * Set only when the attaching context is a FragmentActivity.
     */
    public FragmentActivity activity;
    public WebView webView;
    public boolean isInHub;

    /**
     * Stores the provider as a Serializable argument so it is restored with the fragment's
     * arguments on recreation.
     */
    public static ProviderLoginFragment newInstance(Provider provider, boolean isInHub) {
        ProviderLoginFragment fragment = new ProviderLoginFragment();
        Bundle args = new Bundle();
        args.putSerializable("provider", provider);
        args.putBoolean("is_in_hub", isInHub);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }

        if (getArguments() != null) {
            this.provider = (Provider) getArguments().getSerializable("provider");
            this.isInHub = getArguments().getBoolean("is_in_hub");
        }

        TelemetryItemBuilder builder = TelemetryReporter.createItem(
                TelemetryEventType.PAGE_VIEW
        );
        // The page name is the provider id lowercased with an English locale, so id ABC reports
        // abc_login_screen regardless of the device language.
        builder.recordPage(
                this.provider.getUpperCaseId().toLowerCase(Locale.ENGLISH)
                        + "_login_screen"
        );
        TelemetryItem item = builder.build();
        TelemetryReporter.getInstance().report(item);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_provider_login, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setHeaderTitle(provider.name);
        this.setBackEnabled(true);

        webView = view.findViewById(R.id.webview);

        // The provider supplies both the class passed to the playback consumer and the web view
        // client class to instantiate.
        Class clientClass = provider.getClientClass();
        Class webViewClientClass = provider.getWebViewClientClass();

        ProviderWebViewClient client;

        try {
            // The client class must declare a public constructor taking a WebView, a BiConsumer
            // and two Consumers in that order, since getConstructor finds only public ones.
            Constructor constructor = webViewClientClass.getConstructor(
                    WebView.class,
                    BiConsumer.class,
                    Consumer.class,
                    Consumer.class
            );
            client = (ProviderWebViewClient) constructor.newInstance(
                    webView,
                    new ViewableEventConsumer(this, clientClass),
                    new EventConsumer2(this, 3),
                    new PartyListClearer(3)
            );
        } catch (NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException e) {
            // On failure the web view is left unconfigured and no page loads.
            e.printStackTrace();
            return;
        }

        // Colour 0 is fully transparent, letting the layout show behind the page.
        webView.setBackgroundColor(0);
        // JavaScript and DOM storage are turned on before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);

        // The logged-out state and session clearing are applied after the client is attached and
        // before any URL loads, so the login page starts logged out.
        webView.setWebViewClient(client);
        client.debugLogging = false;
        client.setLoggedOut(true);
        client.clearSession();

        // A "dynamic" login URL is resolved asynchronously by the client
        if (!provider.getLoginUrl().equalsIgnoreCase("dynamic")) {
            // Any value other than dynamic, in any letter case, is loaded directly as the login
            // URL.
            webView.loadUrl(provider.getLoginUrl());
        } else {
            // The future's result is handled by ResultCallback kind 7.
            client.createFuture().handle(new ResultCallback(this, 7));
        }
    }
}
