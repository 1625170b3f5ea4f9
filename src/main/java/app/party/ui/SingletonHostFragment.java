/*
 * Provides one shared host fragment whose view holds a profile fragment as its child content.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core3.FragmentNav;

import com.aldevel.android.R;

public final class SingletonHostFragment extends Fragment {
    public static SingletonHostFragment instance;

    /**
     * Created lazily on the first call and returned unchanged on every later call.
     */
    public static SingletonHostFragment getInstance() {
        SingletonHostFragment contentFragment = instance;
        if (contentFragment == null) {
            SingletonHostFragment contentFragment2 = new SingletonHostFragment();
            instance = contentFragment2;
            contentFragment = contentFragment2;
        }
        return contentFragment;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_singleton_host, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A new profile fragment with empty arguments is added each time this fragment's view is
        // created.
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(new Bundle());
        FragmentNav.addChildFragment(this, R.id.contentFragment, profileFragment);
    }
}
