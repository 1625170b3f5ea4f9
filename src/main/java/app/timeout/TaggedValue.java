/*
 * Pairs a string with a boolean. toString prints the text in braces followed by the flag only for
 * values built by the text-first constructor.
 */
package app.timeout;

public final class TaggedValue {
    // records which constructor built the value
    public final int kind;
    public final String text;
    public final boolean flag;

    public TaggedValue(String text, boolean flag) {
        this.kind = 0;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                // For example, text "a" with flag true gives "{a}true".
                return "{" + text + "}" + flag;
            default:
                return super.toString();
        }
    }

    public TaggedValue(boolean flag, String text) {
        this.kind = 1;
        this.flag = flag;
        this.text = text;
    }
}
