/*
 * Overlay controls for the shared ExoPlayer from TrackManager. onViewCreated binds the views,
 * attaches click, touch and player listeners, and subscribes to zoom and control-permission
 * events. It then starts delayed 500 ms callbacks on progressHandler, skipHandler and
 * chapterHandler, through refreshState, updateSkipButton and updateChapterLabel. The
 * controlsVisible flag and hideHandler's 4 s delay decide whether the overlay stays shown.
 * onDestroyView detaches the player listener and clears the skip and chapter handlers. onDestroy
 * removes the session callback.
 */
package app.party.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.imageview.ShapeableImageView;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;
import com.aldevel.android.util.intercom.event.ui.PlayerZoomToggledEvent;
import com.aldevel.android.views.LoadingDotsView;

import events.EventBus;
import provider.EpisodeEntry;
import provider.IntPair;
import provider.ProviderInfo;
import provider.PromoType;
import app.support.RequestQueueFactory;

import java.util.Map;
import java.util.Set;

public class PlayerControlsFragment extends Fragment {
    public FrameLayout overlay;
    public TextView timeText;
    public TextView durationText;
    public AppCompatImageView playButton;
    public AppCompatImageView previousButton;
    public AppCompatImageView nextButton;
    public LoadingDotsView loadingDots;
    public AppCompatImageView rewindButton;
    public FrameLayout seekBarContainer;
    public FrameLayout progressTrack;
    public ShapeableImageView thumb;
    public LinearLayout loopLayout;
    public TextView chapterLabel;
    public LinearLayout skipLayout;
    public AppCompatImageView forwardButton;
    public AppCompatImageView zoomButton;

    /**
     * Set by showControls and hideControlsNow. refreshState only posts its next 500 ms callback
     * while this is true.
     */
    public boolean controlsVisible;
    /**
     * While true, refreshState leaves the progress bar alone, so the player's position does not
     * overwrite the thumb.
     */
    public boolean seeking;
    public boolean wasLive;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    public final Handler progressHandler = new Handler();
    public final Handler hideHandler = new Handler();
    public final Handler skipHandler = new Handler();
    /**
     * While true, updateSkipButton does not post its next 500 ms check.
     */
    public boolean pendingHide = false;
    public final Handler chapterHandler = new Handler();
    /**
     * Kept so onDestroy can remove the same instance that onViewCreated added to pendingCallbacks.
     */
    public HubEventConsumer2 eventListener;
    /**
     * skipAnimator and chapterAnimator are kept so setEnabledState can tell whether a row's
     * fade-in is still running.
     */
    public ObjectAnimator skipAnimator;
    public ObjectAnimator chapterAnimator;
    /**
     * Every fade goes through this one field, so cancelFade can stop the previous fade before a
     * new one starts.
     */
    public ObjectAnimator fadeAnimator;
    public ExoPlayer player;
    private HubPlayerListener playerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.aldevel.android.R.layout.fragment_player_controls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts true to match ic_play, which is set below. updateControls then swaps to ic_pause
        // only if the player is already playing.
        wasLive = true;
        controlsVisible = true;
        seeking = false;
        // The application context is used because the player is shared and outlives this fragment.
        player = TrackManager.getOrCreatePlayer(AldevelApplication.instance.getApplicationContext());
        // Must run before any view field is used below.
        bindViews(view);
        playerListener = new HubPlayerListener(this);
        player.addListener(playerListener);
        overlay.setOnTouchListener(new TouchListener(this, 0));
        playButton.setOnClickListener(new ClickListener(this, 0));
        playButton.setImageResource(com.aldevel.android.R.drawable.ic_play);
        updateControls(player.isPlaying());
        previousButton.setOnClickListener(new PlayerControlClickListener(this, 0));
        nextButton.setOnClickListener(new PlayerControlClickListener(this, 1));
        rewindButton.setOnClickListener(new PlayerControlClickListener(this, 2));
        seekBarContainer.setOnTouchListener(new TouchListener(this, 1));
        skipLayout.setVisibility(View.GONE);
        skipLayout.setOnClickListener(new PlayerControlClickListener(this, 3));
        loopLayout.setVisibility(View.GONE);
        loopLayout.setOnClickListener(new PlayerControlClickListener(this, 4));
        forwardButton.setOnClickListener(new PlayerControlClickListener(this, 5));
        zoomButton.setOnClickListener(new PlayerControlClickListener(this, 6));
        // The last posted zoom event sets the icon before any new event arrives. With none posted,
        // the layout's default icon stays.
        PlayerZoomToggledEvent existing = (PlayerZoomToggledEvent) EventBus.getInstance().getLastEvent(PlayerZoomToggledEvent.class);
        if (existing != null) zoomButton.setImageResource(existing.isZoomed() ? com.aldevel.android.R.drawable.ic_zoom_out : com.aldevel.android.R.drawable.ic_zoom_in);
        EventBus.getInstance().subscribe(getActivity(), PlayerZoomToggledEvent.class,
            new HubEventConsumer2(this, 0)
        );
        // timeText receives the session title here.
        ProviderInfo session = ActiveSessionHolder.currentViewable;
        if (session != null) {
            timeText.setText(session.getTitle());
            getView().invalidate();
            getView().requestLayout();
        }
        eventListener = new HubEventConsumer2(this, 1);
        ActiveSessionHolder.pendingCallbacks.add(eventListener);
        // Each of these starts its own delayed cycle. They need the player and the bound views set
        // above.
        refreshState();
        updateSkipButton();
        updateChapterLabel();
        setEnabledState(AldevelApplication.canControlPlayer());
        EventBus.getInstance().subscribe(
            getActivity(),
            UserCanControlPlayerChangeEvent.class,
            new HubEventConsumer2(this, 2)
        );
    }

    @Override
    public void onDestroyView() {
        // The shared player outlives this view, so its listener must be detached here. Otherwise
        // it keeps calling into destroyed views.
        if (player != null && playerListener != null) player.removeListener(playerListener);
        playerListener = null;
        // Clearing both handlers drops the skip and chapter checks that are already queued.
        skipHandler.removeCallbacksAndMessages(null);
        chapterHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        HubEventConsumer2 listener = eventListener;
        // Removes the exact instance registered in onViewCreated. Any other object would leave the
        // callback in place.
        ActiveSessionHolder.pendingCallbacks.remove(listener);
    }

    public void bindViews(View view) {
        // Each cast throws ClassCastException if the layout uses a different view type for that
        // id.
        overlay = (FrameLayout) view.findViewById(com.aldevel.android.R.id.playerControlsContainer);
        timeText = (TextView) view.findViewById(com.aldevel.android.R.id.timeText);
        durationText = (TextView) view.findViewById(com.aldevel.android.R.id.durationText);
        playButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.playButton);
        previousButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.previousButton);
        nextButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.nextButton);
        loadingDots = (LoadingDotsView) view.findViewById(com.aldevel.android.R.id.loadingDots);
        rewindButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.rewindButton);
        seekBarContainer = (FrameLayout) view.findViewById(com.aldevel.android.R.id.seekBarContainer);
        progressTrack = (FrameLayout) view.findViewById(com.aldevel.android.R.id.progressTrack);
        thumb = (ShapeableImageView) view.findViewById(com.aldevel.android.R.id.thumb);
        skipLayout = (LinearLayout) view.findViewById(com.aldevel.android.R.id.skipLayout);
        forwardButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.forwardButton);
        zoomButton = (AppCompatImageView) view.findViewById(com.aldevel.android.R.id.zoomButton);
        loopLayout = (LinearLayout) view.findViewById(com.aldevel.android.R.id.loopLayout);
        chapterLabel = (TextView) view.findViewById(com.aldevel.android.R.id.chapterLabel);
    }

    /**
     * Example: buffered at 10 400 ms and position at 10 000 ms gives a 400 ms gap, so the result
     * is true if isLoading also holds.
     */
    public final boolean isNearLive() {
        if (player != null) {
            // True only when the player flag read here is set and the position is within 500 ms of
            // the buffered position, so near-live hides play and skip buttons.
            if (player.isLoading() && player.getBufferedPosition() - player.getCurrentPosition() < 500L) return true;
        }
        return false;
    }

    public void cancelFade() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
    }

    public void fadeInControls() {
        cancelFade();
        // The fade starts from the current alpha, so an interrupted fade continues without a jump.
        fadeAnimator = ObjectAnimator.ofFloat(overlay, "alpha", new float[] { overlay.getAlpha(), 1.0f });
        fadeAnimator.start();
    }

    public void fadeOutControls() {
        cancelFade();
        fadeAnimator = ObjectAnimator.ofFloat(overlay, "alpha", new float[] { overlay.getAlpha(), 0.0f });
        fadeAnimator.start();
    }

    /**
     * Returns the first chapters entry whose [first, second] range contains the current position,
     * bounds inclusive; null when the session is not an EpisodeEntry or nothing matches.
     */
    public final Map.Entry findCurrentChapter() {
        ProviderInfo session = ActiveSessionHolder.currentViewable;
        if (session instanceof EpisodeEntry) {
            // Entries are checked in the map's iteration order. When ranges overlap, the first one
            // reached wins.
            for (Map.Entry e : (Set<Map.Entry>) (Set) ((EpisodeEntry) session).chapters.entrySet()) {
                IntPair split = (IntPair) e.getValue();
                if (split.first <= player.getCurrentPosition() &&
                    split.second >= player.getCurrentPosition()) return e;
            }
        }
        return null;
    }

    /**
     * Clearing controlsVisible also stops refreshState from posting its next callback.
     */
    public final void hideControlsNow() {
        controlsVisible = false;
        fadeOutControls();
        hideHandler.removeCallbacksAndMessages(null);
    }

    public final void refreshState() {
        if (player != null) {
            if (!seeking) {
                // Negative durations clamp to 0; a zero duration gives a ratio of 0.
                long safeDur = Math.max(player.getDuration(), 0L);
                // Example: position 30 000 ms of a 120 000 ms duration gives a ratio of 0.25.
                updateProgress(safeDur > 0L ? player.getCurrentPosition() / (float) safeDur : 0f);
            }
            updateControls(player.isPlaying());
        }
        // Once the controls are hidden, this cycle stops until showControls calls refreshState
        // again.
        if (controlsVisible) progressHandler.postDelayed(new HubRunnable(this, 2), 500L);
    }

    public final void setEnabledState(boolean enabled) {
        // Disabled controls lose the thumb and show the play button at 0.25 alpha.
        thumb.setVisibility(enabled ? View.VISIBLE : View.GONE);
        seekBarContainer.setEnabled(enabled);
        playButton.setEnabled(enabled);
        playButton.setAlpha(enabled ? 1.0f : 0.25f);
        skipLayout.setEnabled(enabled);
        // A row at alpha 0 is hidden and keeps that alpha, so enabling does not reveal a hidden
        // skip or loop row.
        if (skipAnimator != null && skipAnimator.isRunning())
            skipAnimator.setTarget(enabled ? 1.0f : 0.25f);
        else if (skipLayout.getAlpha() != 0.0f) skipLayout.setAlpha(enabled ? 1.0f : 0.25f);
        loopLayout.setEnabled(enabled);
        if (chapterAnimator != null && chapterAnimator.isRunning())
            chapterAnimator.setTarget(enabled ? 1.0f : 0.25f);
        else if (loopLayout.getAlpha() != 0.0f) loopLayout.setAlpha(enabled ? 1.0f : 0.25f);
    }

    public final void showControls() {
        controlsVisible = true;
        refreshState();
        fadeInControls();
        // This runs after refreshState, so it also drops any hide that updateControls just posted.
        // At most the hide posted on the next line stays queued.
        hideHandler.removeCallbacksAndMessages(null);
        if (player.isPlaying()) hideHandler.postDelayed(new HubRunnable(this, 1), 4000L);
    }

    public final void updateChapterLabel() {
        // findCurrentChapter is evaluated once, so the key comes from the same match that was
        // checked.
        Map.Entry chapter = findCurrentChapter();
        // With no matching chapter, the loop row is hidden again.
        if (chapter != null) {
            // Chapter keys must be PromoType; stringResId names the label text.
            PromoType text = (PromoType) chapter.getKey();
            chapterLabel.setText(AldevelApplication.instance.getApplicationContext()
                .getResources().getString(text.stringResId));
            // The controls are shown and the fade-in starts only when the row first becomes
            // visible, not on every 500 ms check.
            if (loopLayout.getVisibility() != View.VISIBLE) {
                showControls();
                loopLayout.setVisibility(View.VISIBLE);
                // The fade ends at 0.25 instead of 1 when the user cannot control the player,
                // matching setEnabledState.
                chapterAnimator = ObjectAnimator.ofFloat(
                    loopLayout,
                    "alpha",
                    new float[] { 0.0f, AldevelApplication.canControlPlayer() ? 1.0f : 0.25f }
                );
                chapterAnimator.start();
                chapterAnimator.addListener(new HubAnimatorListener(this, 0));
            }
        } else loopLayout.setVisibility(View.GONE);
        // Reposts itself every 500 ms until the fragment's view is destroyed.
        chapterHandler.postDelayed(new HubRunnable(this, 3), 500L);
    }

    public final void updateControls(boolean playing) {
        boolean near = isNearLive();
        // 8 is the value of View.GONE. Near live, the play, previous and next buttons hide and the
        // loading dots show instead.
        int vis = near ? 8 : View.VISIBLE;
        playButton.setVisibility(vis);
        previousButton.setVisibility(vis);
        nextButton.setVisibility(vis);
        int loaderVis = near ? View.VISIBLE : 8;
        loadingDots.setVisibility(loaderVis);
        // wasLive is true while the play icon is shown
        if (wasLive == playing) {
            // Keeps the icon swap to a real change of state. Example: wasLive true and playing
            // true sets ic_pause and wasLive false.
            wasLive = !playing;
            playButton.setImageResource(playing ? com.aldevel.android.R.drawable.ic_pause : com.aldevel.android.R.drawable.ic_play);
        }
        // A paused player that is not near live cancels every pending hide, so paused controls
        // stay on screen.
        if (playing || near) {
            hideHandler.postDelayed(new HubRunnable(this, 1), 4000L);
        } else hideHandler.removeCallbacksAndMessages(null);
    }

    public final void updateProgress(float ratio) {
        // Uses the same clamp as refreshState, so a negative duration shows as 0.
        long dur = Math.max(player.getDuration(), 0L);
        // The elapsed text is duration times ratio. Example: 120 000 ms at 0.25 formats 30 000 ms,
        // then 120 000 ms.
        durationText.setText(RequestQueueFactory.formatDuration((long)(dur * ratio)) + " / " + RequestQueueFactory.formatDuration(dur));
        float inset = thumb.getWidth() / 2.0f;
        // The max with 1 avoids dividing by zero before layout, when the width is still 0.
        float margin = inset / Math.max(seekBarContainer.getWidth(), 1.0f);
        float range = 1.0f - (2.0f * margin);
        // Example: thumb 40 px, container 400 px gives inset 20, margin 0.05 and range 0.9. A
        // ratio of 0 fills 0.05, 1 fills 0.95 and 0.5 fills 0.5, so the fill ends under the
        // thumb's centre.
        float fill = margin + (ratio * range);
        ((LinearLayout.LayoutParams) progressTrack.getLayoutParams()).weight = Math.min(fill, 1.0f);
        progressTrack.invalidate();
        progressTrack.requestLayout();
        int trackWidth = seekBarContainer.getWidth() - thumb.getWidth();
        // Example: 400 px container minus a 40 px thumb leaves 360 px, so a ratio of 0.5 moves the
        // thumb 180 px.
        thumb.setTranslationX(ratio * trackWidth);
        seekBarContainer.invalidate();
        seekBarContainer.requestLayout();
    }

    public final void updateSkipButton() {
        boolean hide = false;
        ProviderInfo session = ActiveSessionHolder.currentViewable;
        // Sessions that are not an EpisodeEntry leave the skip row as it is, but the check is
        // still posted again below.
        if (session instanceof EpisodeEntry) {
            EpisodeEntry ep = (EpisodeEntry) session;
            // creditsStart is the credits position in seconds.
            long maxPos = ep.creditsStart;
            // Without a set position, use one minute before the end (in seconds)
            if (maxPos == -1 || maxPos == 0) maxPos = (int)(player.getDuration() - 60000L) / 1000;
            // Example: creditsStart -1 and duration 1 800 000 ms give maxPos 1740 s, so a position
            // of 1 750 000 ms (1750 s) has passed. Reaching the exact end also counts.
            boolean passedCredits = (player.getCurrentPosition() / 1000L) > maxPos || player.getCurrentPosition() == player.getDuration();
            boolean hasNextEpisode = ep.nextEpisodeId != null;
            // The skip row needs both: position past the credits mark and a next episode.
            hide = !passedCredits || !hasNextEpisode;
            if (!hide) {
                // As with the loop row, the controls are shown and the fade-in starts only when
                // the row first appears.
                if (skipLayout.getVisibility() != View.VISIBLE) {
                    showControls();
                    skipLayout.setVisibility(View.VISIBLE);
                    skipAnimator = ObjectAnimator.ofFloat(
                        skipLayout,
                        "alpha",
                        new float[] { 0.0f, AldevelApplication.canControlPlayer() ? 1.0f : 0.25f }
                    );
                    skipAnimator.start();
                    skipAnimator.addListener(new HubAnimatorListener(this, 1));
                }
            } else skipLayout.setVisibility(View.GONE);
        }
        if (!pendingHide) skipHandler.postDelayed(new HubRunnable(this, 0), 500L);
    }
}
