/*
 * GridView whose only change overrides computeVerticalScrollOffset as public and final, returning
 * the superclass value, so code outside the view hierarchy can read the grid's vertical scroll
 * offset.
 */
package com.aldevel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollUpdatingGridView extends GridView {
    public ScrollUpdatingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
