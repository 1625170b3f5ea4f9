package app.party.ui;

import android.view.View;

import textfield.ClearableField;
import textfield.EntryAnimator;

/**
 * Each instance serves one of three targets, chosen by kind. The target is cast to the type that
 * matches kind, so the two must be passed together.
 */
// The Material text-field end-icon focus listeners (1, default) that R8 had merged into FocusListener; nothing of the app creates them. Left out of the build.
final class FocusListenerLibraryCases implements View.OnFocusChangeListener {

	public final Object target;

	public FocusListenerLibraryCases(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	public final int kind;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Every kind other than 1, 0 included, takes the default branch and needs an EntryAnimator
		// target.
		switch (this.kind) {
		case 1:  {
			final ClearableField osc = (ClearableField) this.target;
			// Runs on both focus gain and loss, so the clear control tracks whether the field has
			// text.
			osc.updateClear(osc.hasText());
			return;
		}
		default:  {
			final EntryAnimator osc = (EntryAnimator) this.target;
			// The focus flag is set before refresh runs, so refresh can read the new state.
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
