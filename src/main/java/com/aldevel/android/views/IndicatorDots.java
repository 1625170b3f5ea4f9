/*
 * Horizontal row of three dot images that play a staggered jumping animation while attached to a
 * window. On attach, each child gets its own dots_jump animator set, started 150 ms later per
 * index and kept in a list. On detach, every set is cancelled and the list emptied, so each attach
 * builds fresh sets.
 */
package com.aldevel.android.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.AppCompatImageView;

import com.aldevel.android.R;

public class IndicatorDots extends LinearLayout {
   /**
    * Holds the animator sets for the current attachment. It is filled on attach and emptied on
    * detach.
    */
   private final List<AnimatorSet> mAnimators = new ArrayList<>();

   public IndicatorDots(Context context, AttributeSet attrs) {
       super(context, attrs);
       int dotCount = 3;
       int spacing;
       setOrientation(LinearLayout.HORIZONTAL);
       spacing = (int) getResources().getDimension(R.dimen.tp_indicator_spacing);
       for (int i = 0; i < dotCount; i++) {
           AppCompatImageView mImageView = new AppCompatImageView(getContext(), null);
           mImageView.setImageResource(R.drawable.tp_ic_dot);
           // Every dot gets a trailing margin, including the last one, so the row is three spacing
           // units wider than its dots.
           LinearLayout.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                   ViewGroup.LayoutParams.WRAP_CONTENT,
                   ViewGroup.LayoutParams.WRAP_CONTENT
           );
           params.setMarginEnd(spacing);
           mImageView.setLayoutParams(params);
           addView(mImageView);
       }
   }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loops over the actual children, so any views added from XML also get an animator.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.dots_jump);
            set.setTarget(view);
            set.setInterpolator(new AccelerateInterpolator());
            // Delays of 0, 150 and 300 ms for the three dots make the wave.
            set.setStartDelay((long) (i * 150));
            set.start();
            mAnimators.add(set);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (AnimatorSet set : mAnimators) {
            set.cancel();
        }
        // Clearing here keeps repeated attach and detach cycles from piling up cancelled sets.
        mAnimators.clear();
        super.onDetachedFromWindow();
    }
}
