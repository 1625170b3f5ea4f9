package app.party.ui;

import android.view.View;
import android.widget.LinearLayout;

import accounts.AccountManager;
import widgets.MemberRowView;
import app.party.views.PartyInfo;
import app.shim.ConsumingTouchListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.aldevel.android.R;

import provider.Provider;

import java.util.Iterator;
import java.util.Map;

/** Adds a row for each provider to its matching list once the task completes. */
public final class PartyListPopulator implements OnCompleteListener {

    public final ServicesFragment fragment;
    public final LinearLayout signedInList;
    public final LinearLayout featuredList;
    public final LinearLayout availableList;
    public final View rootView;
    public final LinearLayout comingSoonList;

    public PartyListPopulator(ServicesFragment fragment, LinearLayout signedInList, LinearLayout featuredList, LinearLayout availableList, View rootView, LinearLayout comingSoonList) {
        this.fragment = fragment;
        this.signedInList = signedInList;
        this.featuredList = featuredList;
        this.availableList = availableList;
        this.rootView = rootView;
        this.comingSoonList = comingSoonList;
    }

    @Override
    public final void onComplete(Task task) {
        ServicesFragment fragment = this.fragment;
        Iterator iterator = Provider.getAll().iterator();
        while (iterator.hasNext()) {
            Provider entry = (Provider) iterator.next();
            if (entry.recapEnabled) {
                PartyInfo iconView = entry.createIconView(fragment.activity);
                boolean isAccountSignedIn = ((Map) AccountManager.getInstance().accounts)
                        .containsKey(entry.getUpperCaseId());
                String platformText = isAccountSignedIn ? AccountManager.getInstance().getAuthInfo(entry).getUsername() : "Tap to sign in";
                // When the fragment can go back, the badge follows creditEnabled alone; otherwise
                // it is shown only to providers not yet signed in.
                boolean addVerifyBadge = fragment.canGoBack ? entry.creditEnabled : (entry.creditEnabled && !isAccountSignedIn);
                // Providers needing a version code above 470 show an update prompt and lose the
                // badge; RowClickListener uses the same 470 limit to send them to the store.
                boolean updateRequired = (entry.minVersionCode > 470);
                if (updateRequired) {
                    platformText = "Update your app to access " + entry.name + ".";
                    addVerifyBadge = false;
                }
                MemberRowView row = new MemberRowView(fragment.activity, iconView, addVerifyBadge,
                        isAccountSignedIn, updateRequired, entry.name, platformText, entry.premiumOnly);
                if (isAccountSignedIn) {
                    signedInList.addView(row);
                } else if (entry.premiumOnly) {
                    featuredList.addView(row);
                } else {
                    availableList.addView(row);
                }
                row.setOnTouchListener(new ConsumingTouchListener(2));
                row.setOnClickListener(new RowClickListener(fragment, entry, rootView, isAccountSignedIn));
                if (isAccountSignedIn) {
                    // The submit button is enabled once any signed-in row exists; nothing here
                    // disables it again.
                    fragment.submitButton.setEnabled(true);
                }
            } else {
                PartyInfo iconView = entry.createIconView(fragment.activity);
                MemberRowView row = new MemberRowView(fragment.activity, iconView, entry.creditEnabled,
                        false, false, entry.name, "Coming soon", entry.premiumOnly);
                comingSoonList.addView(row);
            }
        }


        if (signedInList.getChildCount() == 0) {
            rootView.findViewById(R.id.signed_group).setVisibility(View.GONE);
            signedInList.setVisibility(View.GONE);
        }
        if (featuredList.getChildCount() == 0) {
            rootView.findViewById(R.id.featured_group).setVisibility(View.GONE);
            featuredList.setVisibility(View.GONE);
        }
        if (availableList.getChildCount() == 0) {
            rootView.findViewById(R.id.available_group).setVisibility(View.GONE);
            availableList.setVisibility(View.GONE);
        }
        if (comingSoonList.getChildCount() == 0) {
            rootView.findViewById(R.id.comingsoon_group).setVisibility(View.GONE);
            comingSoonList.setVisibility(View.GONE);
        }
    }
}
