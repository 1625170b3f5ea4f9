package app.core2;

import com.aldevel.android.party.message.UserSettings;

/**
 * Each instance plays one role chosen by type, and value holds the object for that role. Every
 * interface method casts value to the type its role expects, so calling a method that belongs to
 * another role fails with a ClassCastException.
 */
public final class ValueHolder {

    // Selects which role this instance plays; set by the constructors.
    public final int type;

    public Object value;

    public ValueHolder(String str, String str2) {
        this.type = 29;
        // The arguments are passed to UserSettings in reverse order.
        this.value = new UserSettings(str2, str);
    }
}
