/*
 * Text watcher for the GIF search box that reacts only to onTextChanged, handing the new text to a
 * TaskRunner with code 7 and scheduling it through the shared Debouncer.
 */
package app.fragments;

import com.aldevel.android.Debouncer;
import android.text.Editable;
import android.text.TextWatcher;

import app.measurement.tasks.TaskRunner;

import java.util.concurrent.TimeUnit;

public final class GifSearchTextWatcher implements TextWatcher {
    public final GifPickerFragment fragment;
    public final Debouncer debouncer;

    public GifSearchTextWatcher(GifPickerFragment fragment, Debouncer debouncer) {
        this.fragment = fragment;
        this.debouncer = debouncer;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // No implementation needed
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every keystroke schedules under the same key, gifKeyboardInputDebouncer, which is
        // separate from the scroll listener's key.
        TaskRunner runnableTask = new TaskRunner(this, charSequence, 7, false);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        debouncer.debounce("gifKeyboardInputDebouncer", runnableTask, timeUnit);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // No implementation needed
    }
}
