package app.party.ui;

import android.view.View;

/**
 * Clicks in ProviderFragment, by kind: 0 the right panel opens the provider panel (and slides
 * itself away); 1 the logo closes it again; 2 the sign-in button, shown while no account is stored,
 * opens the services screen.
 */
public final class ProviderClickListener implements View.OnClickListener {
    public final int kind;
    public final ProviderFragment fragment;

    public ProviderClickListener(ProviderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 pass the same flag to both panels, so the panels always move together. Any
        // other kind hands the view to a new DrawerClickListener of kind 0.
        switch (kind) {
            case 0:
                fragment.animateLeftPanel(true);
                fragment.animateRightPanel(true);
                return;
            case 1:
                fragment.animateLeftPanel(false);
                fragment.animateRightPanel(false);
                return;
            default:
                new DrawerClickListener(0).onClick(view);
        }
    }
}
