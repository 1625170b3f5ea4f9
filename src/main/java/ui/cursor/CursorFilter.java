package ui.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SearchSuggestionsAdapter;

/**
 * performFiltering runs on the Filter's worker thread and publishResults runs on the UI thread.
 */
public final class CursorFilter extends Filter {
    public FilterClient adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) this.adapter).convertToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) this.adapter;
        String text;
        if (constraint == null) {
            text = "";
        } else {
            text = constraint.toString();
        }
        View anchor = suggestions.anchorView;
        Cursor mQueryCursor;
        if (anchor.getVisibility() == View.VISIBLE && anchor.getWindowVisibility() == View.VISIBLE) {
            try {
                mQueryCursor = suggestions.query(suggestions.searchable, text);
                if (mQueryCursor != null) {
                    // Calling getCount here fills the cursor on the worker thread rather than
                    // later on the UI thread.
                    mQueryCursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                mQueryCursor = null;
            }
        } else {
            mQueryCursor = null;
        }
        FilterResults filterResults = new FilterResults();
        if (mQueryCursor != null) {
            filterResults.count = mQueryCursor.getCount();
            filterResults.values = mQueryCursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        FilterClient abstractCursorAdapter = this.adapter;
        Cursor cursor = ((CursorAdapter) abstractCursorAdapter).cursor;
        Object obj = results.values;
        // Null results keep the current cursor, and the same cursor is never swapped in again.
        // changeCursor closes the replaced one.
        if (!(obj == null || obj == cursor)) {
            SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) abstractCursorAdapter;
            Cursor cursor2 = (Cursor) obj;
            suggestions.changeCursor(cursor2);
        }
    }
}
