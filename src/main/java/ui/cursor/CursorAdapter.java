package ui.cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import widget.SearchSuggestionsAdapter;

/**
 * Adapter backed by a Cursor. Reads check cursorValid first, so a missing or failed cursor shows
 * as an empty list.
 */
public abstract class CursorAdapter extends BaseAdapter implements Filterable, FilterClient {
    public boolean cursorValid;
    public boolean autoRequery;
    public Cursor cursor;
    public int idColumn;
    public CursorContentObserver changeObserver;
    public ObserverAdapter dataSetObserver;
    public CursorFilter filter;

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    /**
     * Swaps in a new cursor and closes the old one. Passing the current cursor does nothing and
     * does not close it. The observers move from the old cursor to the new one, so only the
     * installed cursor can notify the adapter.
     */
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            ObserverAdapter dataSetObserver;
            CursorContentObserver changeObserver;
            if (oldCursor != null) {
                changeObserver = this.changeObserver;
                if (changeObserver != null) {
                    oldCursor.unregisterContentObserver(changeObserver);
                }
                dataSetObserver = this.dataSetObserver;
                if (dataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                changeObserver = this.changeObserver;
                if (changeObserver != null) {
                    cursor.registerContentObserver(changeObserver);
                }
                dataSetObserver = this.dataSetObserver;
                if (dataSetObserver != null) {
                    cursor.registerDataSetObserver(dataSetObserver);
                }
                // Throws if the cursor has no _id column; getItemId reads this column.
                this.idColumn = cursor.getColumnIndexOrThrow("_id");
                this.cursorValid = true;
                notifyDataSetChanged();
            } else {
                this.idColumn = -1;
                this.cursorValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The old cursor is closed only after the adapter has been notified about the new one.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public final int getCount() {
        if (this.cursorValid) {
            Cursor cursor = this.cursor;
            if (cursor != null) {
                return cursor.getCount();
            }
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.cursorValid) {
            this.cursor.moveToPosition(position);
            if (convertView == null) {
                SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) this;
                convertView = suggestions.inflater.inflate(suggestions.dropDownLayout, parent, false);
            }
            bindView(convertView, this.cursor);
            return convertView;
        }
        return null;
    }

    @Override
    public final Filter getFilter() {
        // Created once on first use and reused for all later filtering.
        if (this.filter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            this.filter = cursorFilter;
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        if (this.cursorValid) {
            Cursor cursor = this.cursor;
            if (cursor != null) {
                cursor.moveToPosition(position);
                return this.cursor;
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        if (this.cursorValid) {
            Cursor cursor = this.cursor;
            if (cursor != null && cursor.moveToPosition(position)) {
                return this.cursor.getLong(this.idColumn);
            }
        }
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.cursorValid) {
            if (this.cursor.moveToPosition(position)) {
                View view;
                if (convertView == null) {
                    view = newView(parent);
                } else {
                    view = convertView;
                }
                bindView(view, this.cursor);
                return view;
            }
            throw new IllegalStateException(com.google.android.recaptcha.internal.a_2.d(position, "couldn't move cursor to position "));
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    public abstract View newView(ViewGroup parent);
}
