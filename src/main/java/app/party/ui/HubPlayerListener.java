package app.party.ui;

/**
 * Player callbacks that keep the reactions overlay in step with playback.
 */
public final class HubPlayerListener implements com.google.android.exoplayer2.B0_2 {
    public final ReactionsFragment fragment;

    public HubPlayerListener(ReactionsFragment reactionsFragment) {
        this.fragment = reactionsFragment;
    }

    @Override
    public final void j(boolean state) {
        ReactionsFragment reactionsFragment = this.fragment;
        // Controls are shown only when near the live edge; otherwise this state change is ignored.
        if (reactionsFragment.isNearLive()) {
            reactionsFragment.showControls();
        }
    }

    @Override
    public final void m(com.google.android.exoplayer2.f0_2 item, int code) {
        ReactionsFragment reactionsFragment = this.fragment;
        // On a media item change any pending skip-button hide is cancelled and the skip layout is
        // hidden (8 is GONE) and made unclickable.
        reactionsFragment.pendingHide = false;
        reactionsFragment.skipLayout.setVisibility(8);
        reactionsFragment.skipLayout.setClickable(false);
    }
}
