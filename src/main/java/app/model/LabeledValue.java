/*
 * Holds a text and an integer index in public final fields, set once by the constructor.
 */
package app.model;

public final class LabeledValue implements TriggerCloseListener {

    public final String text;
    public final int index;

    public LabeledValue(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
