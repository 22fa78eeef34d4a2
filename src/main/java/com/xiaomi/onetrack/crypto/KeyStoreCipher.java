/*
 * Protects short strings with a key pair kept in the platform KeyStore. Encryption uses the public
 * key from a certificate entry, decryption uses a private key entry, and the ciphertext is carried
 * as Base64 with default flags. Both entry points are synchronized on the class, load the store,
 * and call ensureKeyPair first, which generates a pair when its alias lookup finds none: through
 * KeyPairGeneratorSpec on API 18 to 22, or through a reflection-built spec on API 23 and later.
 * Generation errors are logged and swallowed, so they show up later as a null from encryption or
 * an exception from decryption.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.protection.runtime.StringDecoder.StringDecryptor.StringDecoder;
import app.protection.runtime.StringDecoder.StringDecryptor.StringDecoder2;

public class KeyStoreCipher {
    /**
     * Built by emptyText while the class initializes, and also used by AesUtil.sortAndHash.
     */
    public static final String EMPTY = emptyText();
    private static final String algorithmName = StringDecoder.decode(new byte[]{}, 15);
    private static final String keyAlias = StringDecoder2.decode(new byte[]{}, 182);
    private static final String keyStoreType = StringDecoder2.decode(new byte[]{}, 162);
    private static final String transformation = StringDecoder.decode(new byte[]{}, 7);

    /**
     * Being synchronized with decryptWithKeyStore keeps two threads from interleaving the alias
     * check and key generation.
     */
    public static synchronized String encryptWithKeyStore(Context context, String input) throws Exception {
        Cipher inputCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 163));
        KeyStore ks = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 0));
        // A KeyStore must be loaded before it is queried; null supplies no stream or password.
        ks.load(null);
        ensureKeyPair(context, ks);
        Certificate cert = ks.getCertificate(StringDecoder2.decode(new byte[]{}, 150));
        // A missing certificate means no usable pair exists, as below API 18 where ensureKeyPair
        // generates nothing, or after a logged generation failure; the caller then gets null.
        if (cert != null) {
            inputCipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Base64.DEFAULT inserts line breaks into long output, and decryptWithKeyStore decodes
            // with the same flag.
            return Base64.encodeToString(inputCipher.doFinal(input.getBytes(StringDecoder2.decode(new byte[]{}, 150))), Base64.DEFAULT);
        }
        return null;
    }

    public static synchronized String decryptWithKeyStore(Context context, String encrypted) throws Exception {
        Cipher output = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 115));
        KeyStore ks = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 2));
        ks.load(null);
        ensureKeyPair(context, ks);
        // getKey is called with no password and yields null when the entry is absent, after which
        // the cipher init fails. Unlike encryption, this method reports a missing key by throwing.
        PrivateKey key = (PrivateKey) ks.getKey(StringDecoder2.decode(new byte[]{}, 67), null);
        output.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes = output.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        // Converts the bytes with an explicitly named charset rather than the platform default.
        return new String(bytes, StringDecoder2.decode(new byte[]{}, 223));
    }

    /**
     * Decodes an empty byte array with a named charset; if that throws, the message is logged and
     * the "" fallback is returned.
     */
    private static String emptyText() {
        String returnVal = "";
        try {
            returnVal = new String(new byte[]{}, StringDecoder.decode(new byte[]{}, 174));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 233), e.getMessage());
        }
        return returnVal;
    }

    private static void ensureKeyPair(Context context, KeyStore ks) {
        try {
            // Generation runs only when this lookup fails. Throwable is caught so that reflection
            // failures and a LinkageError from an absent platform class are logged instead of
            // reaching encryptWithKeyStore or decryptWithKeyStore.
            if (!ks.containsAlias(StringDecoder2.decode(new byte[]{}, 38))) {
                // Below API 18 neither branch runs and no key is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        generateKeyViaReflection();
                    } else {
                        generateRsaKeyPair(context);
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 65), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateRsaKeyPair(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The key is valid from now until one year later.
        end.add(Calendar.YEAR, 1);
        AlgorithmParameterSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder2.decode(new byte[]{}, 77)).setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 150))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 0));
        kpGenerator.initialize(spec);
        // The returned pair is not kept, so later lookups find it only if the provider named in
        // getInstance persists it.
        kpGenerator.generateKeyPair();
    }

    // Builds the key generation spec and generator through reflection
    private static void generateKeyViaReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, field and method here is named by a decoded string, and each reflective
        // failure propagates to ensureKeyPair, which logs it.
        Class<?> keyGenParameterSpecClass = Class.forName(StringDecoder2.decode(new byte[]{}, 111));
        if (keyGenParameterSpecClass != null) {
            Constructor<?> builderConstructor = keyGenParameterSpecClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> keyProperties = Class.forName(StringDecoder.decode(new byte[]{}, 180));
            // The builder's int argument is the bitwise OR of two static int fields; flags 1 and
            // 2, for example, combine to 3.
            int purposeSign = (keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 91)).getInt(null)) | (keyProperties.getDeclaredField(StringDecoder.decode(new byte[]{}, 152)).getInt(null));
            Object specBuilder = builderConstructor.newInstance(new Object[]{StringDecoder.decode(new byte[]{}, 212), Integer.valueOf(purposeSign)});
            // Two String[] setters fill the builder from static String fields, and they must run
            // before the no-arg call below that produces the spec.
            keyGenParameterSpecClass.getMethod(StringDecoder.decode(new byte[]{}, 5), new Class[]{String[].class}).invoke(specBuilder, new Object[]{new String[]{(String) keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 146)).get(null), (String) keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 91)).get(null)}});
            keyGenParameterSpecClass.getMethod(StringDecoder.decode(new byte[]{}, 87), new Class[]{String[].class}).invoke(specBuilder, new Object[]{new String[]{(String) keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 174)).get(null)}});
            Object spec = keyGenParameterSpecClass.getMethod(StringDecoder.decode(new byte[]{}, 103), new Class[0]).invoke(specBuilder, new Object[0]);
            Class<?> kpClass = Class.forName(StringDecoder2.decode(new byte[]{}, 51));
            if (kpClass != null) {
                // The factory is static, so invoke receives null as its target. The generator it
                // returns is initialized with the spec before generateKeyPair runs.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) kpClass.getMethod(StringDecoder.decode(new byte[]{}, 18), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 36)});
                kpClass.getMethod(StringDecoder2.decode(new byte[]{}, 46), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, new Object[]{spec});
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
