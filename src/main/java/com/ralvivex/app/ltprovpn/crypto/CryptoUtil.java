package com.ralvivex.app.ltprovpn.crypto;

/**
 * Stands in for the decoder of the app's hidden strings. The project keeps its own strings hidden
 * and no key ships with this code, so nothing is decoded: the text comes back as given.
 */
public final class CryptoUtil {

    public static String decodeString(String encoded) {
        return encoded;
    }
}
