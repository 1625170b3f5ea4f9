/*
 * Final NamedBase subclass that only passes its name to the superclass constructor.
 */
package app.inject;

public final class NamedKey extends NamedBase {
    public NamedKey(String name) {
        super(name);
    }
}
