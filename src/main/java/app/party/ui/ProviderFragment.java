/*
 * Fragment that shows a provider's site in a WebView with sliding side panels. When no accounts
 * are stored, it flips to the sign-in view. Otherwise it configures the WebView, builds the
 * provider's own web view client by reflection, and either loads the selected provider or, when no
 * account is stored for it, removes that account and switches provider. Panel animations run from
 * the current progress values toward their targets, and the event-bus subscriptions made in
 * onViewCreated follow the view lifecycle.
 */
package app.party.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.button.MaterialButton;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.provider.SetNetflixProfileGuidEvent;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import accounts.AccountManager;
import app.shim.ConsumingTouchListener;
import events.EventBus;
import app.listeners.ErrorListener;
import handlers.PartyListClearer;
import provider.ConsoleLogChromeClient;
import provider.Provider;
import provider.ProviderWebViewClient;
import tasks.DeferredRunnable;
import app.core3.FragmentNav;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class ProviderFragment extends Fragment {

    public Activity activity;
    public ProviderWebViewClient webClient;
    public AppCompatImageView logoView;
    public LinearLayout leftPanel, rightPanel, touchPanel;
    public ViewSwitcher viewSwitcher;

    public float leftOffset;
    public int state;
    public float leftProgress;
    public float rightOffset, rightProgress;
    public WebView webView;
    public boolean visible = true;
    public BiConsumer loginCallback;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final View onCreateView(
            @NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstance
    ) {
        return inflater.inflate(R.layout.fragment_provider, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWebView(view);

        leftPanel = view.findViewById(R.id.leftPanel);
        touchPanel = view.findViewById(R.id.touchPanel);
        rightPanel = view.findViewById(R.id.rightPanel);
        logoView = view.findViewById(R.id.partyLogoView);

        touchPanel.setOnTouchListener(new ProviderTouchListener(this, 0));


        // The offsets and progress values are all set in this pass. The DeferredRunnable posted to
        // touchPanel runs only after onViewCreated returns, so it sees all of them.
        leftOffset = getResources().getDimension(R.dimen.intercomSpacingLarge);
        rightOffset = getResources().getDimension(R.dimen.secondaryButtonSize);
        touchPanel.post(new DeferredRunnable(this, 5));

        // Left starts at 1 and right at 0. animateLeftPanel(true) heads to 0 while
        // animateRightPanel(true) heads to 1, so the two progress values run in opposite senses.
        leftProgress = 1.0f;
        rightProgress = 0.0f;

        rightPanel.setOnTouchListener(new ConsumingTouchListener(2));
        rightPanel.setOnClickListener(new ProviderClickListener(this, 0));
        logoView.setOnTouchListener(new ConsumingTouchListener(2));
        logoView.setOnClickListener(new ProviderClickListener(this, 1));


        // All subscriptions end with this view; the next view subscribes again.
        EventBus.getInstance().subscribe(getViewLifecycleOwner(), SelectedProviderChangeEvent.class, new ProviderEventHandler(this, view, 1));
        EventBus.getInstance().subscribe(getViewLifecycleOwner(), HubFragmentPageChangeEvent.class, new HubEventConsumer(this, 0));
        EventBus.getInstance().subscribe(getViewLifecycleOwner(), SelectedProviderLoadingEvent.class, new HubEventConsumer(this, 1));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Activity Result API requires registration before the fragment is started, which is
        // why it happens in onCreate.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ErrorListener(9));
    }

    public final void setupWebView(@NonNull View view) {
        Provider selectedProvider = Provider.getSelectedProvider();
        viewSwitcher = view.findViewById(R.id.authViewSwitcher);
        webView = view.findViewById(R.id.webview);

        // An empty account map switches to the sign-in child and wires its button, and the WebView
        // is then left unconfigured.
        if (((Map) AccountManager.getInstance().accounts).isEmpty()) {
            viewSwitcher.showNext();
            MaterialButton authButton = view.findViewById(R.id.authPlayerButton);
            authButton.setOnClickListener(new ProviderClickListener(this, 2));
        } else {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            // The default identity is a mobile browser; the provider check below replaces it with
            // a desktop one for a single id.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 12_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0 Mobile/15E148 Safari/604.1");

            try {
                // The selected provider's client class must have a public constructor taking
                // WebView, BiConsumer, Consumer and Consumer, in that order; the three callbacks
                // are passed in the same order.
                final var loginCallback = new PlayRequestHandler(this, 2);
                final var platformLoginCallback = new PartyListClearer(1);
                final var errorCallback = new HubEventConsumer(this, 2);

                // the web view client class depends on the selected provider
                final Constructor constructor = Provider.getSelectedProvider()
                                         .getWebViewClientClass()
                                         .getConstructor(WebView.class, BiConsumer.class, Consumer.class, Consumer.class);
                this.webClient = (ProviderWebViewClient) constructor
                                         .newInstance(this.webView, loginCallback, platformLoginCallback, errorCallback);
            } catch (final NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException e) {
                // On any reflection failure the trace is printed and the method returns. The
                // client, chrome client, loading, touch listener and the global subscription below
                // are then all skipped.
                e.printStackTrace();
                return;
            }
            webView.setWebViewClient(this.webClient);
            // Ids are compared case-insensitively, so any casing of that id gets the desktop
            // identity.
            if (selectedProvider.getUpperCaseId().equalsIgnoreCase("netflix")) {
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Safari/537.36");
            }
            webView.setWebChromeClient(new ConsoleLogChromeClient(this.webClient));
            // The logged-out flag is cleared before loading. Accounts are keyed by the provider's
            // upper-case id; with no entry for the selected provider, loadProviderState removes it
            // and switches away instead of loading.
            webClient.setLoggedOut(false);
            // load the provider when an account is stored for it, otherwise reset the selected provider
            if (((Map) AccountManager.getInstance().accounts).containsKey(selectedProvider.getUpperCaseId())) {
                if (webClient != null) {
                    webClient.loadProvider(selectedProvider);
                }
            } else {
                loadProviderState();
            }
            webView.setOnTouchListener(new ProviderTouchListener(this, 1));
        }

        // Unlike the view-lifecycle subscriptions, this one is global. It is added again on every
        // call that gets here, including calls through the sign-in branch.
        EventBus.getInstance().subscribeGlobal(SetNetflixProfileGuidEvent.class, new PartyListClearer(0));
    }

    public final void loadProviderState() {
        // drop the stored account of the selected provider and switch to the default provider, if any
        AccountManager accountManager = AccountManager.getInstance();
        Provider selectedProvider = Provider.getSelectedProvider();
        ((Map) accountManager.accounts).remove(selectedProvider.getUpperCaseId());
        // The account removed just above is already gone from the map stored here, and the default
        // provider is asked for only afterward.
        AldevelApplication.setProviderAccountsMap((Map) accountManager.accounts);
        String newProviderId = AldevelApplication.getDefaultProvider();
        if (newProviderId != null) {
            // The event carries the new default id and the id selected at the time it is posted.
            // With no default, the content area is replaced by ServicesFragment.
            EventBus.getInstance().post(new SelectedProviderChangeEvent(
                    newProviderId, Provider.getSelectedProvider().getUpperCaseId(), false, true));
        } else {
            FragmentNav.replace(getActivity(), R.id.content,
                                 ServicesFragment.newInstance(R.id.content, false));
        }
    }

    public final void animateRightPanel(final boolean open) {
        // Animates from the current rightProgress over 200 ms, to 1 when opening and to 0 when
        // closing; AlphaUpdateListener kind 1 receives each value.
        ValueAnimator variableAnimator = ValueAnimator.ofFloat(rightProgress, open ? 1.0f : 0.0f);
        variableAnimator.addUpdateListener(new AlphaUpdateListener(this, 1));
        variableAnimator.setInterpolator(new DecelerateInterpolator());
        variableAnimator.setDuration(200);
        variableAnimator.start();
    }

    // Method to trigger left panel animation
    public final void animateLeftPanel(final boolean isOpening) {
        // The inverse of the right panel: from the current leftProgress, opening heads to 0 and
        // closing to 1; AlphaUpdateListener kind 0 receives each value.
        ValueAnimator variableAnimator = ValueAnimator.ofFloat(leftProgress, isOpening ? 0.0f : 1.0f);
        variableAnimator.addUpdateListener(new AlphaUpdateListener(this, 0));
        variableAnimator.setInterpolator(new DecelerateInterpolator());
        variableAnimator.setDuration(200);
        variableAnimator.start();
    }
}
