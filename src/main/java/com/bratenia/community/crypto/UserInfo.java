/*
 * Holds a user's profile and, at construction, derives values from the name: a reversed-hash key,
 * a plain SHA-256 hex, an HMAC over the name and that key, and an encrypted checksum. Each
 * instance makes a fresh random hex string that serves as the IV for field encryption, so the same
 * input encrypts differently in each instance. Profile fields are kept as given and read back
 * through getters.
 */
package com.bratenia.community.crypto;

import android.util.Log;

import java.security.MessageDigest;

public class UserInfo extends CryptoUtil {
    private String name;
    private String keyHash;
    private String rawHash;
    private String birthDate;
    private String height;
    private String weight;
    private String goal;
    private String secretKey;
    private String mac;
    private String checksum;
    private String id;
    private String email;
    private String photoUrl;
    private String language;
    private String username;

    public UserInfo(String id, String email,String name,String photoUrl, String language) {
        // A null name throws here, from the SHA-256 step inside ReversedHash.
        String hash=hashName(name);
        this.rawHash=sha256Hex(name);
        this.keyHash=hash;
        this.name=name;
        this.id= id;
        this.email=email;
        this.photoUrl=photoUrl;
        this.language=language;
        //until the server returns the username, the Google id identifies the user
        this.username=id;
        // Must be set before the checksum line, because encryptField uses it as the IV.
        this.secretKey=AesCipher.generateRandomHex();
        this.mac=hmacSha256Base64(name+keyHash, "REPLACE_WITH_YOUR_32_BYTE_AESKEY");
        //encrypt keyHash together with the name
       this.checksum=encryptField(keyHash+"::"+name);
    }

    /**
     * Same hex digest as in ReversedHash: 64 lowercase chars with leading zeros kept.
     */
    private String sha256Hex(String name) {
        try{
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            byte[] result = mDigest.digest(name.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                String tmp=Integer.toHexString(0xff & result[i]);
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


    public String getName() {
        return name;
    }

    /**
     * Encrypts with null-char padding and hex-encodes the result. An empty or null input, or any
     * other failure, gives an empty string.
     */
    public String encryptField(String unencrypted) {
        String fieldData="";
        try {
            //pad and encrypt field, using secretKey as IV
            AesCipher fieldCipher=new AesCipher(secretKey);
            fieldData=AesCipher.toHex(fieldCipher.encrypt(unencrypted));
        } catch (Exception e) {
            Log.e("Error","Encryption-Error");
        }
        return fieldData;
    }

    public String genderCode(boolean isFemale) {
        return isFemale?"F":"M";
    }




    public String getRawHash() {
        return rawHash;
    }

    /**
     * Changes only the name; keyHash, rawHash, mac and checksum keep the values derived from the
     * constructor's name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String hashName(String name) {
        // The result is Base64 of a hex HMAC, 88 chars, as produced in CryptoUtil.
        return new ReversedHash(name).getDerivedKey();
    }

    public String getHeight() {
        return height;
    }
    public String getWeight() {
        return weight;
    }

    public String getGoal() {
        return goal;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    //the server maps token and user id to the registered user by the Google id
    public String getToken() {
        return id;
    }

    public String getUserId() {
        return id;
    }
}
