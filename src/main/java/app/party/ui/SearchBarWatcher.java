/*
 * Animates the hub's expand button and member count area as a text field moves between empty and
 * non-empty. The constructor hides the button: it sets it gone, scales it to zero and pushes it
 * off with a negative end margin, then starts in the collapsed state. afterTextChanged acts only
 * when emptiness changes. It cancels any running animation and starts a 200 ms decelerating
 * ValueAnimator from the current scale to 0 or 1. The update listener and the posted
 * DeferredRunnable are both built with this watcher, so they can reach its fields.
 */
package app.party.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import tasks.DeferredRunnable;

import com.aldevel.android.R;

public final class SearchBarWatcher implements TextWatcher {
    /**
     * Starts at 1.0 and is the start value of each new animation.
     */
    public float scale;
    /**
     * The negated end-margin dimension, rounded up. A 12.4 px dimension gives ceil(-12.4) = -12,
     * which is rounded toward zero.
     */
    public final int hiddenMargin;
    public ValueAnimator animator;
    /**
     * True while the field holds text. afterTextChanged compares against it to avoid repeating an
     * animation.
     */
    public boolean expanded;
    public int textLength;
    public final PartyHubFragment fragment;

    public SearchBarWatcher(PartyHubFragment object) {
        this.fragment = object;

        Resources resources = this.fragment.getResources();
        float searchButtonEnd = resources.getDimension(R.dimen.hub_chat_button_end_margin);

        resources = this.fragment.getResources();
        float hiddenSearchMargin = resources.getDimension(R.dimen.hub_hidden_search_margin);

        ConstraintLayout memberCountLayout = this.fragment.memberCountLayout;
        // Queued on the view's message queue, so it runs after this constructor returns rather
        // than inside it.
        Runnable action = new DeferredRunnable(this, 6);
        memberCountLayout.post(action);

        this.hiddenMargin = (int) Math.ceil(-searchButtonEnd);

        this.scale = 1.0f;

        // This cast assumes the button's layout params are ConstraintLayout params.
        ViewGroup.MarginLayoutParams expandLayout = (ConstraintLayout.LayoutParams) this.fragment.expandButton.getLayoutParams();
        expandLayout.setMarginEnd(this.hiddenMargin);

        AppCompatImageView expandButton = this.fragment.expandButton;
        // setLayoutParams applies the negative margin. invalidate and requestLayout then redraw
        // and re-measure the button with it.
        expandButton.setLayoutParams(expandLayout);

        expandButton = this.fragment.expandButton;
        expandButton.invalidate();

        expandButton = this.fragment.expandButton;
        expandButton.requestLayout();

        expandButton = this.fragment.expandButton;
        expandButton.setVisibility(View.GONE);

        this.expanded = false;

        // A scale of 0, together with GONE and expanded false, is the empty-text starting state
        // that afterTextChanged checks against.
        this.fragment.expandButton.setScaleX(0.0f);
        this.fragment.expandButton.setScaleY(0.0f);
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean nonEmpty = s.length() > 0;

        // Returns early when emptiness is unchanged, e.g. on typing a second character or deleting
        // from two characters to one. Animations therefore run only on the empty to non-empty
        // transition and back.
        if (nonEmpty && this.expanded || !nonEmpty && !this.expanded) {
            return;
        }

        ValueAnimator anim = this.animator;
        // The old animator is cancelled first so its updates do not interleave with those of the
        // new one.
        if (anim != null && anim.isRunning()) {
            anim = this.animator;
            anim.cancel();
        }

        this.fragment.memberCountLayout.post(new DeferredRunnable(this, 6));

        float startScale;
        float endScale;
        ValueAnimator newAnimator;
        AppCompatImageView expandButton;
        // Non-empty text makes the button visible and animates from the current scale to 0. Empty
        // text shows the member count and animates from the current scale to 1.
        if (nonEmpty) {
            startScale = this.scale;
            endScale = 0.0f;
            newAnimator = ValueAnimator.ofFloat(startScale, endScale);
            this.animator = newAnimator;

            expandButton = this.fragment.expandButton;
            expandButton.setVisibility(View.VISIBLE);

            this.expanded = true;
        } else {
            startScale = this.scale;
            endScale = 1.0f;
            newAnimator = ValueAnimator.ofFloat(startScale, endScale);
            this.animator = newAnimator;

            ConstraintLayout countLayout = this.fragment.memberCountLayout;
            countLayout.setVisibility(View.VISIBLE);

            this.expanded = false;
        }

        newAnimator = this.animator;
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        newAnimator.setInterpolator((TimeInterpolator) interpolator);

        newAnimator = this.animator;
        AnimatorUpdateHandler listener = new AnimatorUpdateHandler(this, 2);
        newAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) listener);

        newAnimator = this.animator;
        newAnimator.setDuration(200L);

        newAnimator = this.animator;
        newAnimator.start();
    }

    /**
     * Only afterTextChanged does any work. The other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int a, int b) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int a, int b) {

    }
}
