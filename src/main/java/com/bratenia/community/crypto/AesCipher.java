/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key held in the class and an
 * IV passed to the constructor. Plaintext is first extended with null chars to a whole 16-char
 * block, and the cipher then adds its own PKCS5 padding on top. decryptFromBase64 undoes both: the
 * cipher removes its padding, and then the trailing nulls are stripped. The static helpers make
 * random hex strings that callers pass back in as IVs.
 */
package com.bratenia.community.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private String keyText = "REPLACE_WITH_YOUR_32_BYTE_AESKEY";
    private IvParameterSpec iv;
    private SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCipher(String iv) {
        // The IV string's bytes are used directly, so it must encode to exactly 16 bytes, the AES
        // block size; the 16-char hex from generateRandomHex does.
        this.iv = new IvParameterSpec(iv.getBytes());
        this.keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
        try {
            // If this lookup fails the field stays null, and encrypt then fails inside its try and
            // rethrows with the [encrypt] prefix.
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }
    public static String generateRandomHex() {
        SecureRandom r = new SecureRandom();
        // Eight random bytes become a 16-char hex string, which is one AES block long when its
        // chars are used as IV bytes.
        byte[] b = new byte[8];

        r.nextBytes(b);

        SecretKey key = new SecretKeySpec(b, "AES");
        byte[] raw = key.getEncoded();
        String hex = toHex(raw);
        return hex;
    }

    public static String toHex(byte[] buf) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[buf.length * 2];
        for (int j = 0; j < buf.length; j++) {
            // The mask removes sign extension, so byte -1 becomes 255 and is written as ff.
            int v = buf[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    private static String padToBlock(String text) {//pad with nullbyte
        // At least one null char is always added: 5 chars get 11 more, and 16 chars get a full 16
        // more. The length is counted in chars, before any encoding.
        int toPad = 16 - text.length() % 16;

        for (int i = 0; i < toPad; ++i) {
            text+='\0';
        }
        return text;
    }


    public byte[] encrypt(String text) throws Exception {
        // This check sits outside the try, so its message carries no [encrypt] prefix.
        if(text==null || text.length()==0) throw new Exception("Empty string");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            // Converts with the platform default charset, unlike encryptToBase64, which uses
            // UTF-8.
            return cipher.doFinal(padToBlock(text).getBytes());
        } catch(Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }
    public String encryptToBase64(String msg) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final String characterEncoding = "utf-8";
        final String cipherTransformation = "AES/CBC/PKCS5Padding";

        byte[] plainText = padToBlock(msg).getBytes(characterEncoding);

        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

        byte[] encrypted = cipher.doFinal(plainText);
        String base64 = Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);

        return base64;
    }

    public String decryptFromBase64(String msgBase64) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final String cipherTransformation = "AES/CBC/PKCS5Padding";

        byte[] cipherdata = Base64.decode(msgBase64, Base64.DEFAULT);


        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

        byte[] decryptedData = cipher.doFinal(cipherdata);
        //drop the nullbyte padding that padToBlock adds
        String decrypted=new String(decryptedData).replaceAll("\0+$", "");


        return decrypted;
    }

}
