package app.measurement.tasks;

import app.fragments.GifPickerFragment;
import app.fragments.GifSearchTextWatcher;

import provider.disney.DisneyInitTask;

/**
 * A single Runnable type shared by many small tasks; {@link #kind} selects which one runs.
 */
public final class TaskRunner implements Runnable {

    public final int kind;

    public Object target;
    public Object payload;

    /**
     * Target first, then payload. The boolean only tells this overload apart from the library's
     * payload-first one.
     */
    public TaskRunner(Object target, Object payload, int kind, boolean targetFirst) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                CharSequence input = (CharSequence) payload;
                // Empty input clears the search; otherwise the text becomes the query. Either way
                // a search runs with the current query.
                if (input.toString().isEmpty()) {
                    GifPickerFragment fragment = ((GifSearchTextWatcher) target).fragment;
                    fragment.loadPartyQuery();
                }else{
                    GifPickerFragment fragment = ((GifSearchTextWatcher) target).fragment;
                    fragment.searchQuery = input.toString();
                }
                GifPickerFragment gifPickerFragment = ((GifSearchTextWatcher) target).fragment;
                gifPickerFragment.searchGifs(gifPickerFragment.searchQuery, true);
                return;
            }

            case 25: {

                DisneyInitTask call =
                        (DisneyInitTask) this.target;

                Object result =
                        this.payload;

                call.future.complete(result);

                return;
            }

        }
    }
}
