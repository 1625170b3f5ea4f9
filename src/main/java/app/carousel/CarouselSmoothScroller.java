/*
 * Extends the F_2 scroller with two behaviours selected by kind, with target cast to match. With
 * kind 0, target is a CarouselLayoutManager: b and c return 0, and f delegates to the manager's d.
 * With kind 1, target is an I_2 helper: d is scaled by display density, e is capped at 100, and h
 * fills the given action from the helper's distances. Other combinations fall through to F_2.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.F_2;
import androidx.recyclerview.widget.I_2;
import androidx.recyclerview.widget.g0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends F_2 {
    public final int kind;
    /**
     * A CarouselLayoutManager when kind is 0 and an I_2 when kind is 1. A mismatched pair fails
     * with ClassCastException in the casting branches.
     */
    public final Object target;

    public CarouselSmoothScroller(Object target, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int b(View view, int snapPreference) {
        switch (kind) {
            case 0:
                ((CarouselLayoutManager) target).getClass();
                return 0;
            default:
                return super.b(view, snapPreference);
        }
    }

    @Override
    public int c(View view, int snapPreference) {
        switch (kind) {
            case 0:
                ((CarouselLayoutManager) target).getClass();
                return 0;
            default:
                return super.c(view, snapPreference);
        }
    }

    @Override
    public float d(DisplayMetrics metrics) {
        switch (kind) {
            case 1:
                // For example, 160 dpi gives 0.625 and 480 dpi gives about 0.208.
                return 100.0f / metrics.densityDpi;
            default:
                return super.d(metrics);
        }
    }

    @Override
    public int e(int dx) {
        switch (kind) {
            case 1:
                // Caps the superclass result at 100, so larger inputs give no larger value.
                return Math.min(100, super.e(dx));
            default:
                return super.e(dx);
        }
    }

    @Override
    public PointF f(int targetPosition) {
        switch (kind) {
            case 0:
                return ((CarouselLayoutManager) target).d(targetPosition);
            default:
                return super.f(targetPosition);
        }
    }

    @Override
    public void h(View view, g0_2 action) {
        switch (kind) {
            case 1:
                I_2 helper = (I_2) target;
                // Index 0 is used as the x distance and index 1 as the y distance.
                int[] distances = helper.b(helper.a.getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // Duration of the decelerating scroll over the larger of both distances.
                int time = (int) Math.ceil(e(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356d);
                // For example, if e returns 50, time is ceil(50 / 0.3356) = 149. Because e is
                // capped at 100, time never exceeds 298. A time of 0 or less leaves the action
                // untouched.
                if (time > 0) {
                    DecelerateInterpolator interpolator = this.j;
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.e = interpolator;
                    action.f = true;
                    return;
                }
                return;
            default:
                super.h(view, action);
                return;
        }
    }
}
