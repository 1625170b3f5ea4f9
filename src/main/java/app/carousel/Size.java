/*
 * Mutable holder for a float width and height, with no behaviour of its own.
 */
package app.carousel;

public final class Size {
    public float height;
    public float width;
}
