package app.party.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.anim.AnimatedViewOwner;
import app.anim.EntryAnimator;
import app.drawing.ProgressView;
import app.reaction.RemovableView;
import app.shim.DelegatingAdapter;
import app.widget.ViewWrapper;

import com.aldevel.android.views.ScrollViewTopDividerView;
import com.aldevel.android.views.ToggleSwitchView;

/**
 * Single listener shared by many animations. type picks the case and target is cast to the class
 * that case expects, so a mismatch throws ClassCastException.
 */
// Bodies that R8 had merged into AnimatorUpdateHandler and that nothing of the app creates (6, 7, default). Left out of the build.
class AnimatorUpdateHandlerLibraryCases implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Only 6 and 7 have their own cases; every other value uses the alpha update in default.
     */
    public final int type;
    public final Object target;

    /**
     * Fixed to case 6. The view argument is not stored.
     */
    public AnimatorUpdateHandlerLibraryCases(DelegatingAdapter delegatingAdapter, View view) {
        this.type = 6;
        // The adapter's delegate must be a ViewWrapper by the time case 6 runs.
        this.target = delegatingAdapter;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float clampedScale;
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 6:
                ((View) ((ViewWrapper) ((DelegatingAdapter) obj).delegate).view.getParent()).invalidate();
                return;
            case 7:
                ProgressView progressView = (ProgressView) obj;
                progressView.getClass();
                // The animator must produce Float values; an animator of ints fails this cast.
                progressView.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Only the stored bounds are redrawn, not the whole view.
                progressView.invalidate(progressView.bounds);
                return;
            default:
                // Any type not listed above falls here, so target must be an EntryAnimator.
                AnimatedViewOwner owner = (EntryAnimator) obj;
                owner.getClass();
                Float alpha = (Float) valueAnimator.getAnimatedValue();
                owner.view.setAlpha(alpha.floatValue());
                return;
        }
    }

    public AnimatorUpdateHandlerLibraryCases(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
