/*
 * Handles a dialog button that removes a provider's stored account and reopens its login screen.
 * The account is removed from AccountManager's map by upper-case id, and the whole map is then
 * saved through the application's setProviderAccountsMap. ProviderLoginFragment then opens as a
 * child of the singleton host when the fragment can go back, or replaces the fragment's layout
 * otherwise. Both kinds run the same steps, and the clicked button index is not used.
 */
package app.party.ui;

import android.content.DialogInterface;

import accounts.AccountManager;
import app.core3.FragmentNav;

import com.aldevel.android.AldevelApplication;

import provider.Provider;

import java.util.Map;

/** Dialog listener that drops the stored account of a provider and then opens that provider. */
public final class RemoveEntryClickListener implements DialogInterface.OnClickListener {

    public final ServicesFragment fragment;
    public final Provider entry;
    public final int kind;

    public RemoveEntryClickListener(ServicesFragment fragment, Provider entry, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.entry = entry;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {

        switch (kind) {
            case 0:
                ServicesFragment fragment = this.fragment;
                AccountManager accountManager = AccountManager.getInstance();
                ((Map) accountManager.accounts).remove(entry.getUpperCaseId());
                // Saving comes after the removal so that the stored map no longer holds this
                // provider's account.
                AldevelApplication.setProviderAccountsMap(((Map) accountManager.accounts));
                // The flag passed to newInstance matches how the screen is opened: true when
                // nested under the host, false when replacing the layout.
                if (fragment.canGoBack) {
                    FragmentNav.openChildFragment(SingletonHostFragment.getInstance(), ProviderLoginFragment.newInstance(entry, true));
                } else {
                    FragmentNav.replace(fragment.requireActivity(), fragment.layoutId, ProviderLoginFragment.newInstance(entry, false));
                }
                return;
            default:
                ServicesFragment fragment1 = this.fragment;
                AccountManager accountManager1 = AccountManager.getInstance();
                ((Map) accountManager1.accounts).remove(entry.getUpperCaseId());
                AldevelApplication.setProviderAccountsMap(((Map) accountManager1.accounts));
                if (fragment1.canGoBack) {
                    FragmentNav.openChildFragment(SingletonHostFragment.getInstance(), ProviderLoginFragment.newInstance(entry, true));
                } else {
                    FragmentNav.replace(fragment1.requireActivity(), fragment1.layoutId, ProviderLoginFragment.newInstance(entry, false));
                }
                break;
        }
    }
}
