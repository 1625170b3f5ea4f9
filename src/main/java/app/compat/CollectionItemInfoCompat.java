/*
 * Carries an untyped info field for a collection item's data.
 */
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemInfoCompat {
    public Object info;

    public CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo) {
    }
}
