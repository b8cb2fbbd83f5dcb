/*
 * isValid is false for null, empty or whitespace-only text such as "  ".
 */
package com.draviza.mediation.helper;

public class StringHelper {

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
