package ui.offset;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.W_2;

import compat.ViewCompatHelper;

import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Reapplies an offset to a view after each layout, measured from its laid-out top and left. The
 * same fields also back a growable list of position and distance pairs.
 */
public final class OffsetHelper {
    public int initialTop;
    public int initialLeft;
    public int size;
    // Holds either the offset view or the array of position/distance pairs
    public Object view;

    /**
     * Appends one pair at index size * 2 and throws on a negative position or distance. The first
     * call allocates 4 ints (two pairs), filled with -1.
     */
    public void addPosition(int layoutPosition, int offset) {
        if (layoutPosition < 0) {
            throw new IllegalArgumentException("Layout positions must be non-negative");
        } else if (offset >= 0) {
            int startIndex = this.size * 2;
            int[] layoutDistances = (int[]) this.view;
            if (layoutDistances == null) {
                layoutDistances = new int[4];
                this.view = layoutDistances;
                Arrays.fill(layoutDistances, -1);
            } else if (startIndex >= layoutDistances.length) {
                // With 2 pairs stored, startIndex 4 reaches length 4, so the array grows to 8
                // ints.
                int[] grown = new int[this.size * 4];
                System.arraycopy(layoutDistances, 0, grown, 0, layoutDistances.length);
                this.view = grown;
                layoutDistances = grown;
            }
            layoutDistances[startIndex] = layoutPosition;
            layoutDistances[startIndex + 1] = offset;
            this.size++;
        } else {
            throw new IllegalArgumentException("Pixel distance must be non-negative");
        }
    }

    /**
     * Places the top size pixels below the captured initial top and the left back at the initial
     * left. The offset calls take deltas, so the shift already present is subtracted first: size
     * 10, initial top 50 and current top 53 give a move of +7.
     */
    public void applyOffsets() {
        int targetTop = this.size;
        View offsetView = (View) this.view;
        int currentTop = targetTop - (offsetView.getTop() - this.initialTop);
        WeakHashMap map = ViewCompatHelper.viewMap;
        offsetView.offsetTopAndBottom(currentTop);
        targetTop = 0;
        int currentLeft = targetTop - (offsetView.getLeft() - this.initialLeft);
        offsetView.offsetLeftAndRight(currentLeft);
    }

    public void prepareScrollAnchor(RecyclerView recyclerView, boolean lockReference) {
        // The list is emptied (size 0, all slots -1) before the layout manager refills it through
        // this helper. An early return leaves it empty.
        this.size = 0;
        int[] positions = (int[]) this.view;
        if (positions != null) {
            Arrays.fill(positions, -1);
        }
        W_2 layoutManager = recyclerView.n;
        if (recyclerView.m == null || layoutManager == null || !layoutManager.i) {
            return;
        }
        if (lockReference) {
            if (!recyclerView.e.j()) {
                layoutManager.t(recyclerView.m.getItemCount(), this);
            }
        } else if (!recyclerView.M()) {
            layoutManager.s(this.initialTop, this.initialLeft, recyclerView.t0, this);
        }
        int anchorsOffsetSize = this.size;
        // j only grows here; a count that is not larger leaves j, k and c untouched.
        if (anchorsOffsetSize > layoutManager.j) {
            layoutManager.j = anchorsOffsetSize;
            layoutManager.k = lockReference;
            recyclerView.c.m();
        }
    }
}
