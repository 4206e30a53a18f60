/*
 * Decrypts text with a JCE cipher and builds DES keys from raw bytes. createDesKey turns a byte
 * array into a Key through the "DES" SecretKeyFactory. decrypt uses such a key with a given
 * algorithm string on text that ByteCodec.decode turns into bytes, and returns the result read as
 * UTF-8.
 */
package com.ralvivex.app.ltprovpn.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.ralvivex.app.ltprovpn.common.prefs.ByteCodec;

public final class DesCipher {
    /**
     * Cipher.getInstance throws for an unknown transformation, and doFinal throws
     * BadPaddingException or IllegalBlockSizeException when the decoded bytes don't match the key
     * or padding.
     */
    public static String decrypt(final String cipherText, final Key key, final String algorithm) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher c = Cipher.getInstance(algorithm);
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] cipherData = c.doFinal(ByteCodec.decode(cipherText));
        return new String(cipherData, "utf8");
    }

    public static Key createDesKey(final byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec uses the first 8 bytes of key and throws InvalidKeyException when fewer than
        // 8 are given.
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        return secretKeyFactory.generateSecret(desKeySpec);
    }
}
