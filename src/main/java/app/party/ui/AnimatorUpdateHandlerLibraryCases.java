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
// Library bodies that R8 had merged into AnimatorUpdateHandler; nothing of the app reaches them. Left out of the build.
class AnimatorUpdateHandlerLibraryCases implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    /**
     * Fixed to case 6. The view argument is not stored.
     */
    public AnimatorUpdateHandlerLibraryCases(DelegatingAdapter delegatingAdapter, View view) {
        this.type = 6;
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
        }
    }

    public AnimatorUpdateHandlerLibraryCases(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
