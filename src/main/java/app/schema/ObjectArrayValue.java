/*
 * Wraps an object array with element-wise equality and a hash that sums the element hashes,
 * starting from 1.
 */
package app.schema;

import java.io.Serializable;

public final class ObjectArrayValue implements Serializable {
    public final Object[] items;

    public ObjectArrayValue(Object[] objArr) {
        this.items = objArr;
    }

    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof ObjectArrayValue)) {
            ObjectArrayValue other = (ObjectArrayValue) obj;
            Object[] items = this.items;
            int length = items.length;
            Object[] otherItems = other.items;
            if (length != otherItems.length) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                // Elements are compared with their own equals, so a null element in this array
                // throws NullPointerException.
                if (!items[i].equals(otherItems[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hash = 1;
        // Equal arrays give equal sums, which keeps hashCode consistent with equals; element
        // hashes 3 and 4 give 8.
        for (Object obj : this.items) {
            hash += obj.hashCode();
        }
        return hash;
    }
}
