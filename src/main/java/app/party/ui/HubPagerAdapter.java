/*
 * Supplies the hub's three pages, creating each fragment once in the constructor and returning the
 * same instances from createFragment. The party room fragment is shared across adapters through
 * PartyHubFragment.instance. The settings host is published to SingletonHostFragment.instance.
 */
package app.party.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

public final class HubPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final HubFragment owner;
    public final PartyHubFragment sharedState;
    public final ProviderFragment hubPage;
    public final SingletonHostFragment holder;

    public HubPagerAdapter(HubFragment owner, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.owner = owner;
        if (PartyHubFragment.instance == null) {
            PartyHubFragment.instance = new PartyHubFragment();
        }
        this.sharedState = PartyHubFragment.instance;
        ProviderFragment fs = new ProviderFragment();
        fs.setArguments(new Bundle());
        this.hubPage = fs;
        SingletonHostFragment hostFragment = new SingletonHostFragment();
        SingletonHostFragment.instance = hostFragment;
        this.holder = hostFragment;
        // Login results on the provider page go to PlayRequestHandler index 1, which is bound to
        // this adapter.
        this.hubPage.loginCallback = new PlayRequestHandler(this, 1);
    }

    // Page 0 is the settings host, 1 the service discovery page, 2 the party room.
    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return this.holder;
            case 1:
                return this.hubPage;
            default:
                return this.sharedState;
        }
    }

    @Override
    public final int getItemCount() {
        // Must stay in line with the cases handled by createFragment.
        return 3;
    }
}
