/*
 * Supplies one fixed layout resource as the fragment's view, inflated without attaching it to the
 * container.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class InflatedFragment extends Fragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131558462, container, false);
   }
}
