package binding;

import android.view.View;

/**
 * View binding of a layout with two child views (fragment_party: the root FrameLayout, its WebView
 * and its PlayerView); kind names the layout it binds.
 */
public final class FragmentPartyBinding {
    public final View root;
    public final View primaryView;
    public final View secondaryView;
    public final int kind;

    /**
     * The two child views are stored in the order the caller passes them, and no field is
     * reassigned.
     */
    public FragmentPartyBinding(View root, View primaryView, View secondaryView, int kind) {
        this.root = root;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.kind = kind;
    }
}
