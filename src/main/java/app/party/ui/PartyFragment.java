package app.party.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.L0_2;
import com.google.android.exoplayer2.M0_2;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.aldevel.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import binding.AccountManager;
import bridge.PlayerBridge;
import collect.DefaultStrategy;
import collect.ListFactories;
import collect.ListFactory;
import provider.CustomProvider;
import trackselection.PlayerTrackSelector;
import trackselection.SelectionParameters;
import trackselection.SelectionParametersBuilder;

/**
 * Fragment hosting the player view plus a WebView bridged to the same player; the three control
 * tasks share one Handler.
 */
public class PartyFragment extends Fragment {
    public AccountManager binding;
    public CustomProvider provider;
    public M0_2 player;
    public WebView webView;
    public PlayerView playerView;
    public final Handler handler = new Handler();
    public final ControlsRunnable hideControlsTask = new ControlsRunnable(this, 0);
    public final ControlsTouchListener touchListener = new ControlsTouchListener(this, 0);
    public final ControlsRunnable showControlsTask = new ControlsRunnable(this, 1);
    public final ControlsRunnable autoHideTask = new ControlsRunnable(this, 2);

    public final ActionBar getActionBar() {
        if (this.getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        } else {
            return null;
        }
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutId = R.layout.fragment_party;
        View inflated = layoutInflater.inflate(layoutId, viewGroup, false);
        int webViewId = R.id.webView;
        int missingId = webViewId;
        WebView webView = (WebView) ViewBindings.findChildViewById(inflated, webViewId);
        if (webView != null) {
            int playerViewId = R.id.player_view;
            missingId = playerViewId;
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(inflated, playerViewId);
            if (playerView != null) {
                FrameLayout root = (FrameLayout) inflated;
                // The binding is cleared in onDestroyView, so it is only usable between view
                // creation and destruction.
                this.binding = new AccountManager(root, webView, playerView, 17);
                return root;
            }
        }

        // Reports whichever view id was looked up last, so the error names the first child that
        // was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            // 512 is the window flag set in onResume; clearing it and restoring visible system UI
            // undoes fullscreen while paused.
            this.getActivity().getWindow().clearFlags(512);
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        this.handler.removeCallbacks(this.hideControlsTask);
        // A pending immersive re-hide is cancelled first so it cannot fire after the controls are
        // shown.
        this.handler.postDelayed(this.showControlsTask, 300L);
        ActionBar ab = this.getActionBar();
        if (ab != null) {
            ab.show();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            this.getActivity().getWindow().addFlags(512);
        }
        this.handler.removeCallbacks(this.autoHideTask);
        // Enters immersive mode 100 ms after resume through the auto-hide path.
        this.handler.postDelayed(this.autoHideTask, 100);
    }


    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = getContext();
        ListFactory factory = ListFactories.DEFAULT;
        DefaultStrategy strategy = DefaultStrategy.INSTANCE;

        Map map = new HashMap();
        Set set = new HashSet();

        SelectionParametersBuilder builder = new SelectionParametersBuilder(context);
        // Caps bitrate selection at 1,333,000 bps, about 1.33 Mbps, and sets English as the
        // preferred track language.
        builder.maxBitrate = 1333000;
        builder.applyDefaults();


        String[] languages = new String[]{"en"};
        builder.setPreferredLanguages(languages);

        // Build track selection params
        SelectionParameters params = new SelectionParameters(builder);

        // Create the track selector with the params
        Context context3 = getContext();
        PlayerTrackSelector trackSelector = new PlayerTrackSelector(context3);
        trackSelector.setParameters(params);

        Context context4 = getContext();
        q_2 builder2 = new q_2(context4);

        n rendererFactory = new n(trackSelector, 4);
        // The builder throws once s is set, so every configuration has to come before s is flipped
        // to true below.
        Assertions.checkState(!builder2.s);
        builder2.e = rendererFactory;

        Assertions.checkState(!builder2.s);
        builder2.s = true;

        // Build the ExoPlayer instance
        M0_2 exoPlayer = new M0_2(builder2);

        // Store reference
        this.player = exoPlayer;

        // Set up PlayerView with ExoPlayer
        PlayerView playerViewBinding = (PlayerView) binding.secondaryView;
        this.playerView = playerViewBinding;
        playerViewBinding.setPlayer(exoPlayer);

        exoPlayer.e(true);
        exoPlayer.h0(L0_2.c);



        WebView webViewBinding = (WebView) binding.primaryView;
        this.webView = webViewBinding;
        WebSettings webSettings = webViewBinding.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        PlayerBridge bridge = new PlayerBridge();
        bridge.player = exoPlayer;
        // Pages loaded in the WebView reach the player through the "__bridge" JavaScript object.
        this.webView.addJavascriptInterface(bridge, "__bridge");
        this.webView.evaluateJavascript("", new JsResultCallback(0));

        Bundle args = this.getArguments();
        // getArguments() must be non-null and hold all three keys; a missing provider class makes
        // getConstructor throw NullPointerException, which the catch below does not handle.
        String mediaId = args.getString("com.aldevel.android.fragments.PartyFragment.ARG_VIEWABLE_ID");
        Class providerClientClass = (Class) args.getSerializable("com.aldevel.android.fragments.PartyFragment.ARG_PROVIDER_CLASS");
        HashMap credentials = (HashMap) args.getSerializable("com.aldevel.android.fragments.PartyFragment.ARG_PROVIDER_CREDENTIALS");

        try {
            // The provider class needs a public constructor that takes a Context; reflection
            // failures are only logged, leaving provider null.
            Constructor constructor = providerClientClass.getConstructor(Context.class);
            Object clientInstance = constructor.newInstance(this.getContext());
            this.provider = (CustomProvider) clientInstance;
            this.provider.sendDefaultRequest(credentials).handle(new ResultCallback(this, mediaId, 0));
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        this.playerView.setOnTouchListener(touchListener);
    }

}
