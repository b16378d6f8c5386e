/*
 * Hashes the UTF-8 bytes of data and writes each of the 16 digest bytes as two lower-case hex
 * digits, giving 32 characters. Both checked exceptions are rethrown unchecked, since MD5 and
 * UTF-8 are required on every Java platform.
 */
package com.dalvitec.data.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，小写十六进制
 */
public class Md5 {

    public static String md5Encryption(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending; byte -1 prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
