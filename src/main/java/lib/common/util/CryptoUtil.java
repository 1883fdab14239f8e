package lib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * AES decryption with the SHA-256 of the password as key. A null password means there is no
     * key, and it throws.
     */
    public static byte[] decrypt(byte[] data, String password) throws GeneralSecurityException {
        if (password == null) {
            throw new InvalidKeyException("no password");
        }

        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
