/*
 * Shortens a count into Chinese units. Its absolute value is compared with 10^8 and then 10^4,
 * divided by the larger unit it reaches, and cut toward zero to one decimal.
 */
package com.galsaza.jokefriends.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Large counts in short form: 12345 -> "1.2万", 123456789 -> "1.2亿"; smaller ones unchanged.
 * One decimal, rounded down, ".0" dropped.
 */
public class NumberUtils {

    private static final BigDecimal WAN = BigDecimal.valueOf(10000);
    private static final BigDecimal YI = BigDecimal.valueOf(100000000);

    public static String amountConversion(double amount) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 12345.6 is
        // handled as exactly 12345.6 and not as a long binary expansion.
        BigDecimal value = BigDecimal.valueOf(amount);
        if (value.abs().compareTo(YI) >= 0) {
            return oneDecimal(value, YI) + "亿";
        } else if (value.abs().compareTo(WAN) >= 0) {
            return oneDecimal(value, WAN) + "万";
        }
        return plain(value);
    }

    /**
     * RoundingMode.DOWN cuts toward zero: 19999 becomes 1.9 rather than 2.0, and -15000 becomes
     * -1.5.
     */
    private static String oneDecimal(BigDecimal value, BigDecimal unit) {
        return plain(value.divide(unit, 1, RoundingMode.DOWN));
    }

    private static String plain(BigDecimal value) {
        BigDecimal v = value.stripTrailingZeros();
        // stripTrailingZeros turns 2.0 into 2, but it can also leave a negative scale (100 becomes
        // 1E+2). In that case the scale is reset to 0, so plain digits are printed.
        return v.scale() < 0 ? v.setScale(0).toPlainString() : v.toPlainString();
    }
}
