/*
 * Dispatches drawer and dialog button clicks by a fixed action id. Each action either moves the
 * hub's pager, opens a child screen in the singleton host through FragmentNav, or posts a UI event
 * on the shared EventBus for another component to act on. No state is kept beyond the id, so one
 * instance always performs the same action. Any id without a case, including negative ones, posts
 * a back-press event.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import events.EventBus;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;
import app.core3.FragmentNav;
import app.util.IntentUtil;
import com.aldevel.android.R;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;
import com.aldevel.android.util.intercom.event.ui.LeavePartyPressedEvent;
import com.aldevel.android.util.intercom.event.ui.ReactionDrawerEvent;
import com.aldevel.android.util.intercom.event.ui.ShowAdditionalInformationDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowGifDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowLeavePartyDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowViewLogsDialogEvent;
import com.aldevel.android.util.intercom.event.ui.ShowWhatsNewOverlayEvent;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;

import java.util.HashMap;

public final class DrawerClickListener implements View.OnClickListener {

    /**
     * Must match one of the cases below, or the click is treated as a back press.
     */
    public final int actionId;

    public DrawerClickListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {

            case 0: {
                // Moves the hub to its first page before deciding whether to open the services
                // list.
                HubFragment.getInstance().viewPager.setCurrentItem(0);
                boolean visible = true;
                // Any failure here, such as an empty back stack making the index -1, leaves
                // visible true, so the services screen still opens.
                try {
                    Fragment host = SingletonHostFragment.getInstance();
                    HashMap access = FragmentNav.backStacks;
                    FragmentManager fm = host.getChildFragmentManager();
                    // Skip opening the services screen when it is already on top of the back stack
                    visible = !fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName()
                            .equals(ServicesFragment.class.getCanonicalName());
                } catch (Exception ignored) {
                }
                if (visible) {
                    FragmentNav.openChildFragment(
                            SingletonHostFragment.getInstance(),
                            ServicesFragment.newInstance(
                                    R.id.fragment_container_2,
                                    true
                            )
                    );
                }
                return;
            }

            case 1: {
                // The sticky event holds the drawer's last posted state. With none yet the drawer
                // opens; otherwise the new event flips it.
                if (EventBus.getInstance().getSticky(ReactionDrawerEvent.class) == null) {
                    EventBus.getInstance().post(new ReactionDrawerEvent(true));
                } else {
                    ReactionDrawerEvent event = (ReactionDrawerEvent) EventBus.getInstance()
                            .getSticky(ReactionDrawerEvent.class);
                    EventBus.getInstance().post(new ReactionDrawerEvent(!event.isOpen()));
                }
                return;
            }

            case 2: {
                EventBus.getInstance().post(new ShowGifDialogEvent());
                return;
            }

            case 3: {
                // Moves the hub to its second page.
                HubFragment.getInstance().viewPager.setCurrentItem(1);
                return;
            }

            case 4: {
                Fragment host = SingletonHostFragment.getInstance();
                IconPickerFragment fragment = new IconPickerFragment();
                fragment.setArguments(new Bundle());
                // Opens the icon picker as a child of the singleton host, with empty arguments.
                FragmentNav.openChildFragment(host, fragment);
                return;
            }

            case 5: {
                Fragment host = SingletonHostFragment.getInstance();
                IconPickerFragment fragment = new IconPickerFragment();
                fragment.setArguments(new Bundle());
                // Does the same as action 4.
                FragmentNav.openChildFragment(host, fragment);
                return;
            }

            case 6: {
                EventBus.getInstance().post(new ShowWhatsNewOverlayEvent());
                return;
            }

            case 7: {
                EventBus.getInstance().post(new ShowViewLogsDialogEvent());
                return;
            }

            case 8: {
                // Unlike action 0, opens the services screen without checking the back stack or
                // changing the pager page.
                FragmentNav.openChildFragment(
                        SingletonHostFragment.getInstance(),
                        ServicesFragment.newInstance(
                                R.id.fragment_container_2,
                                true
                        )
                );
                return;
            }

            case 9: {
                Fragment host = SingletonHostFragment.getInstance();
                FeedbackFragment fragment = new FeedbackFragment();
                fragment.setArguments(new Bundle());
                FragmentNav.openChildFragment(host, fragment);
                return;
            }

            case 10: {
                EventBus.getInstance().post(new ShowAdditionalInformationDialogEvent());
                return;
            }

            case 11: {
                // Opens the external community link through the clicked view.
                IntentUtil.openUrl(view, "https://discord.gg/example");
                return;
            }

            case 12: {
                // Only asks the open dialog to animate closed. Actions 13, 17 and 18 do the same.
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            case 13: {
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            case 14: {
                EventBus bus = EventBus.getInstance();
                // The dialog's close animation is posted before the leave-party press.
                bus.post(new TriggerDialogCloseAnimationEvent());
                bus.post(new LeavePartyPressedEvent());
                return;
            }

            case 15: {
                // Records the invite click as a telemetry event before the invite is shared
                // through the clicked view.
                TelemetryItemBuilder builder = TelemetryReporter.createItem(
                        TelemetryEventType.USER_CLICK
                );
                builder.recordAction(
                        "PartyMembersListDialogFragment",
                        "InviteButton",
                        "InviteButton"
                );
                TelemetryItem item = builder.build();
                TelemetryReporter.getInstance().report(item);

                IntentUtil.shareInvite(view);
                return;
            }

            case 16: {
                // Asks for the leave-party confirmation dialog instead of leaving directly, unlike
                // action 14.
                EventBus.getInstance().post(new ShowLeavePartyDialogEvent());
                return;
            }

            case 17: {
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            case 18: {
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            default: {
                // Covers every id not listed above.
                EventBus.getInstance().post(new BackPressedEvent());
                return;
            }
        }
    }
}
