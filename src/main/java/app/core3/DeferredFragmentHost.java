/*
 * Fragment that holds back child fragment replacements while paused and replays them on resume
 * through FragmentNav.addChildFragment.
 */
package app.core3;

import android.util.Pair;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

public class DeferredFragmentHost extends Fragment {
    /**
     * Starts true, so calls made before the first pause run at once.
     */
    public boolean resumed = true;
    public final ArrayList pendingTransactions = new ArrayList();

    // while paused, the transaction is queued and run on the next resume
    public final void showFragment(Fragment fragment, int fragmentId) {
        if (!resumed) {
            pendingTransactions.add(new Pair(fragmentId, fragment));
        } else {
            FragmentNav.addChildFragment(this, fragmentId, fragment);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Replays in queued order; several entries for one container id each replace the last,
        // leaving the final one shown.
        Iterator iterator = pendingTransactions.iterator();
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            int id = (Integer) pair.first;
            FragmentNav.addChildFragment(this, id, (Fragment) pair.second);
        }
        // Cleared only after the loop, so each queued transaction runs once.
        pendingTransactions.clear();
    }
}
