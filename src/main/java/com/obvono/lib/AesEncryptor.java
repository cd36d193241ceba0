/*
 * Encrypts strings with AES under a key and IV built once per instance. Text is first space-padded
 * to a 16-character boundary, then encrypted with CBC and PKCS5 padding by default, or with a
 * transformation the caller names. toHex turns the resulting bytes into lowercase hexadecimal.
 */
package com.obvono.lib;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private Cipher cipher;
    /**
     * Both the IV and key strings are 16 characters; with single-byte characters, getBytes yields
     * the 16 bytes AES needs for an IV and a 128-bit key.
     */
    private String iv = "fedcba9876543210";
    private IvParameterSpec ivSpec = new IvParameterSpec(this.iv.getBytes());
    private String key = "YOUR_AES_KEY_16B";
    private SecretKeySpec keySpec = new SecretKeySpec(this.key.getBytes(), "AES");

    public AesEncryptor() {
        try {
            // On failure the stack trace is printed and cipher stays null, so every later encrypt
            // call fails.
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public AesEncryptor(String transformation) {
        try {
            // The transformation must accept the IvParameterSpec passed in encrypt; otherwise init
            // throws, and encrypt reports that as an exception.
            this.cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public static String toHex(byte[] buffer) {
        String result = "";
        // A null buffer gives null, and an empty one gives an empty string.
        if (buffer == null) {
            return null;
        }
        for (byte b : buffer) {
            // Masking with 255 reads each byte as 0 to 255, so -1 becomes "ff"; values below 16
            // get a leading zero, so 10 becomes "0a" and every byte yields two characters.
            if ((b & 255) < 16) {
                result = result + "0" + Integer.toHexString(b & 255);
            } else {
                result = result + Integer.toHexString(b & 255);
            }
        }
        return result;
    }

    // Appends spaces up to the next multiple of 16; an aligned string gets a full extra block.
    public static String pad(String source) {
        // For a 20-character string, 20 % 16 is 4, so 12 spaces are added, for a length of 32.
        int padding = 16 - (source.length() % 16);
        for (int i = 0; i < padding; i++) {
            source = source + ' ';
        }
        return source;
    }

    public byte[] encrypt(String text) throws Exception {
        // Null and empty text are rejected before the cipher is touched.
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }
        try {
            // The cipher is re-initialised on every call with the same key and IV, which also
            // resets it after the previous doFinal.
            this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
            // pad counts characters, and PKCS5Padding then adds its own bytes: 20 ASCII characters
            // become 32 bytes, which encrypt to 48 bytes.
            return this.cipher.doFinal(pad(text).getBytes());
        } catch (Exception e) {
            // Any failure, including one from a null cipher, is rethrown as a plain Exception that
            // keeps only the message, not the original cause.
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }
}
