package classes.tools;

/**
 * Checks an Iranian mobile number: 9 and nine more digits, after an optional 0, 98, +98 or 0098.
 */
public class Validator {

    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("^(\\+98|0098|98|0)?9\\d{9}$");
    }
}
