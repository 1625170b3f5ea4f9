/*
 * Reacts to touch exploration being turned on or off by changing whether an animator's view is
 * important for accessibility. This happens only when the animator has a text view and the f_2.v
 * check on it is false. The listener is keyed on its helper for equality, so separate instances
 * wrapping one helper behave as the same listener.
 */
package app.compat;

import app.view.ViewCompatHelper;

import app.widget.EntryAnimator;

import app.tasks.ErrorLogTask;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    /**
     * Must be non-null, since equals and hashCode call into it. Its animator must be an
     * EntryAnimator, or the state-change callback throws ClassCastException.
     */
    public final ErrorLogTask helper;

    public TouchExplorationListener(ErrorLogTask helper) {
        this.helper = helper;
    }

    /**
     * A newly built listener for the same helper compares equal to one registered earlier, which
     * matters for collections keyed by listener.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        TouchExplorationListener other = (TouchExplorationListener) obj;
        return this.helper.equals(other.helper);
    }

    @Override
    public final int hashCode() {
        return this.helper.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        EntryAnimator entryAnimator = (EntryAnimator) this.helper.animator;
        AutoCompleteTextView autoCompleteTextView = entryAnimator.textView;
        // With no text view attached there is nothing to adjust, and the view's accessibility
        // importance is left unchanged.
        if (autoCompleteTextView != null) {
            if (!com.bumptech.glide.f_2.v(autoCompleteTextView)) {
                // 2 = not important for accessibility while touch exploration is on, 1 = important
                int i = 1;
                if (enabled) {
                    i = 2;
                }
                WeakHashMap weakHashMap = ViewCompatHelper.tags;
                entryAnimator.view.setImportantForAccessibility(i);
            }
        }
    }
}
