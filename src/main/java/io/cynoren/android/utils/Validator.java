package io.cynoren.android.utils;

/**
 * Checks on the values the SDK reads from its keys, its pushes and the subscribe dialogs.
 */
public class Validator {

    public static boolean stringIsNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * An Iranian mobile number: 9 and nine more digits, after an optional 0 or +98 (09121234567).
     */
    public static boolean isMobileNumber(String value) {
        return value != null && value.matches("(0|\\+98)?9\\d{9}");
    }
}
