/*
 * Encrypts small byte arrays with an RSA public key through javax.crypto.Cipher. encryptBytes
 * parses a key string decoded at runtime with parsePublicKeyBase64 and uses a cipher obtained with
 * an explicit provider name. encryptWithKeyBytes takes X.509-encoded key bytes from the caller and
 * a cipher without a provider. Both catch every exception, log it and return null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.shield.core.strings.decode.StringDecoder;
import app.shield.core.strings.decode.StringDecoder2;

public class RsaEncryptor {
    private static final String CIPHER_MODE = null;
    private static final String KEY_FORMAT = null;
    public static final String PUBLIC_KEY = null;
    private static final String PRIVATE_KEY = null;
    private static final String SIGNATURE_ALGORITHM = null;

    /**
     * Although it declares throws Exception, the catch block absorbs all failures, so callers see
     * null instead.
     */
    public static byte[] encryptBytes(byte[] data) throws Exception {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKeyBase64(StringDecoder.decode(new byte[]{}, 10));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 122));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Data longer than the key and padding allow makes doFinal throw, which lands in the
            // catch and yields null.
            result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder2.decode(new byte[]{}, 220)), StringDecoder.decode(new byte[]{}, 80), e);
            return result;
        }
    }

    private static RSAPublicKey parsePublicKeyBase64(String pubKey) throws Exception {
        KeyFactory publicKeyFactory;
        // On API 28 and above the KeyFactory is requested by algorithm name alone; older versions
        // also name a provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            publicKeyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 249));
        } else {
            publicKeyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 118));
        }
        // The key text is turned into X.509 SubjectPublicKeyInfo bytes by KeyFactory2.decode. A
        // non-RSA key fails the cast with ClassCastException, which the caller's catch handles.
        return (RSAPublicKey) publicKeyFactory.generatePublic(new X509EncodedKeySpec(KeyFactory2.decode(pubKey)));
    }

    private static RSAPublicKey parsePublicKey(byte[] pubKey) throws Exception {
        KeyFactory publicKeyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 186));
        return (RSAPublicKey) publicKeyFactory.generatePublic(new X509EncodedKeySpec(pubKey));
    }

    /**
     * The caller supplies the encoded public key, so any RSA key can be used here. Failures return
     * null rather than throwing.
     */
    public static byte[] encryptWithKeyBytes(byte[] pubKey, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(pubKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 105));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 140), e);
            return result;
        }
    }
}
