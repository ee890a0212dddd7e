/*
 * Splits a string on several delimiters at once, scanning left to right and cutting at each
 * position where one of them matches.
 */
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringSplitter {
    private StringSplitter() {
    }

    /** The pieces of text between any of the delimiters, empty pieces included. */
    public static List<String> split(String text, String[] delimiters) {
        List<String> pieces = new ArrayList<>();
        int start = 0;
        int index = 0;
        while (index < text.length()) {
            int length = 0;
            for (String delimiter : delimiters) {
                // At a given index the first listed delimiter that matches wins: with {"ab", "a"},
                // "xaby" splits into ["x", "y"]. Empty delimiters never match.
                if (!delimiter.isEmpty() && text.startsWith(delimiter, index)) {
                    length = delimiter.length();
                    break;
                }
            }
            if (length > 0) {
                pieces.add(text.substring(start, index));
                index += length;
                start = index;
            } else {
                // With no match here, the scan moves one character on and the current piece grows.
                index++;
            }
        }
        // The tail is always added, so an empty text gives [""] and "a,b," split on "," gives
        // ["a", "b", ""].
        pieces.add(text.substring(start));
        return pieces;
    }
}
