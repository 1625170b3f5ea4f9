/*
 * Divider image that starts fully transparent and, on attach, links itself to a scrolling view.
 * That is the view named by the scrollViewId attribute, or else a direct ScrollView parent. It
 * then posts a DeferredRunnable to that view and installs a ScrollChangeListener on it, both built
 * with this divider.
 */
package com.aldevel.android.views;

import tasks.DeferredRunnable;

import app.fragments.ScrollChangeListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

public class ScrollViewTopDividerView extends AppCompatImageView {
    public final int scrollViewId;
    public final int scrollCheckDirection;
    public float scrollOffset;
    public ValueAnimator fadeAnimator;
    public View scrollView;
    public boolean isScrolling;
    public ScrollViewTopDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // 0 means no id was given. -1 is the direction value used when the attribute is
            // missing.
            scrollViewId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "scrollViewId", 0);
            scrollCheckDirection = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "scrollCheckDirection", -1);
        } else {
            scrollViewId = 0;
            scrollCheckDirection = -1;
        }
        // Starts invisible; nothing in this class raises the alpha.
        setAlpha(0f);

        scrollView = null;
        fadeAnimator = null;
        isScrolling = false;
        scrollOffset = 0f;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(scrollViewId != 0) {
            // Searches from the root view, so the target can be anywhere in the window's
            // hierarchy, not only among ancestors.
            scrollView = getRootView().findViewById(scrollViewId);
        }
        // Fallback used when the id is unset or no view with it is found.
        if (scrollView == null && getParent() instanceof ScrollView) {
            scrollView = (ScrollView) getParent();
        }
        if(scrollView != null) {

            // Posting queues the runnable on the scroll view's message queue, so it runs after the
            // current attach work.
            scrollView.post(new DeferredRunnable(this, 28));
            // setOnScrollChangeListener replaces any listener already set on that view.
            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 1));
        }
    }
}
