package app.party.ui;

import android.view.View;

import app.player.PlayerControls;
import app.player.SelectionState;

/**
 * Mode 0 posts a reaction, mode 1 picks a player option, and any other mode notifies a
 * NavClusterView; the payload type must match the mode.
 */
// The player-settings option click (mode 1, ExoPlayer control view) that R8 had merged into IndexedClickListener; nothing of the app creates it. Left out of the build.
final class IndexedClickListenerLibraryCases implements View.OnClickListener {
    public final int mode;
    public final Object payload;
    public final int index;

    /**
     * index is a position in the options array of the SelectionState payload; in mode 1 a value
     * outside that array throws before the dialog is dismissed.
     */
    public IndexedClickListenerLibraryCases(int index, int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Only mode 1 acts; every other mode ignores the click.
        switch (mode) {
            case 1: {
                SelectionState state = (SelectionState) payload;
                int selected = state.selectedIndex;
                int buttonIndex = index;
                PlayerControls controls = state.controls;
                // Re-selecting the option that is already selected skips the change but still
                // closes the dialog.
                if (buttonIndex != selected) {
                    PlayerControls.selectOption(controls, state.options[buttonIndex]);
                }
                controls.dialog.dismiss();
                break;
            }
        }
    }
}
