/*
 * Finds the direction of the first strong character among the first end chars of the text, reading
 * each char's Character directionality. Surrogate pairs are therefore looked at one char at a
 * time.
 */
package app.text;

public final class FirstStrongHeuristic {

    public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

    // Returns 0 when the first strong character is right-to-left, 1 when it is left-to-right and 2 when there is none.
    public final int checkFirstStrong(CharSequence text, int end) {
        int result = 2;
        for (int i = 0; i < end && result == 2; i++) {
            int dir = Character.getDirectionality(text.charAt(i));
            if (dir != 0) {
                if (dir != 1 && dir != 2) {
                    // Embedding and override controls count as strong: LRE and LRO give 1, while
                    // RLE and RLO break out to the right-to-left result 0. Any other code leaves
                    // result at 2, so scanning continues.
                    switch (dir) {
                        case 14:
                        case 15:
                            result = 1;
                            continue;
                        case 16:
                        case 17:
                            break;
                        default:
                            result = 2;
                            continue;
                    }
                }
                result = 0;
            } else {
                result = 1;
            }
        }
        return result;
    }
}
