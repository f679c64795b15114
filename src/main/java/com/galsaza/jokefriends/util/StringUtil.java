package com.galsaza.jokefriends.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * String helpers: format, short counts and MD5.
 */
public class StringUtil {

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Counts below 10000 as they are, larger ones in 万 with one decimal: 12345 -> "1.2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.0").format(count / 10000d) + "万";
    }

    /**
     * Like formatCount, but a whole number of 万 has no decimal: 20000 -> "2万", 12345 -> "1.2万".
     */
    public static String formatCountNew(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000d) + "万";
    }

    /**
     * 32-char lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String md5(String string) {
        if (string == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
