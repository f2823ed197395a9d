/*
 * Encrypts and decrypts strings with AES in CBC mode, using one key and one IV fixed for each
 * instance. getDefault stretches the password with PBKDF2-HMAC-SHA1 over 1000 rounds into a
 * 128-bit AES key. Decryption succeeds only with the same password, salt and IV that were used to
 * encrypt.
 */
package com.brivotra.mysdk.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC text encryption with a key derived from a password and salt (PBKDF2); cipher text is Base64.
 * Both directions return null on any failure.
 */
public class Encryption {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecretKeySpec mKey;
    private final byte[] mIv;

    private Encryption(SecretKeySpec key, byte[] iv) {
        mKey = key;
        mIv = iv;
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        try {
            // A null key or salt throws here; the exception is caught, so the result is null.
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(UTF8), 1000, 128);
            byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new Encryption(new SecretKeySpec(secret, "AES"), iv);
        } catch (Exception ex) {
            return null;
        }
    }

    public String encryptOrNull(String data) {
        try {
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception ex) {
            return null;
        }
    }

    public String decryptOrNull(String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
        } catch (Exception ex) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A fresh Cipher is built for each call, so calls share no cipher state. The IV must be 16
        // bytes, or init throws and the caller returns null.
        cipher.init(mode, mKey, new IvParameterSpec(mIv));
        return cipher;
    }
}
