/*
 * Shows a fixed layout with no behaviour. The view is inflated without attaching it to the
 * container, which the fragment manager does itself.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldevel.android.R;

public class PlaceholderFragment2 extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_placeholder2, viewGroup, false);
    }
}
