/*
 * Routes the keyboard action key of a text field to one of two fragments, chosen by the type
 * number. Type 0 sends the hub chat message on Send, and any other type saves the profile nickname
 * on Done.
 */
package app.party.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int actionType;
    public final Fragment owner;

    public EditorActionListener(Fragment owner, int type) {
        this.actionType = type;
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent arg5) {
        boolean result;

        // The owner is cast according to the type, so it must match. It must be a PartyHubFragment
        // for 0 and a ProfileFragment for any other value, or a ClassCastException is thrown.
        switch (actionType) {
            case 0: {
                PartyHubFragment fragment = (PartyHubFragment) this.owner;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    fragment.sendChatMessage();
                    // Returning true marks the key as handled. Returning false for other action
                    // ids lets the field run its default behaviour.
                    result = true;
                } else {
                    result = false;
                }
                break;
            }
            default: {
                ProfileFragment profile = (ProfileFragment) this.owner;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    profile.saveNickname(profile.nicknameView.getText().toString());
                    result = true;
                } else {
                    result = false;
                }
                break;
            }
        }

        return result;
    }
}
