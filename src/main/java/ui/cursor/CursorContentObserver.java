package ui.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorContentObserver extends ContentObserver {
    public final CursorAdapter adapter;

    public CursorContentObserver(CursorAdapter cursorAdapter) {
        // new Handler() binds to the constructing thread's looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.adapter = cursorAdapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        CursorAdapter abstractCursorAdapter = this.adapter;
        // Requeries only when auto-requery is on and the cursor is open. A failed requery marks
        // the adapter invalid.
        if (!abstractCursorAdapter.autoRequery) {
            return;
        }
        Cursor cursor = abstractCursorAdapter.cursor;
        if (cursor != null && !cursor.isClosed()) {
            abstractCursorAdapter.cursorValid = abstractCursorAdapter.cursor.requery();
        }
    }
}
