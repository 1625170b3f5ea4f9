package app.party.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.ui.HubPartyFragmentSideChatToggleEvent;

import events.EventBus;
import app.util.IntentUtil;

/**
 * Overlay click handler; every kind first requires the panel to be unlocked and otherwise shows
 * the locked message.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatFragment panel;

    public PanelClickListener(ChatFragment panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }


    @Override
    public final void onClick(View view) {
        ChatFragment panel = this.panel;
        switch (kind) {
            case 0: {
                if (panel.unlocked) {
                    boolean hidden = panel.sideChatHidden;
                    // The flag flips before the animation is chosen, so a true value now animates
                    // the message container back to fully opaque.
                    hidden = !hidden;
                    panel.sideChatHidden = hidden;
                    ValueAnimator animator = panel.hideAnimator;
                    // A running fade is cancelled so the new one starts from the current alpha,
                    // not the old target.
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }

                    String propName;
                    HubPartyFragmentSideChatToggleEvent event;
                    if (panel.sideChatHidden) {
                        View container = panel.messageContainer;
                        float startAlpha = container.getAlpha();
                        float endAlpha = 1.0f;
                        propName = "alpha";
                        float[] values = new float[]{startAlpha, endAlpha};
                        ObjectAnimator anim = ObjectAnimator.ofFloat(container, propName, values);
                        panel.hideAnimator = anim;

                        int drawable = R.drawable.outline_chevron_right;
                        panel.toggleIcon.setImageResource(drawable);

                        // The event posted carries the opposite of sideChatHidden.
                        event = new HubPartyFragmentSideChatToggleEvent(false);
                    } else {
                        View container = panel.messageContainer;
                        float startAlpha = container.getAlpha();
                        float endAlpha = 0.0f;
                        propName = "alpha";
                        float[] values = new float[]{startAlpha, endAlpha};
                        ObjectAnimator anim = ObjectAnimator.ofFloat(container, propName, values);
                        panel.hideAnimator = anim;

                        int drawable = R.drawable.outline_chevron_left;
                        panel.toggleIcon.setImageResource(drawable);

                        event = new HubPartyFragmentSideChatToggleEvent(true);
                    }
                    EventBus eventBus = EventBus.getInstance();
                    eventBus.post(event);

                    // Starts after the event is posted; the field always holds the animator that
                    // was just built.
                    panel.hideAnimator.start();
                } else {
                    panel.showLockedMessage();
                }
                break;
            }
            case 1: {
                if (panel.unlocked) {
                    IntentUtil.shareInvite(view);
                } else {
                    panel.showLockedMessage();
                }
                break;
            }
            default: {
                if (panel.unlocked) {
                    HubFragment instance = HubFragment.getInstance();
                    // Page 1 of the party pager; getInstance() is assumed non-null here.
                    instance.viewPager.setCurrentItem(1);
                } else {
                    panel.showLockedMessage();
                }
                break;
            }
        }
    }
}
