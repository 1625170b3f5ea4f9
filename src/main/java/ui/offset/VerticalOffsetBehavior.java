package ui.offset;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import coordinator.LayoutBehavior;

public abstract class VerticalOffsetBehavior extends LayoutBehavior {
    public OffsetHelper offsetHelper;
    public int pendingOffset = 0;

    public VerticalOffsetBehavior() {
    }

    /**
     * Overridable step that lays the child out; onLayoutChild reads the child's top and left only
     * after this returns.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(child, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The child must be laid out first, because its resulting top and left become the baseline
        // that all later offsets are measured from.
        layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            OffsetHelper helperApi21 = new OffsetHelper();
            helperApi21.view = child;
            this.offsetHelper = helperApi21;
        }
        OffsetHelper helper = this.offsetHelper;
        View v = (View) helper.view;
        helper.initialTop = v.getTop();
        helper.initialLeft = v.getLeft();
        this.offsetHelper.applyOffsets();
        // An offset set before layout is applied once here and then cleared, so later layouts keep
        // the helper's own value. Zero means nothing is pending.
        int i = this.pendingOffset;
        if (i == 0) {
            return true;
        }
        OffsetHelper helper2 = this.offsetHelper;
        if (helper2.size != i) {
            helper2.size = i;
            helper2.applyOffsets();
        }
        this.pendingOffset = 0;
        return true;
    }

    public VerticalOffsetBehavior(int i) {
    }
}
