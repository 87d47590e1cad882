/*
 * Derives a key string from an input in two passes: the input's SHA-256 hex digest is reversed and
 * used as the HMAC key over the same input. The result comes from the shared HMAC helper, so it is
 * Base64 of hex.
 */
package com.bratenia.community.crypto;

import java.security.MessageDigest;

/**
 * Derives a key from a string: its HMAC-SHA256, keyed with its reversed SHA-256 hex digest
 */
class ReversedHash extends CryptoUtil {
    private String input;
    private String derivedKey;

    public ReversedHash(String password) {
        this.input=password;
        derivedKey=hmacSha256Base64(input,new StringBuffer(sha256Hex(input)).reverse().toString());
    }

    private String sha256Hex(String input)
    {
        try{
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            byte[] result = mDigest.digest(input.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                String tmp=Integer.toHexString(0xff & result[i]);
                // Integer.toHexString drops leading zeros, so byte 0x0f gives f and needs the 0
                // put back to keep the digest at 64 chars.
                if(tmp.length()==1) {
                    sb.append('0');
                }
                sb.append(tmp);
            }
            return sb.toString();
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }


    public String getDerivedKey() {
        return derivedKey;
    }
}
