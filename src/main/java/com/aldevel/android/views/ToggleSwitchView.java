/*
 * Switch built in code from a clipped track holding three stacked layers: a backing color, a
 * gradient layer and a knob. A single progress value from 0 to 1 sets the gradient's opacity and
 * how far the knob slides. toggle flips state, notifies stateListener, and then either jumps to
 * the end position or runs a 200 ms animator from the stored progress, whose updates go to an
 * AnimatorUpdateHandler. Clicks reach an ActionClickListener set in the constructor, and the
 * defaultState attribute picks the starting state.
 */
package com.aldevel.android.views;

import app.party.ui.ActionClickListener;
import app.party.ui.AnimatorUpdateHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.aldevel.android.R;

import java.util.function.Consumer;

public class ToggleSwitchView extends FrameLayout {
	public final FrameLayout track;
	public final FrameLayout thumb;
	public final FrameLayout knob;
	public ValueAnimator slideAnimator;
	/**
	 * Kept so createLayer can build its child views.
	 */
	public final Context context;
	public boolean state;
	/**
	 * Last 0 to 1 position. setProgress does not store it, so the field only changes where code
	 * assigns it.
	 */
	public float progress;
	public Consumer<Boolean> stateListener;

	public ToggleSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		state = false;
		if (attrs != null) {
			state = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "defaultState", false);
		}

		track = new FrameLayout(context);
		int width = (int) getResources().getDimension(R.dimen.tp_toggle_width);
		int height = (int) getResources().getDimension(R.dimen.tp_toggle_height);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		track.setLayoutParams(layoutParams);
		track.setBackgroundResource(R.drawable.tp_toggle_bg);
		// Clipping to the outline keeps the gradient layer and knob inside the track's background
		// shape.
		track.setClipToOutline(true);
		track.setClipChildren(true);
		track.setClipToPadding(true);
		setForegroundGravity(Gravity.CENTER);

		addView(track);
		// Add the background layers
		track.addView(createLayer(R.color.tp_bg_toggle_backing));
		int knobSize;
		thumb = createLayer(R.drawable.tp_toggle_gradient);
		track.addView(thumb);
		knobSize = (int) getResources().getDimension(R.dimen.tp_toggle_knob_size);
		knob = new FrameLayout(context);
		FrameLayout.LayoutParams knobLP = new FrameLayout.LayoutParams(knobSize, knobSize);
		int knobMargin = (int) getResources().getDimension(R.dimen.tp_toggle_knob_margin);
		knobLP.setMargins(knobMargin, knobMargin, knobMargin, knobMargin);
		knob.setLayoutParams(knobLP);
		knob.setBackgroundResource(R.drawable.tp_toggle_knob_bg);
		track.addView(knob);

		// Ready the animator
		slideAnimator = new ValueAnimator();
		progress = state ? 1f : 0f;
		// Applies the starting state at once, with no animation.
		setProgress(progress);
		setOnClickListener(new ActionClickListener(this, 14));
	}

	public final FrameLayout createLayer(int resId) {
		FrameLayout layer = new FrameLayout(context);
		int width = (int) getResources().getDimension(R.dimen.tp_toggle_width);
		int height = (int) getResources().getDimension(R.dimen.tp_toggle_height);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layer.setLayoutParams(layoutParams);
		layer.setBackgroundResource(resId);
		return layer;
	}

	/**
	 * The listener sees the new state before any animation begins.
	 */
	public final void toggle(boolean animate) {
		state = !state;
		if(stateListener != null) {
			stateListener.accept(state);
		}
		if (animate) {
			// A slide still running is cancelled before it is replaced. The replacement runs from
			// the stored progress toward the new end.
			if (slideAnimator != null && slideAnimator.isRunning()) {
				slideAnimator.cancel();
			}
			if (slideAnimator != null && slideAnimator.isRunning()) {
				slideAnimator.cancel();
			}
			slideAnimator = ValueAnimator.ofFloat(progress, state ? 1f : 0f);
			slideAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 10));
			slideAnimator.setDuration(200);
			slideAnimator.setInterpolator(new DecelerateInterpolator());
			slideAnimator.start();
		} else {
			progress = state ? 1f : 0f;
			setProgress(progress);
		}
	}

	/**
	 * 0 puts the knob at its start with the gradient hidden. 1 shows the gradient fully with the
	 * knob at the far side.
	 */
	public final void setProgress(float normalizedProgress) {
		thumb.setAlpha(normalizedProgress);
		// Travel is track width minus knob width minus twice the right margin, all read from
		// layout params rather than measured sizes. A 52 px track, 24 px knob and 2 px margins
		// give 52 - 24 - 4 = 24 px at progress 1 and 12 px at 0.5.
		float xMotion = (track.getLayoutParams().width - knob.getLayoutParams().width - ((FrameLayout.LayoutParams) knob.getLayoutParams()).rightMargin * 2) * normalizedProgress;
		knob.setTranslationX(xMotion);
		knob.invalidate();
		knob.requestLayout();
	}

	public boolean getState() {
		return state;
	}

	public void setStateListener(Consumer<Boolean> listener) {
		stateListener = listener;
	}
}
