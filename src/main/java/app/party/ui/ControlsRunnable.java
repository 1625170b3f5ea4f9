/*
 * Runs one of three control-visibility actions on a PartyFragment, picked by kind. Kind 0 enters
 * immersive fullscreen and hides the action bar, and kind 1 shows the action bar. Any other kind
 * hides the bar, cancels a pending kind-1 task and schedules the fragment's kind-0 task 300 ms
 * later. The fragment holds these as hideControlsTask (0), showControlsTask (1) and autoHideTask
 * (2), so the auto-hide path ends in full immersive mode.
 */
package app.party.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class ControlsRunnable implements Runnable {
    public final int kind;
    public final PartyFragment fragment;

    public ControlsRunnable(PartyFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Hide system UI on the movie
                Activity activity = fragment.getActivity();
                // getActivity() returns null when the fragment is not attached, which can be the
                // case by the time a delayed post runs.
                if (activity != null && activity.getWindow() != null) {
                    // IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing these
                    // flags, and the LAYOUT_ flags lay content out as if the bars were gone, so
                    // the view does not resize when they appear.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                ActionBar ab = fragment.getActionBar();
                if (ab != null) {
                    ab.hide();
                }
                return;
            }
            case 1: {
                ActionBar ab1 = fragment.getActionBar();
                if (ab1 != null) {
                    ab1.show();
                }
                return;
            }
            default: {
                ActionBar ab2 = fragment.getActionBar();
                if (ab2 != null) {
                    ab2.hide();
                }
                // Removing the pending show task first stops a show queued by onPause from
                // bringing the bar back after this hide.
                fragment.handler.removeCallbacks(fragment.showControlsTask);
                fragment.handler.postDelayed(fragment.hideControlsTask, 300);
                return;
            }
        }
    }

}
