package com.draviza.mediation.helper;

/**
 * Lenient parsing of the numbers the server sends as strings.
 */
public class CAUtils {

    /** The decimal number in the string, or -1 for null or not a number. */
    public static int convertStringToInt(String value) {
        try {
            // Signs are accepted, so "-1" parses to the same value a failure gives; "3000000000"
            // overflows and also gives -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Like convertStringToInt, but 0 for null or not a number, as sizes want. */
    public static int getIntFromString(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
