/*
 * Hosts a party playback screen that pairs an ExoPlayer-backed PlayerView with a
 * JavaScript-enabled WebView, and manages fullscreen control visibility. onCreateView inflates the
 * layout and builds the binding. onViewCreated then creates the player, wires the WebView bridge,
 * builds the provider client named in the arguments and starts its default request, whose result
 * goes to ProviderResultHandler. Resume and touches schedule autoHideTask on the shared Handler,
 * which hides the bar and later runs hideControlsTask for immersive mode, while pause brings the
 * controls back. onDestroyView releases the player and drops the binding.
 */
package app.party.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.aldevel.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import binding.FragmentPartyBinding;
import app.webplayer.VideoBridge;
import provider.ProviderClient;

public class PartyFragment extends Fragment {
    public FragmentPartyBinding binding;
    /**
     * Created reflectively in onViewCreated from the class passed in the arguments; it stays null
     * if construction throws.
     */
    public ProviderClient provider;
    public ExoPlayer player;
    public WebView webView;
    public PlayerView playerView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * all control tasks are posted to it.
     */
    public final Handler handler = new Handler();
    /**
     * The tasks are single final instances because removeCallbacks matches by reference; posting a
     * new object each time would leave earlier posts uncancellable.
     */
    public final ControlsRunnable hideControlsTask = new ControlsRunnable(this, 0);
    public final ControlsTouchListener touchListener = new ControlsTouchListener(this, 0);
    public final ControlsRunnable showControlsTask = new ControlsRunnable(this, 1);
    public final ControlsRunnable autoHideTask = new ControlsRunnable(this, 2);

    /**
     * Returns null when the fragment is detached or its host is not an AppCompatActivity, which is
     * why every caller null-checks before show or hide.
     */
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
        // missingId follows whichever lookup is in progress, so the exception names the first
        // missing view: webView if it is absent, otherwise player_view.
        int missingId = webViewId;
        WebView webView = (WebView) inflated.findViewById(webViewId);
        if (webView != null) {
            int playerViewId = R.id.player_view;
            missingId = playerViewId;
            PlayerView playerView = (PlayerView) inflated.findViewById(playerViewId);
            if (playerView != null) {
                // The cast requires the layout's root view to be a FrameLayout.
                FrameLayout root = (FrameLayout) inflated;
                this.binding = new FragmentPartyBinding(root, webView, playerView, 17);
                return root;
            }
        }

        // A missing view fails here, before onViewCreated could read a binding built from null
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is released and cleared so that a later onViewCreated builds a fresh one. The
        // binding is dropped because its views belong to the destroyed hierarchy.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        this.binding = null;
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            // FLAG_LAYOUT_NO_LIMITS is set in onResume; clearing it and restoring visible system UI
            // undoes fullscreen while paused.
            this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Cancelling the pending hide keeps immersive mode from being reapplied after the window
        // was restored, and the show task 300 ms later shows the action bar again.
        this.handler.removeCallbacks(this.hideControlsTask);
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
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Removing before posting leaves at most one pending auto-hide. It runs 100 ms after
        // resume, hides the bar and queues immersive mode 300 ms later, about 400 ms after resume
        // in total.
        this.handler.removeCallbacks(this.autoHideTask);
        this.handler.postDelayed(this.autoHideTask, 100);
    }


    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = getContext();
        DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(context);
        // Limits video track selection to 1333000 bits per second and prefers English audio
        // tracks.
        builder.setMaxVideoBitrate(1333000);


        String[] languages = new String[]{"en"};
        builder.setPreferredAudioLanguages(languages);

        // Build track selection params
        DefaultTrackSelector.Parameters params = builder.build();

        // Create the track selector with the params
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(params);

        ExoPlayer.Builder builder2 = new ExoPlayer.Builder(context);

        // The builder can build only once, so every configuration has to come before build().
        builder2.setTrackSelector(trackSelector);

        // Build the ExoPlayer instance
        ExoPlayer exoPlayer = builder2.build();

        // Store reference
        this.player = exoPlayer;

        // Set up PlayerView with ExoPlayer
        PlayerView playerViewBinding = (PlayerView) binding.secondaryView;
        this.playerView = playerViewBinding;
        playerViewBinding.setPlayer(exoPlayer);

        // Playback starts as soon as a source is ready. CLOSEST_SYNC moves seeks to the nearest
        // sync frame, trading exact position for faster seeking.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.setSeekParameters(SeekParameters.CLOSEST_SYNC);



        WebView webViewBinding = (WebView) binding.primaryView;
        this.webView = webViewBinding;
        WebSettings webSettings = webViewBinding.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        VideoBridge bridge = new VideoBridge();
        bridge.player = exoPlayer;
        // Scripts in the loaded page reach the bridge as the global __bridge object, and the
        // bridge drives the same player instance built above.
        this.webView.addJavascriptInterface(bridge, "__bridge");
        this.webView.evaluateJavascript("", new JsResultCallback(0));

        Bundle args = this.getArguments();
        // getArguments() must be non-null and carry the viewable id, the provider client class and
        // the credentials map under these keys.
        String mediaId = args.getString("com.aldevel.android.fragments.PartyFragment.ARG_VIEWABLE_ID");
        Class providerClientClass = (Class) args.getSerializable("com.aldevel.android.fragments.PartyFragment.ARG_PROVIDER_CLASS");
        HashMap credentials = (HashMap) args.getSerializable("com.aldevel.android.fragments.PartyFragment.ARG_PROVIDER_CREDENTIALS");

        try {
            // The provider class needs a public constructor taking a Context. Any reflection
            // failure is only printed, which leaves provider null and sends no request.
            Constructor constructor = providerClientClass.getConstructor(Context.class);
            Object clientInstance = constructor.newInstance(this.getContext());
            this.provider = (ProviderClient) clientInstance;
            // The default request's result or error is handed to ProviderResultHandler together
            // with the media id.
            this.provider.sendDefaultRequest(credentials).handle(new ProviderResultHandler(this, mediaId, 0));
        } catch (NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // Touches on the player view restart the auto-hide timer through the fragment's touch
        // listener.
        this.playerView.setOnTouchListener(touchListener);
    }

}
