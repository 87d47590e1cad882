/*
 * Decrypts a Base64 payload with the given IV, either as one string or split on the :: separator.
 */
package com.bratenia.community.crypto;

public class PayloadDecoder {
    String defaultKey="REPLACE_WITH_YOUR_32_BYTE_AESKEY";
    String encrypted;
    String iv;
    public PayloadDecoder(String encrypted, String iv) {
        this.encrypted=encrypted;
        this.iv=iv;
    }
    public String decrypt() {
        // Returned unchanged when decryption throws.
        String decrypted="error";
        AesCipher aesCipher=new AesCipher(iv);
        try {
           decrypted=aesCipher.decryptFromBase64(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public String[] decryptParts() {
        AesCipher aesCipher=new AesCipher(iv);
        String[] decrypted=null;
        try {
            // split drops trailing empty parts, so a::b:: yields two parts. On failure the result
            // is null.
            decrypted=aesCipher.decryptFromBase64(encrypted).split("::");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
}
