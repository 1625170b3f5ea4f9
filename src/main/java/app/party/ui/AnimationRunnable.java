/*
 * Applies one frame of a panel animation to a fragment's views. Kind chooses the fragment type and
 * which properties move, and fraction gives the progress to apply.
 */
package app.party.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class AnimationRunnable implements Runnable {

    public final int kind;
    public final Fragment fragment;
    public final float fraction;

    public AnimationRunnable(Fragment fragment, float fraction, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.fraction = fraction;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ProviderFragment host = (ProviderFragment) this.fragment;
                // The vertical offset scales with the fragment's state value, so a fraction of 0
                // leaves the panel in place.
                host.touchPanel.setTranslationY(host.state * this.fraction);
                return;
            }

            case 1: {
                ProviderFragment host = (ProviderFragment) this.fragment;
                View panel = host.rightPanel;
                // Slides the right panel left by the sum of both offsets while fading it. At
                // fraction 0.25 with offsets 40 and 60, it sits at -25 with alpha 0.75.
                float distance = -(host.leftOffset + host.rightOffset);
                float progress = this.fraction;
                panel.setTranslationX(distance * progress);
                host.rightPanel.setAlpha(1.0F - progress);
                return;
            }

            default: {
                SheetFragment host = (SheetFragment) this.fragment;
                View sheet = host.listLayout;
                float panelHeight = host.bodyPanel.getHeight();
                float progress = this.fraction;
                // At progress 0.5 on an 800-pixel body panel, the list sits 400 pixels down. It is
                // made visible only when progress equals exactly 1.0.
                sheet.setTranslationY(panelHeight * progress);
                if (progress == 1.0F) {
                    host.listLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
