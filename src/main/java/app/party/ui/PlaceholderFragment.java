/*
 * Fragment that only inflates the placeholder_fragment layout without attaching it, and adds no
 * behaviour.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldevel.android.R;

public class PlaceholderFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.placeholder_fragment, container, false);
        return vw;
    }
}
