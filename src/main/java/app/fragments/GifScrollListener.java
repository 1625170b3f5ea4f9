/*
 * Scroll listener for the GIF list that asks for another page once the view reaches the bottom of
 * its content, scheduling that request through the shared Debouncer.
 */
package app.fragments;

import com.aldevel.android.Debouncer;
import android.view.View;
import android.widget.ScrollView;

import app.tasks.GifRefreshTask;

import java.util.concurrent.TimeUnit;

public final class GifScrollListener implements View.OnScrollChangeListener {
    public final GifPickerFragment fragment;
    public final Debouncer debouncer;

    public GifScrollListener(GifPickerFragment fragment, Debouncer debouncer) {
        this.fragment = fragment;
        this.debouncer = debouncer;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ScrollView scrollView = (ScrollView) view;
        View content = scrollView.getChildAt(0);
        // Distance from the visible bottom edge to the content's bottom: content bottom 2000,
        // height 800 and scrollY 1200 give 0, which triggers a refresh.
        int distanceToEnd = content.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());

        if (distanceToEnd <= 0) {
            GifRefreshTask refreshTask = new GifRefreshTask(this, 1);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            debouncer.debounce("gifScrollRefreshDebounce", refreshTask, timeUnit);
        }
    }
}
