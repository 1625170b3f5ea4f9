/*
 * Feeds three kinds of bus payloads into PlayerControlsFragment, with the constructor's index
 * choosing which cast and update accept performs. Index 0 swaps the zoom icon, 1 shows a provider
 * title, and any other index toggles whether the controls are enabled.
 */
package app.party.ui;

import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.party.UserCanControlPlayerChangeEvent;
import com.aldevel.android.util.intercom.event.ui.PlayerZoomToggledEvent;

import java.util.function.Consumer;

import provider.ProviderInfo;

public final class HubEventConsumer2 implements Consumer {
    public final int index;
    public final PlayerControlsFragment target;

    public HubEventConsumer2(PlayerControlsFragment reactionsFragment, int index) {
        this.index = index;
        this.target = reactionsFragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.index) {
            case 0:
                PlayerZoomToggledEvent zoomEvent = (PlayerZoomToggledEvent) obj;
                // A zoomed player shows the zoom-out icon, so the button always offers the
                // opposite action.
                this.target.zoomButton.setImageResource(zoomEvent.isZoomed() ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
                return;
            case 1:
                ProviderInfo info = (ProviderInfo) obj;
                PlayerControlsFragment reactionsFragment = this.target;
                // A null ProviderInfo leaves the text untouched; after a title change the root
                // view is invalidated and laid out again so the new text length is measured.
                if (info != null) {
                    reactionsFragment.timeText.setText(info.getTitle());
                    reactionsFragment.getView().invalidate();
                    reactionsFragment.getView().requestLayout();
                }
                return;
            default:
                // Every index other than 0 and 1 lands here, so the payload must be a
                // UserCanControlPlayerChangeEvent or the cast throws.
                UserCanControlPlayerChangeEvent event = (UserCanControlPlayerChangeEvent) obj;
                PlayerControlsFragment reactionsFragment2 = this.target;
                reactionsFragment2.setEnabledState(event.canControl());
                return;
        }
    }
}
