/*
 * Decides what tapping a provider row does. A provider that needs a version code above 470 sends
 * the user to the app's store page. A signed-in provider runs a TaskRunnable of kind 6 on the UI
 * thread. Any other provider opens its login screen, nested under the singleton host when the
 * fragment can go back or replacing its layout otherwise, and then posts events for one specific
 * provider id and for premium-only providers.
 */
package app.party.ui;

import android.view.View;

import events.EventBus;
import app.runner.TaskRunnable;
import app.core3.FragmentNav;
import app.util.IntentUtil;

import com.aldevel.android.util.intercom.event.ui.ShowAmazonTestingEvent;

import provider.Provider;
import provider.ProviderIntercomEvent;

/** Click listener for a provider row. */
public final class RowClickListener implements View.OnClickListener {

    public final ServicesFragment fragment;
    public final Provider entry;
    public final View anchor;
    public final boolean signedIn;

    public RowClickListener(ServicesFragment fragment, Provider entry, View anchor, boolean signedIn) {
        this.fragment = fragment;
        this.entry = entry;
        this.anchor = anchor;
        this.signedIn = signedIn;
    }

    public final void onClick(View view) {
        ServicesFragment f = fragment;
        Provider entry = this.entry;
        // This threshold must match the one PartyListPopulator uses, so that rows shown as needing
        // an update are the same rows that open the store.
        if (entry.minVersionCode <= 470) {
            if (signedIn) {
                f.requireActivity().runOnUiThread(new TaskRunnable(f, entry, 6));
            } else {
                if (f.canGoBack) {
                    FragmentNav.openChildFragment(SingletonHostFragment.getInstance(), ProviderLoginFragment.newInstance(entry, true));
                } else {
                    FragmentNav.replace(f.activity, f.layoutId, ProviderLoginFragment.newInstance(entry, false));
                }
                // The id comparison ignores case, so any casing of the fixed name triggers the
                // testing event.
                if (entry.getUpperCaseId().equalsIgnoreCase("AMAZON")) {
                    EventBus.getDefault().post(new ShowAmazonTestingEvent());
                }
                // Both events can fire for the same tap, and both only after navigation has
                // started.
                if (entry.premiumOnly) {
                    EventBus.getDefault().post(new ProviderIntercomEvent());
                }
            }
        } else {
            IntentUtil.openUrl(anchor, "https://play.google.com/store/apps/details?id=com.aldevel.android");
        }
    }
}
