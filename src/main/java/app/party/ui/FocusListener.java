package app.party.ui;

import android.view.View;

import textfield.ClearableField;
import textfield.EntryAnimator;

/**
 * Each instance serves one of three targets, chosen by kind. The target is cast to the type that
 * matches kind, so the two must be passed together.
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
		case 1:  {
			final ClearableField osc = (ClearableField) this.target;
			// Runs on both focus gain and loss, so the clear control tracks whether the field has
			// text.
			osc.updateClear(osc.hasText());
			return;
		}
		default:  {
			final EntryAnimator osc = (EntryAnimator) this.target;
			osc.focused = hasFocus;
			osc.refresh();
			if (!hasFocus) {
				// The icon is reset and the field marked inactive only on blur. On focus gain,
				// refresh alone is enough.
				osc.updateIcon(false);
				osc.active = false;
			}

			return;
		}
		}
	}
}
