package app.party.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.events.EventBus;
import app.party.views.RemovableView;
import app.sheet.SheetStateCallback;
import app.ui.DismissAction;
import app.ui.EntryAnimator;
import app.ui.ItemStyle;
import app.ui.StateItem;
import app.ui.StateListHolder;
import app.ui.TranslatingPanel;
import app.util.TintUtils;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.aldevel.android.util.intercom.event.ui.HideDialogEvent;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * One listener class serves many animators; kind picks which target cast and which callback branch
 * runs, so target must match the type that kind expects or the cast throws.
 */
// Library bodies that R8 had merged into MultiAnimatorListener; nothing of the app reaches them. Left out of the build.
class MultiAnimatorListenerLibraryCases extends AnimatorListenerAdapter {

    public final Object target;
    public final int kind;

    /**
     * kind must match the target's type, because each callback casts target only once the matching
     * branch runs.
     */
    public MultiAnimatorListenerLibraryCases(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The view argument is not kept; this form always uses the SheetStateCallback branch.
     */
    public MultiAnimatorListenerLibraryCases(SheetStateCallback sheetStateCallback, View view) {
        this.kind = 1;
        this.target = sheetStateCallback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            // An Android animator that is cancelled also reports its end, so kind 1 receives
            // onCancel followed by onEnd.
            case 1:
                ((SheetStateCallback) this.target).onCancel();
                return;
            case 5:
                // Cancel and end clear the same two fields; since end follows a cancel, the reset
                // can run twice, and setting null and false again changes nothing.
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 1:
                ((SheetStateCallback) this.target).onEnd();
                return;
            // Only the end clears h; a cancel falls to the default no-op and then reaches this
            // branch through the end callback.
            case 2:
                ((HideBottomViewOnScrollBehavior) this.target).h = null;
                return;
            case 3:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                // The state is set first and the sheet view is then asked to lay out again; a
                // cleared weak reference skips only the relayout.
                bottomSheetBehavior.I(5);
                Reference weakReference = bottomSheetBehavior.U;
                if (weakReference != null && weakReference.get() != null) {
                    ((View) bottomSheetBehavior.U.get()).requestLayout();
                    return;
                }
                return;
            case 4:
                TranslatingPanel translatingPanel = (TranslatingPanel) this.target;
                // The view's translation and the panel's offset are both reset to zero, so the two
                // stay in step.
                translatingPanel.view.setTranslationY(0.0f);
                translatingPanel.setOffset(0.0f);
                return;
            case 5:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 6:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // Same order as kind 3: the state is set first, then relayout runs only while the
                // weak reference still holds a view.
                sideSheetBehavior.w(5);
                Reference weakReference2 = sideSheetBehavior.p;
                if (weakReference2 != null && weakReference2.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                    return;
                }
                return;
            case 8:
                EntryAnimator entryAnimator = (EntryAnimator) this.target;
                // prepare runs before start so the animator begins from the prepared values.
                entryAnimator.prepare();
                entryAnimator.animator.start();
                return;
            case 9:
                ((DismissAction) this.target).dismiss();
                // The listener removes itself so that a restart of the same animator does not
                // dismiss a second time.
                animator.removeListener(this);
                return;
            default:
                // Every kind not listed above, 0, 7 and 10 included, lands here and needs a
                // StateListHolder target.
                StateListHolder stateListHolder = (StateListHolder) this.target;
                // The items are copied first so the list may change inside setTintList without
                // breaking the loop.
                for (StateItem stateItem : new ArrayList<StateItem>(stateListHolder.items)) {
                    ColorStateList colorStateList = stateItem.style.tintList;
                    if (colorStateList != null) {
                        // The holder itself is passed each time, not the item, so each item with a
                        // tint list is applied to the same holder in turn.
                        TintUtils.setTintList(stateListHolder, colorStateList);
                    }
                }
                return;
        }
    }

    /**
     * Only kinds 1 and 10 react to a start. Kind 10 sets one colour here, and its end callback,
     * through the default branch, applies the full tint lists.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 1:
                ((SheetStateCallback) this.target).onStart();
                return;
            case 10:
                StateListHolder stateListHolder = (StateListHolder) this.target;
                for (StateItem stateItem : new ArrayList<StateItem>(stateListHolder.items)) {
                    ItemStyle itemStyle = stateItem.style;
                    ColorStateList colorStateList = itemStyle.tintList;
                    if (colorStateList != null) {
                        // The colour for the item's state is used, falling back to the list's
                        // default when no state matches.
                        TintUtils.setTint(stateListHolder, colorStateList.getColorForState(itemStyle.state, colorStateList.getDefaultColor()));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
