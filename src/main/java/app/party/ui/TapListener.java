/*
 * Hides the keyboard when the user taps, rather than drags, on the view it is attached to.
 * ACTION_DOWN records the position and ACTION_UP compares against it. onTouch returns false in
 * every case, so the view's own touch handling still runs.
 */
package app.party.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.ActivityUtil;

public final class TapListener implements View.OnTouchListener {
    public final PartyHubFragment fragment;
    /**
     * A negative value means no press is pending. Both coordinates are set to -1 after each
     * checked release.
     */
    public float downX;
    public float downY;

    public TapListener(PartyHubFragment owner) {
        this.fragment = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            float downX = this.downX;
            float downY = this.downY;
            if (downX >= 0.0f && downY >= 0.0f) {
                // A touch that barely moved counts as a tap and closes the keyboard
                float diffX = downX - x;
                // Each axis must move less than 2 px. A press at (100,100) released at (101.5,99)
                // is a tap, but one released at (103,100) is not.
                if (Math.abs(diffX) < 2.0f) {
                    float diffY = downY - y;
                    if (Math.abs(diffY) < 2.0f) {
                        FragmentActivity activity = this.fragment.activity;
                        ActivityUtil.hideKeyboard(activity);
                    }
                }
                this.downX = -1.0f;
                this.downY = -1.0f;
                return false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
        }

        return false;
    }
}
