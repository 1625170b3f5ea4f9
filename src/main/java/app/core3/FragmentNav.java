package app.core3;

import app.party.ui.BaseFragment;
import app.party.ui.SingletonHostFragment;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.ActivityUtil;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class FragmentNav {
    // pushed fragments, one list per container id
    public static final HashMap backStacks = new HashMap();
    /**
     * The container whose stack topFragment reads. It changes only through selectPanel's two
     * recognised ids.
     */
    public static int selectedId;

    /**
     * Only the two ids checked here change anything; any other id is ignored. The first makes that
     * view VISIBLE (0), the second makes it GONE (8).
     */
    public static void selectPanel(FragmentActivity act, int i) {
        if (i == 2131362259) {
            ActivityUtil.hideKeyboard(act);
            act.findViewById(2131362259).setVisibility(0);
            selectedId = i;
        }
        if (i == 2131362256) {
            ActivityUtil.hideKeyboard(act);
            act.findViewById(2131362259).setVisibility(8);
            selectedId = i;
        }
    }

    /**
     * Last fragment pushed onto the selected container, or null when that container has no
     * entries.
     */
    public static Fragment topFragment() {
        LinkedList linkedList = (LinkedList) backStacks.get(selectedId);
        if (linkedList == null || linkedList.size() < 1) {
            return null;
        }
        return (Fragment) linkedList.getLast();
    }

    public static void setRootFragment(FragmentActivity activity, Fragment fragment) {
        if (activity.getSupportFragmentManager().B) {
            return;
        }
        BackStackRecord ts = new BackStackRecord(activity.getSupportFragmentManager());
        ts.e(2131362386, fragment, null);
        ts.g(false);
    }

    public static void addChildFragment(Fragment parent, int id, Fragment fragment) {
        FragmentManager fm = parent.getChildFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fm);
        transaction.e(id, fragment, null);
        transaction.g(true);
    }

    /**
     * Commits with a back-stack entry, then selects the panel and records the fragment. The
     * fragment is recorded even when selectPanel ignores containerId. Each push appends, so the
     * list grows by one per call.
     */
    public static void pushFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fm);
        transaction.b = 2130772019;
        transaction.c = 2130771997;
        transaction.d = 2130771996;
        transaction.e = 2130772020;
        transaction.e(containerId, fragment, null);
        transaction.c("");
        transaction.g(true);
        selectPanel(activity, containerId);
        // Each container's list is created on its first push.
        if (!backStacks.containsKey(containerId)) {
            backStacks.put(containerId, new LinkedList());
        }
        LinkedList list = (LinkedList) backStacks.get(containerId);
        list.addLast(fragment);
    }

    public static void openChildFragment(SingletonHostFragment host, BaseFragment fragment) {
        FragmentManager fm = host.getChildFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fm);
        transaction.b = 2130772019;
        transaction.c = 2130771997;
        transaction.d = 2130771996;
        transaction.e = 2130772020;
        // The back-stack entry is named by the canonical class name. Java gives null for anonymous
        // and local classes.
        transaction.c(fragment.getClass().getCanonicalName());
        transaction.e(2131362288, fragment, null);
        transaction.g(true);
    }
}
