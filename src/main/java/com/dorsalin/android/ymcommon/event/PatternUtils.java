/*
 * Static string checks built on java.util.regex whole-string matching, plus a helper that strips
 * spaces.
 */
package com.dorsalin.android.ymcommon.event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern 正则表达式字串工具类
 */
public class PatternUtils {

    static Pattern pattern;
    static {
        pattern = Pattern.compile("");
    }

    /**
     * An empty input returns false before compiling. For any other input, matches() needs the
     * whole string to match the empty pattern, which a non-empty string cannot do.
     */
    public static boolean matchesEmptyInput(String input) {
        if (input.isEmpty())
            return false;
        Pattern emptyPat = Pattern.compile("");
        Matcher matcher = emptyPat.matcher(input);
        return matcher.matches();
    }

    public static boolean matchesEmptyPattern(String input) {
        // True only for the empty string, since Pattern.matches requires a full match.
        return Pattern.matches("", input);
    }

    /**
     * 18位居民身份证号: 17 digits and a final digit or X
     */
    public static boolean isIdCardNumber(String input) {
        // Full match only: 18 characters, with 17 digits and a final digit or X in either case.
        return Pattern.matches("\\d{17}[\\dXx]", input);
    }

    /**
     * 11位手机号码
     */
    public static boolean isMobileNumber(String input) {
        // Exactly 11 digits, the first being 1. A number with spaces fails, so strip them first
        // with removeSpaces.
        return Pattern.matches("1\\d{10}", input);
    }

    public static String removeSpaces(String stringWithSpaces) {
        // Removes only the ASCII space; tabs and other whitespace stay.
        return stringWithSpaces.replace(" ", "");
    }
}
