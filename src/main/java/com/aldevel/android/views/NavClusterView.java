/*
 * Horizontal row of navigation icons whose opacities follow a fractional position. After
 * inflation, each child gets an IndexedClickListener built from its index and this view, and
 * userSelectedIndexListener holds a callback taking an index. updatePosition brightens the two
 * children on either side of the offset in proportion to how close it is to each. Every other
 * child is set to 0.4.
 */
package com.aldevel.android.views;

import app.party.ui.IndexedClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.function.Consumer;

public class NavClusterView extends LinearLayout {
    public NavClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    public Consumer<Integer> userSelectedIndexListener;
    public void setUserSelectedIndexListener(Consumer<Integer> listener) {
        this.userSelectedIndexListener = listener;
    }

    /**
     * Expects offset between 0 and childCount - 1, with LinearLayout children. Past the last
     * child, getChildAt returns null.
     */
    public final void updatePosition(float offset) {
        // Target the two connected icons that the view is transitioning between and animate their alpha values
        offset -= 0.0001f;
        int floor = (int) offset;
        int ceiling = (int) Math.ceil(offset);
        View floorLayout = (LinearLayout) getChildAt(floor);
        View ceilingLayout = (LinearLayout) getChildAt(ceiling);
        floorLayout.setAlpha((float) Math.max(0.4, 1 - (offset - Math.floor(offset))));
        ceilingLayout.setAlpha((float) Math.max(0.4, 1 - (Math.ceil(offset) - offset)));
        for (int i = 0; i < getChildCount(); i++) {
             if (i != floor && i != (int) Math.ceil(offset)) {
                 getChildAt(i).setAlpha(0.4f);
             }
        }
        this.invalidate();
        this.requestLayout();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new IndexedClickListener(i, 2, this));
            getChildAt(i).setAlpha(0.4f);
        }
        // 0.001 becomes about 0.0009 after the shift, so child 0 starts at about full opacity and
        // child 1 at 0.4.
        updatePosition(0.001f);
    }
}
