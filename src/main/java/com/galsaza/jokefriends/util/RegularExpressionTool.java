/*
 * Validates form input against regular expressions, always on the trimmed text, and returns false
 * for null.
 */
package com.galsaza.jokefriends.util;

import java.util.regex.Pattern;

/**
 * Input checks for the real-name form.
 */
public class RegularExpressionTool {

    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9. For example, 13812345678
     * matches and 12812345678 does not.
     */
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    /** 中文姓名 2-15 字，可含间隔号 · */
    private static final String NAME = "^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$";
    /** 15 位或 18 位身份证号（末位可为 X） */
    private static final String ID_NUM = "(^\\d{15}$)|(^\\d{17}[\\dXx]$)";

    public static boolean isEmail(String s) {
        return s != null && Pattern.matches(EMAIL, s.trim());
    }

    /**
     * 支付宝账号为手机号或邮箱
     */
    public static boolean isAlPayNum(String s) {
        // The mobile pattern is tried first, then email. Both trim the input, so surrounding
        // spaces are accepted.
        return s != null && (Pattern.matches(MOBILE, s.trim()) || isEmail(s));
    }

    public static boolean isAname(String s) {
        if (s == null) {
            return false;
        }
        String name = s.trim();
        // The length counts the trimmed string including any '·', so "王·五" has length 3 and
        // passes. A single character fails before the pattern is tried.
        return name.length() >= 2 && name.length() <= 15 && Pattern.matches(NAME, name);
    }

    public static boolean isIdNum(String s) {
        // The ID pattern allows X or x only as the 18th character; the 15-character form must be
        // all digits.
        return s != null && Pattern.matches(ID_NUM, s.trim());
    }
}
