package views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.party.ui.AnimatorUpdateHandler;
import app.party.ui.MultiAnimatorListener;

/**
 * A reaction floating over the video: once attached it rises from the bottom of its container
 * to the top over its lifetime, swaying around a random start, fading out, and then removes
 * itself.
 */
public class RemovableView extends AppCompatImageView {
    public long createdAt;
    public int lifetime;
    public int size;
    public int riseDistance;
    public float swayWidth;
    public float startX;

    public RemovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View parent = (View) getParent();
        riseDistance = parent.getHeight() - size;
        swayWidth = size * 5;
        startX = (float) (Math.random() * Math.max(0, parent.getWidth() - size));
        // Progress runs from 1 (bottom, opaque) to 0 (top, faded out).
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(lifetime);
        animator.addUpdateListener(new AnimatorUpdateHandler(this, 8));
        animator.addListener(new MultiAnimatorListener(this, 7));
        animator.start();
    }
}
