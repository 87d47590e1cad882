/*
 * Makes random tokens from 130 random bits written in base 32: at most 26 chars, fewer when the
 * leading digits are zero.
 */
package com.bratenia.community.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Generate token
 */
public final class DeviceInfo {

    private SecureRandom random = new SecureRandom();

    public String nextToken() {
        return new BigInteger(130, random).toString(32);
    }

}
