/*
 * Abstract base for these fragments: each must list its views through getActionViews, and
 * onPrimaryAction does nothing unless a subclass overrides it.
 */
package app.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

abstract public class BaseActionFragment extends Fragment {
    @NonNull
    public abstract ArrayList<View> getActionViews();

    public void onPrimaryAction() {

    }
}
