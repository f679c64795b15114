/* Stand-in for the Tencent GDT ad SDK's com.qq.e.comm.util.Md5Util (not served on Maven Central):
 * a real MD5, used by the project to sign its own requests. */
package com.qq.e.comm.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex MD5 of the UTF-8 bytes of s; null for null. */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
