/*
 * Static helpers for switching fragments in an activity's containers. The push and replace methods
 * commit a transaction, make the container the selected panel and append the fragment to that
 * container's list in backStacks; topFragment reads the selected container's last entry. The
 * child-fragment methods use a fragment's child manager and touch neither the lists nor the
 * selection.
 */
package app.core3;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.ActivityUtil;

import com.aldevel.android.R;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class FragmentNav {
    // pushed fragments, one list per container id
    public static final HashMap<Integer, LinkedList<Fragment>> backStacks = new HashMap<>();
    /**
     * Stays 0 until selectPanel sees a recognized container id.
     */
    public static int selectedId;

    /**
     * Only the two container ids below are acted on; any other id changes neither visibility nor
     * selectedId.
     */
    public static void selectPanel(FragmentActivity act, int i) {
        if (i == R.id.fragment_container_2) {
            ActivityUtil.hideKeyboard(act);
            act.findViewById(R.id.fragment_container_2).setVisibility(View.VISIBLE);
            selectedId = i;
        }
        if (i == R.id.fragment_container) {
            ActivityUtil.hideKeyboard(act);
            act.findViewById(R.id.fragment_container_2).setVisibility(View.GONE);
            selectedId = i;
        }
    }

    public static Fragment topFragment() {
        LinkedList linkedList = (LinkedList) backStacks.get(selectedId);
        // Null when the selected container has no list or an empty one; nothing in this class
        // removes entries from these lists.
        if (linkedList == null || linkedList.size() < 1) {
            return null;
        }
        return (Fragment) linkedList.getLast();
    }

    public static void setRootFragment(FragmentActivity activity, Fragment fragment) {
        // A plain commit after state is saved would throw, so the call is dropped instead.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment, null).commit();
    }

    /**
     * Replaces the container's fragment in place (no transition), with a back-stack entry so that
     * a back press returns to the screen it replaced; then selects the panel and records the
     * fragment like pushFragment does.
     */
    public static void replace(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, null).addToBackStack(null).commitAllowingStateLoss();
        selectPanel(activity, containerId);
        if (!backStacks.containsKey(containerId)) {
            backStacks.put(containerId, new LinkedList());
        }
        backStacks.get(containerId).addLast(fragment);
    }

    public static void addChildFragment(Fragment parent, int id, Fragment fragment) {
        FragmentManager fm = parent.getChildFragmentManager();
        // No back-stack entry, so back does not undo this replacement.
        fm.beginTransaction().replace(id, fragment, null).commitAllowingStateLoss();
    }

    public static void pushFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the change
        // being lost if the activity is restored.
        fm.beginTransaction().setCustomAnimations(R.anim.nav_enter, R.anim.nav_exit, R.anim.nav_pop_enter, R.anim.nav_pop_exit)
                .replace(containerId, fragment, null).addToBackStack("").commitAllowingStateLoss();
        selectPanel(activity, containerId);
        if (!backStacks.containsKey(containerId)) {
            backStacks.put(containerId, new LinkedList());
        }
        LinkedList list = (LinkedList) backStacks.get(containerId);
        list.addLast(fragment);
    }

    public static void openChildFragment(Fragment host, Fragment fragment) {
        FragmentManager fm = host.getChildFragmentManager();
        // Always targets R.id.contentFragment inside the host, naming the back-stack entry after
        // the fragment's canonical class name.
        fm.beginTransaction().setCustomAnimations(R.anim.nav_enter, R.anim.nav_exit, R.anim.nav_pop_enter, R.anim.nav_pop_exit)
                .addToBackStack(fragment.getClass().getCanonicalName())
                .replace(R.id.contentFragment, fragment, null).commitAllowingStateLoss();
    }
}
