/*
 * Builds a fixed-height bar in code. It holds a centered title TextView that fills the frame and a
 * back-arrow image pinned to the left edge and centered vertically. setLabel sets the title text,
 * and setCanGoBack shows or collapses the back arrow while keeping the canGoBack flag in step with
 * the arrow's visibility. Clicks on the arrow go to a DrawerClickListener created in the
 * constructor.
 */
package com.aldevel.android.views;

import app.party.ui.DrawerClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldevel.android.R;

public class CustomActionBarView extends FrameLayout {
    public final TextView titleView;
    public final TapableAppCompatImageView backButton;
    /**
     * Starts true, so the back arrow is visible until setCanGoBack(false) is called. Assigning the
     * field directly does not update the arrow.
     */
    public boolean canGoBack = true;

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any size given in XML is replaced by full parent width and the height from the dimension
        // resource.
        int height = (int) getResources().getDimension(R.dimen.tp_actionbar_height);
        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
        setBackgroundResource(R.color.tp_bg_main);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("");
        titleView.setTextAppearance(R.style.tp_semibold16);
        addView(titleView);

        backButton = new TapableAppCompatImageView(context, null);
        backButton.setImageResource(R.drawable.tp_ic_back);
        FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int padding = (int) getResources().getDimension(R.dimen.tp_actionbar_back_btn_padding);
        backButton.setPadding(padding, padding, padding, padding);
        backButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(new DrawerClickListener(19));
        addView(backButton);
        // canGoBack still holds its initial true at this point, so the arrow is always visible at
        // construction.
        backButton.setVisibility(canGoBack ? View.VISIBLE : View.GONE);

    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
        int visibility = canGoBack ? View.VISIBLE : View.GONE;
        // GONE is used rather than INVISIBLE, so the hidden arrow takes up no space.
        backButton.setVisibility(visibility);
    }

    public void setLabel(CharSequence label) {
        titleView.setText(label);
    }
}
