/*
 * Round-trips bytes through PbeCipher with a fixed 8-byte salt and 1000 rounds. It also checks
 * that a different key does not give back the plain bytes, and that a null salt makes decrypt
 * return null.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The stored login tokens are PBE-encrypted with a salt and 1000 rounds, as UserPrefStore does. */
public class PbeCipherTest {
    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8};

    @Test
    public void decryptGivesBackWhatEncryptGave() {
        byte[] plain = "demo".getBytes(StandardCharsets.UTF_8);
        byte[] enc = PbeCipher.encrypt(plain, "key-1", SALT, 1000);
        // Encryption must change the bytes, so a decrypt that returned its input unchanged would
        // not pass.
        assertFalse(Arrays.equals(plain, enc));
        assertArrayEquals(plain, PbeCipher.decrypt(enc, "key-1", SALT, 1000));
    }

    @Test
    public void anotherKeyDoesNotDecrypt() {
        byte[] plain = "a longer secret text".getBytes(StandardCharsets.UTF_8);
        byte[] enc = PbeCipher.encrypt(plain, "key-1", SALT, 1000);
        byte[] dec = PbeCipher.decrypt(enc, "key-2", SALT, 1000);
        // A wrong key may end in null or in different bytes; either outcome passes.
        assertFalse(dec != null && Arrays.equals(plain, dec));
    }

    @Test
    public void missingSaltGivesNull() {
        assertNull(PbeCipher.decrypt(new byte[8], "key-1", null, 1000));
    }
}
