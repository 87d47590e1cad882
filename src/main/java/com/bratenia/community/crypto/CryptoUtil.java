/*
 * Shared hashing helpers for the classes that extend this one: an HMAC-SHA256 string and a
 * lowercase hex encoder.
 */
package com.bratenia.community.crypto;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtil {
    public static String hmacSha256Base64(String value, String key) {
        String digest = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKeySpec);
            byte[] bytes=value.getBytes("UTF-8");
            // The 32-byte MAC becomes 64 hex chars, and Base64 without line breaks turns those
            // into an 88-char string.
            digest=toHex(mac.doFinal(bytes));
            //double encoding
            digest=Base64.encodeToString(digest.getBytes("UTF-8"), Base64.NO_WRAP);

        } catch (Exception ignore) {
        }
        // Stays null when any step throws, for example on a null value or key.
        return digest;
    }

    public static String toHex(final byte[] buffer) {
        if(buffer==null) return null;
        final String HEX="0123456789abcdef";
        StringBuilder sb= new StringBuilder(buffer.length * 2);
        for (final byte b : buffer) {
            sb.append(HEX.charAt((b & 0xF0) >> 4)).append(HEX.charAt((b & 0x0F)));
        }
        return sb.toString();
    }
}
