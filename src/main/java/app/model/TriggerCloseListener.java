package app.model;

/**
 * Marker type of LabeledValue; it declares no members.
 */
public interface TriggerCloseListener {
}
