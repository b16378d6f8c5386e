/*
 * Wraps android.util.Base64 behind one shared instance created on first use. encode turns the
 * UTF-8 bytes into text with NO_WRAP, so there are no line breaks. decode accepts DEFAULT input
 * and reads the bytes back as UTF-8; for example, "aGk=" decodes to "hi".
 */
package com.dalvitec.data.utils;

import java.io.UnsupportedEncodingException;

/**
 * UTF-8字符串与标准Base64（不换行）之间的转换
 */
public class Base64 {
    private static Base64 instance;

    private Base64() {
    }

    public static synchronized Base64 getInstance() {
        if (instance == null) {
            instance = new Base64();
        }
        return instance;
    }

    public String encode(String data) throws UnsupportedEncodingException {
        return android.util.Base64.encodeToString(data.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
    }

    public String decode(String data) throws UnsupportedEncodingException {
        return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), "UTF-8");
    }
}
