// Stand-in for the Encryption library (package se.simbio.encryption), which the package registry does
// not serve. Real encryption: a key derived from the password and salt with PBKDF2, AES/CBC with the
// given IV, and an HMAC-SHA256 over the ciphertext, so that decrypting a damaged text or one made with
// another key throws instead of returning garbage. Texts are Base64. It reads only what it wrote itself.
package se.simbio.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    /**
     * 65536 rounds make the first encrypt or decrypt of each instance noticeably slow. The
     * library's getDefault uses one PBKDF2 iteration and a 128-bit key.
     */
    private static final int ITERATIONS = 65536;
    private static final int MAC_LENGTH = 32;

    private final String mKey;
    private final String mSalt;
    private final byte[] mIv;
    private SecretKeySpec mCipherKey, mMacKey;

    private Encryption(String key, String salt, byte[] iv) {
        mKey = key;
        mSalt = salt;
        mIv = iv.clone();
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption(key, salt, iv);
    }

    public String encrypt(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException {
        deriveKeys();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mCipherKey, new IvParameterSpec(mIv));
        // A null text throws NullPointerException here, whereas the library's encrypt returns null
        // for it.
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        byte[] mac = mac(encrypted);
        byte[] out = Arrays.copyOf(encrypted, encrypted.length + MAC_LENGTH);
        System.arraycopy(mac, 0, out, encrypted.length, MAC_LENGTH);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException {
        deriveKeys();
        byte[] in;
        // A null text ends up as a BadPaddingException through this catch, whereas the library's
        // decrypt returns null for it.
        try {
            in = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new BadPaddingException("Not an encrypted text");
        }
        if (in.length <= MAC_LENGTH) {
            throw new BadPaddingException("Not an encrypted text");
        }
        byte[] encrypted = Arrays.copyOf(in, in.length - MAC_LENGTH);
        byte[] mac = Arrays.copyOfRange(in, in.length - MAC_LENGTH, in.length);
        if (!MessageDigest.isEqual(mac, mac(encrypted))) {
            throw new BadPaddingException("Damaged text or wrong key");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, mCipherKey, new IvParameterSpec(mIv));
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }

    private byte[] mac(byte[] encrypted) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(mMacKey);
        mac.update(mIv);
        return mac.doFinal(encrypted);
    }

    /** PBKDF2 gives 256 bits: the first half is the AES key, the second the HMAC key. */
    private synchronized void deriveKeys() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        if (mCipherKey != null) {
            return;
        }
        PBEKeySpec spec = new PBEKeySpec(mKey.toCharArray(), mSalt.getBytes("UTF-8"), ITERATIONS, 256);
        byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        mMacKey = new SecretKeySpec(Arrays.copyOfRange(bytes, 16, 32), "HmacSHA256");
        mCipherKey = new SecretKeySpec(Arrays.copyOf(bytes, 16), "AES");
    }
}
