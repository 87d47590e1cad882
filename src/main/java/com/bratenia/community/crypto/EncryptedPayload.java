/*
 * Builds a signed, encrypted message from a list of string fields. A fresh random nonce serves as
 * the IV, an HMAC over the first three fields is the signature, and all fields are joined and
 * encrypted into a Base64 payload.
 */
package com.bratenia.community.crypto;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class EncryptedPayload extends CryptoUtil{

    private String nonce;
    private String signature;
    private String payload;

    public EncryptedPayload() {
    }

    public EncryptedPayload(ArrayList<String> data) {
        // Set first, because encryptBody reads it as the IV.
        nonce= AesCipher.generateRandomHex();

        //Compute signature and encrypt body
        signature=hmacSha256Base64(data.get(0)+data.get(1)+data.get(2), "REPLACE_WITH_YOUR_32_BYTE_AESKEY");

        //Join fields by separator
        String fieldData="";
        Iterator iter=data.iterator();
        while(iter.hasNext()) {
            // Each field is followed by the separator, so [a, b] becomes a::b::.
            fieldData+=iter.next()+"::";
        }

        payload=encryptBody(fieldData);

    }

    public String getNonce() {
        return nonce;
    }

    public String encryptBody(String unencrypted) {
        String bodyData="";
        // With the empty constructor the nonce is null, so the cipher constructor throws and an
        // empty string is returned.
        try {
            //pad and encrypt body, using the nonce as IV
            AesCipher cipher= new AesCipher(nonce);
            bodyData=cipher.encryptToBase64(unencrypted);
        } catch (Exception e) {
            Log.e("Error","Encryption-Error");
        }
        return bodyData;
    }


    public String getPayload() {
        return payload;
    }

    public String getSignature() {
return signature;
    }
}
