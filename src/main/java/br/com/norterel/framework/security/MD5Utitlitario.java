/*
 * Hashes strings to lowercase hex MD5 and checks them against a stored digest.
 */
package br.com.norterel.framework.security;

import org.apache.commons.codec.digest.DigestUtils;

public final class MD5Utitlitario {

    public static String md5(String data) {
        return DigestUtils.md5Hex(data).toLowerCase();
    }

    public static Boolean checkSum(String data, String hash) {
        // Case-sensitive, so a hash written with uppercase letters never matches.
        return md5(data).equals(hash);
    }

}
