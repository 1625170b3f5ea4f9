/*
 * Hosts a party action fragment in a draggable sheet whose position is a single progress value
 * animated between 0 and 1. setProgress records the value and posts an AnimationRunnable to the
 * list layout. expand and collapse run 200 ms animators from the current progress to 1 or 0; only
 * expand ends by running the party's primary action and posting a HideDialogEvent, through
 * MultiAnimatorListener. The party can be bound before or after the view exists, since
 * onViewCreated rebinds a stored one. A close-animation listener is registered for each view and
 * removed on detach.
 */
package app.party.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import events.EventBus;
import app.fragments.BaseActionFragment;
import app.listeners.ListenerEntry;
import app.util.ActivityUtil;
import app.core3.FragmentNav;

import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;

import java.util.HashMap;
import java.util.List;

public class SheetFragment extends Fragment {

    public LinearLayout contentLayout;
    public BaseActionFragment party;
    public FrameLayout dragHandle;
    public FrameLayout topPanel;
    public FrameLayout bodyPanel;
    public LinearLayout listLayout;
    public FrameLayout footer;
    /**
     * The one running animator; expand and collapse cancel it before starting their own, so two
     * animations never write progress at once.
     */
    public ValueAnimator animator;
    /**
     * Last value passed to setProgress, used as the start of the next animation.
     */
    public float progress;
    public EventConsumer2 closeListener;

    public final void expand() {
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(progress, 1F);
        animator.addUpdateListener(new AnimatorUpdateHandler(this, 0));
        animator.addListener(new MultiAnimatorListener(this, 0));
        animator.setInterpolator(new android.view.animation.AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    public final void collapse() {
        // The keyboard is hidden before collapsing.
        ActivityUtil.hideKeyboard(getActivity());

        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(progress, 0F);
        animator.addUpdateListener(new AnimatorUpdateHandler(this, 0));
        animator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Stores the party even before the fragment is added. Once it is added, setting progress to 1
     * and then collapsing makes the sheet animate in from 1 to 0.
     */
    public final void bindParty(BaseActionFragment baseActionFragment) {
        party = baseActionFragment;
        if (isAdded()) {
            FragmentNav.addChildFragment(this, R.id.party_top, baseActionFragment);
            setProgress(1F);
            collapse();
        }
    }

    public final void setProgress(float f) {
        // The view update is posted and so runs later on the UI thread, while progress changes at
        // once. This needs listLayout, which is only set in onViewCreated.
        listLayout.post(new AnimationRunnable(this, f, 2));
        progress = f;
    }

    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sheet, viewGroup, false);
    }

    public final void onDetach() {
        removeCloseListener();
        super.onDetach();
    }

    /**
     * Removes the listener by building an equal ListenerEntry from the current listener and
     * activity, so a match depends on ListenerEntry equality and on the same activity as at
     * registration.
     */
    private void removeCloseListener() {
        HashMap subscribers = (HashMap) EventBus.getDefault().subscribers;
        if (subscribers.containsKey(TriggerDialogCloseAnimationEvent.class)) {
            ((List) subscribers.get(TriggerDialogCloseAnimationEvent.class)).remove(new ListenerEntry(closeListener, getActivity()));
        }
    }

    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        super.onViewCreated(view, bundle);

        dragHandle = (FrameLayout) view.findViewById(R.id.scrim);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        topPanel = (FrameLayout) view.findViewById(R.id.party_top);
        bodyPanel = (FrameLayout) view.findViewById(R.id.party_list_body);
        listLayout = (LinearLayout) view.findViewById(R.id.list_content);
        footer = (FrameLayout) view.findViewById(R.id.footer);

        // Content and scrim drag the sheet directly, while the footer acts as the handle that can
        // pass touches on to scrollable children of the top panel.
        contentLayout.setOnTouchListener(new SheetDragListener(this, false));
        dragHandle.setOnTouchListener(new SheetDragListener(this, false));
        footer.setOnTouchListener(new SheetDragListener(this, true));

        // Starts at progress 1 so that, with a party bound, the collapse in bindParty brings the
        // sheet in from 1 to 0.
        setProgress(1F);

        if (party != null) {
            bindParty(party);
        }

        // A view made again drops the listener of the one before.
        removeCloseListener();
        // Registered under the activity, which removeCloseListener uses again to find the same
        // entry.
        closeListener = new EventConsumer2(this, 0);
        EventBus.getDefault().register(getActivity(), TriggerDialogCloseAnimationEvent.class, closeListener);
    }
}
