/*
 * A ListView that can turn off its own scrolling by measuring itself at full content height and
 * writing that height into its layout params. setScrolling toggles the mode.
 */
package com.aldevel.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ScrollAdaptableListView extends ListView {

    public boolean scrollingEnabled = true;

    public ScrollAdaptableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (scrollingEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure the full content height so the list does not scroll itself
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // This writes directly to the existing layout params and assumes the view already has
            // them.
            params.height = getMeasuredHeight();
        }
    }

    /**
     * No relayout is requested here, so a change shows on the next measure pass.
     */
    public void setScrolling(boolean scrolling) {
        scrollingEnabled = scrolling;
    }
}
