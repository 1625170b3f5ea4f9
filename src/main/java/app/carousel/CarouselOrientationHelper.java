/*
 * Reports start, end and total-space values of a CarouselLayoutManager for one orientation, and
 * passes the opposite orientation value to the base helper. Each getter switches on orientation.
 * Case 0 uses left and right padding, and any other value uses top and bottom padding, reading the
 * manager's n and o fields.
 */
package app.carousel;

import androidx.recyclerview.widget.W_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import layout.BaseOrientationHelper;

public final class CarouselOrientationHelper extends BaseOrientationHelper {
    public final int orientation;
    public final CarouselLayoutManager layoutManager;

    public CarouselOrientationHelper(CarouselLayoutManager layoutManager, int orientation) {
        // Orientation 1 passes 0 and every other value passes 1 to the base constructor; for
        // example, orientation 0 passes 1.
        super(orientation == 1 ? 0 : 1, 1);
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return this.layoutManager.o;
            default:
                W_2 manager = (W_2) this.layoutManager;
                // Only the non-zero orientation subtracts padding here; case 0 returns o
                // unadjusted.
                return manager.o - manager.getPaddingBottom();
        }
    }

    @Override
    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                // Non-zero orientations start at 0 here; their top padding is reported by getStart
                // instead.
                return 0;
        }
    }

    @Override
    public final int getEnd() {
        switch (orientation) {
            case 0:
                W_2 manager = (W_2) this.layoutManager;
                return manager.n - manager.getPaddingRight();
            default:
                return this.layoutManager.n;
        }
    }

    @Override
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                // Always 0 for orientation 0.
                return (0 - 0) - 0;
            default:
                CarouselLayoutManager manager = this.layoutManager;
                return manager.U0() ? manager.n : 0;
        }
    }

    @Override
    public final int getStart() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
