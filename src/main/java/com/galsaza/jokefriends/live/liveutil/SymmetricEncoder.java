/*
 * Turns an encrypted play-address string back into plain text, using a key taken from a system
 * property at call time. Input that already looks like an address passes through unchanged. Every
 * failure path returns null rather than throwing, so callers must check for null.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 直播间播放地址的 AES 解密（AES/ECB/PKCS5Padding，密文为 Base64）。
 * 密钥不在代码里：由系统属性 {@link #KEY_PROPERTY} 给出（16/24/32 字节）。
 * 已经是明文地址（含 "://"）的内容原样返回；没有密钥或解密失败返回 null。
 */
public class SymmetricEncoder {
    /**
     * The key is read on every call, so it can be set at run time before the first decode.
     */
    public static final String KEY_PROPERTY = "jokefriends.live.stream_key";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String AESDncode(String content) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // A plain address is recognised only by the "://" marker; nothing else about it is
        // checked.
        if (content.contains("://")) {
            return content;
        }
        String key = System.getProperty(KEY_PROPERTY);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of the property, so multibyte characters count more than
            // once. A byte length that is not a valid AES size makes init throw, which ends in the
            // catch and returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            // Invalid Base64 throws IllegalArgumentException. A wrong key or corrupt data usually
            // fails the padding check. Both end in the catch and return null.
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
