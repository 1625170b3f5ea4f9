package ui.cursor;

import android.database.DataSetObserver;

import widget.PopupListWindow;

/**
 * Serves two targets chosen by kind: 0 means a CursorAdapter, any other value a PopupListWindow. A
 * target of the wrong type fails with ClassCastException.
 */
public final class ObserverAdapter extends DataSetObserver {
    public final int kind;
    public final Object target;

    public ObserverAdapter(Object parent, int inKind) {
        super();
        this.kind = inKind;
        this.target = parent;
    }

    @Override
    public final void onChanged() {
        switch(kind) {
            case 0: {
                CursorAdapter abstractCursorAdapter = (CursorAdapter) target;
                abstractCursorAdapter.cursorValid = true;
                abstractCursorAdapter.notifyDataSetChanged();

                break;
            }
            default: {
                PopupListWindow popupWindow = (PopupListWindow) target;
                // A hidden popup is not reopened by a data change.
                if (popupWindow.popup.isShowing()) {
                    popupWindow.show();
                }

                break;
            }
        }
    }

    @Override
    public final void onInvalidated() {
        switch(kind) {
            case 0: {
                CursorAdapter abstractCursorAdapter = (CursorAdapter) target;
                abstractCursorAdapter.cursorValid = false;
                abstractCursorAdapter.notifyDataSetInvalidated();

                break;
            }
            default: {
                PopupListWindow popupWindow = (PopupListWindow) target;
                popupWindow.dismiss();

                break;
            }
        }
    }
}
