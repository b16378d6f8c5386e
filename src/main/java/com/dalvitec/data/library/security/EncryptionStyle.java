/*
 * Holds the constants that choose how request and response text is transformed, together with the
 * transforms themselves. Style one uses the Base64 utility in each direction, and style two
 * returns the text unchanged.
 */
package com.dalvitec.data.library.security;

import com.dalvitec.data.utils.Base64;

import java.io.UnsupportedEncodingException;

public abstract class EncryptionStyle {

    public static final int ENCRYPTION_STYLE_ONE = 0;
    public static final int ENCRYPTION_STYLE_TWO = 1;
    public static final int DECRYPTION_STYLE_ONE = 2;
    public static final int DECRYPTION_STYLE_TWO = 3;

    /**
     * Changing these constants changes Encryption for every request. A value outside its
     * direction's two cases makes the text pass through untouched, just like style two.
     */
    public static final int ENCRYPTION_STYLE = ENCRYPTION_STYLE_ONE;
    public static final int DECRYPTION_STYLE = DECRYPTION_STYLE_ONE;

    protected static String encryptionStyleOne(String originalString) throws UnsupportedEncodingException {
        return Base64.getInstance().encode(originalString);
    }


    protected static String encryptionStyleTwo(String originalString) {
        return originalString;
    }

    protected static String decryptionStyleOne(String originalString) throws UnsupportedEncodingException {
        return Base64.getInstance().decode(originalString);
    }

    protected static String decryptionStyleTwo(String originalString) {
        return originalString;
    }
}
