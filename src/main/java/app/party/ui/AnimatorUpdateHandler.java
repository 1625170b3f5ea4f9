/*
 * Drives view properties from a ValueAnimator's float output for several unrelated UI targets
 * through one listener class. The constructor stores a target object and an integer type. On each
 * frame onAnimationUpdate switches on the type, casts the target to the matching class and writes
 * the animated value into its fields, layout params, visibility, scale, alpha or translation. The
 * animator must produce Float values, since every branch casts getAnimatedValue() to Float. Types
 * 6, 7 and any value not listed fall out of the switch with no effect.
 */
package app.party.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.RemovableView;


import com.aldevel.android.views.ScrollViewTopDividerView;
import com.aldevel.android.views.ToggleSwitchView;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the switch branch and must match the class of target, or the cast in that branch
     * throws ClassCastException.
     */
    public final int type;
    public final Object target;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float clampedScale;
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                SheetFragment sheetFragment = (SheetFragment) obj;
                // getClass() makes a null target fail with NullPointerException before any view is
                // touched; the other branches repeat this pattern.
                sheetFragment.getClass();
                sheetFragment.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                HubFragment hubFragment = (HubFragment) obj;
                hubFragment.getClass();
                Float offset = (Float) valueAnimator.getAnimatedValue();
                hubFragment.setControlsOffset(offset.floatValue());
                return;
            case 2:
                SearchBarWatcher searchBarWatcher = (SearchBarWatcher) obj;
                searchBarWatcher.getClass();
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                PartyHubFragment partyHubFragment = searchBarWatcher.fragment;
                // Visibility is chosen by exact endpoint. At 0 only the expand button is forced
                // visible. At 1 the button is hidden while the member count and dim overlay show.
                // In between, all three are visible for the transition.
                if (floatValue == 0.0f) {
                    partyHubFragment.expandButton.setVisibility(View.VISIBLE);
                } else if (floatValue == 1.0f) {
                    partyHubFragment.expandButton.setVisibility(View.GONE);
                    partyHubFragment.memberCountLayout.setVisibility(View.VISIBLE);
                    partyHubFragment.dimView.setVisibility(View.VISIBLE);
                } else {
                    partyHubFragment.expandButton.setVisibility(View.VISIBLE);
                    partyHubFragment.memberCountLayout.setVisibility(View.VISIBLE);
                    partyHubFragment.dimView.setVisibility(View.VISIBLE);
                }
                // Margins move in opposite directions. With hiddenMargin 100, textLength 40 and
                // value 0.25, the expand button gets end margin 25 and the member count gets start
                // margin 30 ((1 - 0.25) * 40).
                int marginEnd = (int) (searchBarWatcher.hiddenMargin * floatValue);
                ConstraintLayout.LayoutParams expandParams = (ConstraintLayout.LayoutParams) partyHubFragment.expandButton.getLayoutParams();
                expandParams.setMarginEnd(marginEnd);
                partyHubFragment.expandButton.setLayoutParams(expandParams);
                partyHubFragment.expandButton.invalidate();
                partyHubFragment.expandButton.requestLayout();
                int marginStart = (int) ((1.0f - floatValue) * searchBarWatcher.textLength);
                ConstraintLayout.LayoutParams memberCountParams = (ConstraintLayout.LayoutParams) partyHubFragment.memberCountLayout.getLayoutParams();
                memberCountParams.setMarginStart(marginStart);
                partyHubFragment.memberCountLayout.setLayoutParams(memberCountParams);
                partyHubFragment.memberCountLayout.invalidate();
                partyHubFragment.memberCountLayout.requestLayout();
                // The button shrinks twice as fast as the value. 0.25 gives scale 0.5, and
                // anything past 0.5 (0.6 gives -0.2) is clamped to 0, so the scale never goes
                // negative and never mirrors the view.
                float scale = 1.0f - (floatValue * 2.0f);
                if (scale >= 0.0f) {
                    clampedScale = scale;
                } else {
                    clampedScale = 0.0f;
                }
                partyHubFragment.expandButton.setScaleX(clampedScale);
                partyHubFragment.expandButton.setScaleY(clampedScale);
                searchBarWatcher.scale = floatValue;
                return;
            case 3:
                DrawerAnimator drawerAnimator = (DrawerAnimator) obj;
                drawerAnimator.getClass();
                Float drawerValue = (Float) valueAnimator.getAnimatedValue();
                float drawerProgress = drawerValue.floatValue();
                PartyHubFragment drawerHost = drawerAnimator.host;
                // The drawer is hidden only when the value lands exactly on 1; every other value,
                // including 0, keeps it visible.
                if (drawerProgress == 0.0f) {
                    drawerHost.reactionDrawer.setVisibility(View.VISIBLE);
                } else if (drawerProgress == 1.0f) {
                    drawerHost.reactionDrawer.setVisibility(View.GONE);
                } else {
                    drawerHost.reactionDrawer.setVisibility(View.VISIBLE);
                }
                // applyProgress does the geometry, while heightFraction records the last applied
                // value on the animator.
                drawerAnimator.applyProgress(drawerProgress);
                drawerAnimator.heightFraction = drawerProgress;
                return;
            case 4:
                SheetState sheetState = (SheetState) obj;
                PartyHubFragment sheetHost = sheetState.host;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sheetHost.sideChatContainer.getLayoutParams();
                // The end margin runs from -maxHeight at 0 to 0 at 1, bringing the side chat in
                // from past the end edge. With maxHeight 300 and value 0.5 it is -150.
                layoutParams.setMarginEnd((int) ((1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue()) * (-sheetState.maxHeight)));
                sheetHost.sideChatContainer.setLayoutParams(layoutParams);
                sheetHost.sideChatContainer.invalidate();
                sheetHost.sideChatContainer.requestLayout();
                sheetState.fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            case 5:
                ChatFragment partyOverlayFragment = (ChatFragment) obj;
                partyOverlayFragment.getClass();
                float overlayProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // With two or more children, the first slides up and fades out while the second
                // fades in. With height 40 and progress 0.5 the first child gets top margin 20 and
                // alpha 0.5. Children after index 1 are untouched.
                if (partyOverlayFragment.messageContainer.getChildCount() >= 2) {
                    View childAt = partyOverlayFragment.messageContainer.getChildAt(0);
                    ((ViewGroup.MarginLayoutParams) childAt.getLayoutParams()).setMargins(0, childAt.getHeight() - ((int) (childAt.getHeight() * overlayProgress)), 0, 0);
                    childAt.setAlpha(1.0f - overlayProgress);
                    partyOverlayFragment.messageContainer.getChildAt(1).setAlpha(overlayProgress);
                } else if (partyOverlayFragment.messageContainer.getChildCount() == 1) {
                    View onlyChild = partyOverlayFragment.messageContainer.getChildAt(0);
                    ((ViewGroup.MarginLayoutParams) onlyChild.getLayoutParams()).setMargins(0, (onlyChild.getHeight() * 2) - ((int) (onlyChild.getHeight() * overlayProgress)), 0, 0);
                    onlyChild.setAlpha(overlayProgress);
                }
                partyOverlayFragment.messageContainer.invalidate();
                partyOverlayFragment.messageContainer.requestLayout();
                return;
            case 8:
                RemovableView removableView = (RemovableView) obj;
                removableView.getClass();
                float reactionProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Alpha trails the progress by 0.1, so at progress 1 the view reaches 0.9.
                removableView.setAlpha(reactionProgress - 0.1f);
                int riseDistance = removableView.riseDistance;
                // Vertical rise applies only for a positive riseDistance; otherwise translationY
                // is left unchanged.
                if (riseDistance > 0) {
                    removableView.setTranslationY(riseDistance * reactionProgress);
                }
                // Horizontal sway is a sine around startX with amplitude swayWidth / 10. At
                // progress 0.5, sin(5) is about -0.96, so swayWidth 100 puts the view about 9.6 px
                // left of startX.
                removableView.setTranslationX((float) (Math.sin(reactionProgress * 10.0f) * (removableView.swayWidth / 10.0f)) + removableView.startX);
                return;
            case 9:
                ScrollViewTopDividerView scrollViewTopDividerView = (ScrollViewTopDividerView) obj;
                scrollViewTopDividerView.getClass();
                Float dividerAlpha = (Float) valueAnimator.getAnimatedValue();
                // The same value becomes both the stored offset and the view's alpha.
                scrollViewTopDividerView.scrollOffset = dividerAlpha.floatValue();
                scrollViewTopDividerView.setAlpha(dividerAlpha.floatValue());
                return;
            case 10:
                ToggleSwitchView toggleSwitchView = (ToggleSwitchView) obj;
                toggleSwitchView.getClass();
                Float toggleProgress = (Float) valueAnimator.getAnimatedValue();
                // The field is written before setProgress is called with the same value.
                toggleSwitchView.progress = toggleProgress.floatValue();
                toggleSwitchView.setProgress(toggleProgress.floatValue());
                return;
        }
    }

    /**
     * Pairs the target with its type code. Neither is checked here, so a mismatch surfaces on the
     * first animation frame.
     */
    public AnimatorUpdateHandler(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
