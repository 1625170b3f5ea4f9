/*
 * Reacts to view layout changes in one of three ways, with target cast according to kind. Kind 0
 * posts a DeferredRunnable for a CarouselLayoutManager when any edge moved. Kind 1 repositions a
 * showing PlayerControls popup when the view's size changed. Every other kind recomputes whether
 * an AnimatedPanel should be compact and posts AnimatedPanelTask work when that flag flips or the
 * width changes. The work is posted to the view rather than run inside the layout callback.
 */
package app.carousel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.carousel.CarouselLayoutManager;

import tasks.DeferredRunnable;

import ui.AnimatedPanel;
import ui.AnimatedPanelTask;
import ui.PlayerControls;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                manager.getClass();
                // Any moved edge counts, including a move with unchanged size; an unchanged layout
                // posts nothing.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new DeferredRunnable(manager, 10));
                    return;
                }
                return;
            case 1:
                PlayerControls controls = (PlayerControls) target;
                controls.getClass();
                // Compares sizes rather than edges, so moving the view without resizing it leaves
                // the popup alone.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    PopupWindow popup = controls.popup;
                    if (popup.isShowing()) {
                        // updatePosition runs before the offsets are read, and only while the
                        // popup is showing.
                        controls.updatePosition();
                        // x is the controls' width minus the popup width minus offset, and y is
                        // minus the popup height minus offset. For example, width 800, a 200x100
                        // popup and offset 16 give x 584 and y -116. Passing -1 for width and
                        // height keeps the popup's current size.
                        popup.update(view, controls.getWidth() - popup.getWidth() - controls.offset, -popup.getHeight() - controls.offset, -1, -1);
                    }
                }
                return;
            default:
                AnimatedPanel panel = (AnimatedPanel) target;
                View container = panel.container;
                // Inner size excluding padding; for example, width 1000 with 20 padding on each
                // side gives 960.
                int containerWidth = (container.getWidth() - container.getPaddingLeft()) - container.getPaddingRight();
                int containerHeight = (container.getHeight() - container.getPaddingBottom()) - container.getPaddingTop();
                View leading = panel.leading;
                int leadingWidth = AnimatedPanel.measureView(leading);
                // Horizontal padding of the leading view, 0 when it is null, which is removed from
                // its measured width.
                int leadingMarginX = leading == null ? 0 : leading.getPaddingRight() + leading.getPaddingLeft();
                int leadingWidthWithoutMargin = leadingWidth - leadingMarginX;
                // Heights include vertical margins only when the layout params are
                // MarginLayoutParams; a null view counts as 0.
                int leadingHeight = leading == null ? 0 : leading.getHeight();
                if (leading != null) {
                    ViewGroup.LayoutParams layoutParams = leading.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        leadingHeight += params.topMargin + params.bottomMargin;
                    }
                }
                int leadingMarginY = leading == null ? 0 : leading.getPaddingBottom() + leading.getPaddingTop();
                // Content width is the larger of the leading width less padding and the combined
                // measured widths of first and second.
                int contentWidth = Math.max(leadingWidthWithoutMargin, AnimatedPanel.measureView(panel.first) + AnimatedPanel.measureView(panel.second));
                View trailing = panel.trailing;
                int trailingHeight = trailing == null ? 0 : trailing.getHeight();
                if (trailing != null) {
                    ViewGroup.LayoutParams layoutParams2 = trailing.getLayoutParams();
                    if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                        trailingHeight += params2.topMargin + params2.bottomMargin;
                    }
                }
                // Compact mode is used when the content no longer fits into the container.
                boolean shouldBeCompact = containerWidth <= contentWidth || containerHeight <= leadingHeight - leadingMarginY + (trailingHeight * 2);
                // For example, a 960x300 container with leading height 120, leading padding 20 and
                // trailing height 90 compares 300 <= 100 + 180 = 280, which is false, so only the
                // width test can make the panel compact.
                if (panel.compact != shouldBeCompact) {
                    // The flag is stored before task 1 is posted, and nothing is posted when the
                    // flag is unchanged.
                    panel.compact = shouldBeCompact;
                    view.post(new AnimatedPanelTask(panel, 1));
                }
                boolean horizontalChanged = right - left != oldRight - oldLeft;
                // Reads compact after the update above, so a panel that has just become compact
                // gets task 1 but not task 2.
                if (!panel.compact && horizontalChanged) {
                    view.post(new AnimatedPanelTask(panel, 2));
                    return;
                }
                return;
        }
    }
}
