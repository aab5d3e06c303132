/*
 * Encrypts and decrypts byte arrays with a password-derived key using the JCE algorithm
 * PBEWithMD5AndDES. Both static methods build the key and parameters the same way, so decrypt only
 * recovers data when it gets the same password, salt and iteration count that encrypt used.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PbeCipher {
    // Password-based encryption using "MD5 with DES" cipher
    public static byte[] decrypt(byte[] input, String password, byte[] salt, int count) {
        if (input == null || password == null || salt == null)
            return null;

        try {
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = factory.generateSecret(keySpec);
            PBEParameterSpec parmSpec = new PBEParameterSpec(salt, count);
            // The cipher is looked up by the key's own algorithm name, so it always matches the
            // factory's algorithm.
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, key, parmSpec);

            return cipher.doFinal(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static byte[] encrypt(byte[] input, String password, byte[] salt, int count) {
        if (input == null || password == null)
            return null;

        try {
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = factory.generateSecret(keySpec);
            PBEParameterSpec parmSpec = new PBEParameterSpec(salt, count);
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key, parmSpec);

            return cipher.doFinal(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
