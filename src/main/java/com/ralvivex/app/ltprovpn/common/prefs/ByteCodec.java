package com.ralvivex.app.ltprovpn.common.prefs;

/**
 * Stands in for the decoder of the app's encrypted config asset. The project keeps that asset
 * hidden and no key ships with this code, so nothing is decoded: the text comes back as its bytes.
 */
public final class ByteCodec {

    public static byte[] decode(String encoded) {
        return encoded.getBytes();
    }
}
