/*
 * Shows the fragment_button layout. The layout's button gets a DrawerClickListener created with
 * argument 3.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldevel.android.R;

import com.google.android.material.button.MaterialButton;

public class ButtonFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_button, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() returns the root inflated in onCreateView, so the button lookup finds it.
        super.onViewCreated(view, savedInstanceState);
        ((MaterialButton) getView().findViewById(R.id.button)).setOnClickListener(new DrawerClickListener(3));
    }
}
