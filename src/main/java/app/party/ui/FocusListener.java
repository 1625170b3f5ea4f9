package app.party.ui;

import android.view.View;

/**
 * Focus listener chosen by kind; kind 0 takes the ProfileFragment whose nickname it saves.
 */
public final class FocusListener implements View.OnFocusChangeListener {

	public final Object target;


	public FocusListener(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	public final int kind;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		switch (this.kind) {
		case 0:  {
			final ProfileFragment osc = (ProfileFragment) this.target;
			if (!hasFocus) {
				// The nickname is saved only when focus leaves the field, not on every keystroke.
				osc.saveNickname(osc.nicknameView.getText().toString());
			}

			return;
		}
		}
	}
}
