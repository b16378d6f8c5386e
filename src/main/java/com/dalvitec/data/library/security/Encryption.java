/*
 * Applies the encoding and decoding chosen by the constants inherited from EncryptionStyle.
 * encryptionData and decryptionData each switch on their own constant. With the current settings
 * both use Base64, and a value that matches no case returns the input unchanged.
 */
package com.dalvitec.data.library.security;

import java.io.UnsupportedEncodingException;

public class Encryption extends EncryptionStyle {

    public static String encryptionData(String originalString) throws UnsupportedEncodingException {
        String desString = originalString;
        switch (ENCRYPTION_STYLE) {
            case ENCRYPTION_STYLE_ONE:
                desString = encryptionStyleOne(originalString);
                break;
            case ENCRYPTION_STYLE_TWO:
                desString = encryptionStyleTwo(originalString);
                break;
        }
        return desString;
    }


    public static String decryptionData(String originalString) throws UnsupportedEncodingException {
        String desString = originalString;
        // Decryption uses its own constants (2 and 3), separate from the encryption ones, so each
        // direction is set independently.
        switch (DECRYPTION_STYLE) {
            case DECRYPTION_STYLE_ONE:
                desString = decryptionStyleOne(originalString);
                break;
            case DECRYPTION_STYLE_TWO:
                desString = decryptionStyleTwo(originalString);
                break;
        }
        return desString;
    }
}
