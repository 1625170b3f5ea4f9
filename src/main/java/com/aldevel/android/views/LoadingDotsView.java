/*
 * Row of three circular, centered dots that bounce with a staggered loading_dots_jump animation.
 * The animator sets are built and started once in onFinishInflate, so an instance created in code
 * with no inflation has an empty list and never animates. onAttachedToWindow restarts any set not
 * yet started. onDetachedFromWindow cancels the sets but keeps the list for the next attach.
 */
package com.aldevel.android.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.aldevel.android.R;

public class LoadingDotsView extends LinearLayout {
    private final List<AnimatorSet> mAnimators = new ArrayList<>();

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dotCount = 3;
        // Size is kept as a float so the corner radius below can be exactly half of it.
        int dotTopMargin = (int) getResources().getDimension(R.dimen.tp_loading_dots_top_margin);
        int spacing = (int) getResources().getDimension(R.dimen.tp_loading_dots_spacing);
        float size = getResources().getDimension(R.dimen.tp_loading_dots_size);
        setOrientation(HORIZONTAL);
        // Fills the parent, and the center gravity below places the dots in the middle.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        for (int i = 0; i < dotCount; i++) {
            ShapeableImageView mImageView = new ShapeableImageView(context);
            mImageView.setImageResource(R.drawable.tp_loading_dot_empty);

            // Each dot gets a square box of size by size. For an 8 px size the radius below is 4
            // px, which makes each dot a circle.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                (int) size,
                (int) size
            );
            params.topMargin = dotTopMargin;
            params.setMarginEnd(spacing);
            // Wrapping in LinearLayout.LayoutParams keeps the width, height and margins while
            // giving the type a LinearLayout parent expects.
            mImageView.setLayoutParams(new LayoutParams(params));
            // Circular shape: every corner rounded by half the size
            float radius = size / 2.0F;
            ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, radius).build();
            mImageView.setShapeAppearanceModel(shapeModel);
            addView(mImageView);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.loading_dots_jump);
            set.setTarget(view);
            set.setInterpolator(new AccelerateInterpolator());
            // Start delays come out as 0, 150 and 300 ms.
            set.setStartDelay((long) (i * 150));
            set.start();
            mAnimators.add(set);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AnimatorSet set : mAnimators) {
            // A detach cancels the sets, which leaves isStarted false, so they start again here.
            // Sets still running from onFinishInflate are left alone.
            if (!set.isStarted()) {
                set.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The list is not cleared, so the same sets are reused on the next attach.
        for (AnimatorSet set : mAnimators) {
            set.cancel();
        }
        super.onDetachedFromWindow();
    }
}
