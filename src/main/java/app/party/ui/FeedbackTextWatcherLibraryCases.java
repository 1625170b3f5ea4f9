package app.party.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

/**
 * TextWatcher whose kind picks the target: 0 is the feedback counter, anything else a SearchView.
 */
// The SearchView query watcher (appcompat) that R8 had merged into FeedbackTextWatcher; nothing of the app creates it. Left out of the build.
final class FeedbackTextWatcherLibraryCases {
    public final int kind;
    public final Object target;

    public FeedbackTextWatcherLibraryCases(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The switch has only a default branch, so every kind, 0 included, casts target to SearchView.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            default: {
                SearchView host = (SearchView) this.target;
                // The query is stored from the edit field, not from s, and the submit button is
                // enabled only while that text is non-empty.
                boolean empty = TextUtils.isEmpty(host.mUserQuery = host.mSearchSrcTextView.getText());
                host.updateSubmitButton(!empty);

                int visibility = 8;
                // The voice button takes the go button's place only while enabled, expanded and
                // the query is empty; otherwise it is hidden (8 is GONE).
                if (host.mVoiceButtonEnabled && !host.mIconified && empty) {
                    host.mGoButton.setVisibility(8);
                    visibility = 0;
                }
                host.mVoiceButton.setVisibility(visibility);

                host.updateCloseButton();
                host.updateSubmitArea();

                // The listener fires only on a real change, and the old text is updated afterwards
                // for the next comparison.
                if (host.mOnQueryChangeListener != null && !TextUtils.equals(s, host.mOldQueryText)) {
                    host.mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
                // Stored even when no listener is set, so the comparison on the next call always
                // uses the latest text.
                host.mOldQueryText = s.toString();
                return;
            }
        }
    }
}
