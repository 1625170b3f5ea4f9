/*
 * Keeps the hub in step with ViewPager2 page moves. Scrolling moves the nav cluster indicator and,
 * in landscape, slides the controls. Selecting a page posts a page-change event and reports a
 * page-view telemetry item. wasSettingsPage remembers whether the previous selection was settings
 * (page 0), so that leaving it resumes playback.
 */
package app.party.ui;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;
import events.EventBus;

import androidx.viewpager2.widget.ViewPager2;

public final class HubPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public boolean wasSettingsPage;
    public final HubFragment host;

    public HubPageChangeListener(HubFragment host) {
        this.host = host;
        this.wasSettingsPage = false;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        HubFragment hubFragment = this.host;
        // Position plus offset gives a continuous value; for example, 1.25 is a quarter of the way
        // from page 1 to page 2.
        hubFragment.navCluster.updatePosition(position + positionOffset);
        // Orientation 2 is landscape. Swiping from page 1 toward the party room pushes the
        // controls off-screen in proportion to the swipe.
        if (position == 1) {
            if (hubFragment.configuration != null && hubFragment.configuration.orientation == 2) {
                hubFragment.setControlsOffset(positionOffset);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        HubFragment hubFragment = this.host;
        // Settles the controls after a swipe: hidden on the party room and shown on the other
        // pages.
        if (hubFragment.getResources().getConfiguration().orientation == 2) {
            if (position != 2) {
                hubFragment.setControlsOffset(0.0f);
            } else {
                hubFragment.setControlsOffset(1.0f);
            }
        }
        EventBus.getInstance().post(new HubFragmentPageChangeEvent(position));
        // True only when the previous selection was page 0, so any move away from settings calls
        // resumePlayback once.
        if (this.wasSettingsPage) {
            hubFragment.resumePlayback();
        }
        this.wasSettingsPage = false;
        if (position == 2) {
            // Only landscape selection of the party room notifies the activity; telemetry is
            // reported in both orientations.
            if (hubFragment.getResources().getConfiguration().orientation == 2) {
                ((FullscreenActivity) hubFragment.activity).onHubPageSelected();
            }
            TelemetryItemBuilder ib2 = TelemetryReporter.createItem(TelemetryEventType.PAGE_VIEW);
            ib2.recordPage("party_room");
            TelemetryItem build = ib2.build();
            TelemetryReporter.getInstance().report(build);
            return;
        }
        if (position == 1) {
            TelemetryItemBuilder ib3 = TelemetryReporter.createItem(TelemetryEventType.PAGE_VIEW);
            ib3.recordPage("discovery");
            TelemetryItem build2 = ib3.build();
            TelemetryReporter.getInstance().report(build2);
            return;
        }
        if (position == 0) {
            TelemetryItemBuilder ib4 = TelemetryReporter.createItem(TelemetryEventType.PAGE_VIEW);
            ib4.recordPage("settings");
            TelemetryItem build3 = ib4.build();
            TelemetryReporter.getInstance().report(build3);
            this.wasSettingsPage = true;
        }
    }
}
