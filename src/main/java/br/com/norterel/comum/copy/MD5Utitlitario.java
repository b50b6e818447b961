package br.com.norterel.comum.copy;

import org.apache.commons.codec.digest.DigestUtils;

public final class MD5Utitlitario {

    public static String md5(String data) {
        return DigestUtils.md5Hex(data).toLowerCase();
    }

    /**
     * The data is hashed as given, so "ABC" matches only the hash of "ABC"; the hash may be in any
     * hex case. A null data or md5 throws NullPointerException.
     */
    public static Boolean checkSum(String data, String md5) {
        return md5(data).equals(md5.toLowerCase());
    }

}
