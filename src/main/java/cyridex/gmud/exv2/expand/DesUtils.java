/*
 * Encrypts save text with DES in ECB mode and writes the bytes as lowercase hex, and reads such
 * hex back to text. Every encrypt or decrypt call builds a fresh cipher from the same 8-byte key.
 */
package cyridex.gmud.exv2.expand;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Save-file encoding: hex text of DES/ECB/PKCS5Padding bytes of the UTF-8 text. decrypt throws on
 * anything that is not such text, e.g. the "DEFAUL}{T" default of a missing save.
 */
public class DesUtils {
    private static final String KEY = "DES_SAVE_KEY_PLACEHOLDER";

    private Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 8);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "DES"));
        return c;
    }

    public String encrypt(String text) throws GeneralSecurityException {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Each byte is masked to 0..255 and becomes two hex digits, e.g. -1 gives "ff", so the
        // output is twice the cipher length.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public String decrypt(String text) throws GeneralSecurityException {
        // Each byte needs two hex digits. An odd length or a non-hex character throws
        // IllegalArgumentException before any decryption is tried.
        if (text.length() % 2 != 0) throw new IllegalArgumentException("odd hex length");
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16), lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not hex: " + text);
            // hi and lo are each 0..15, so "ff" gives 255, which the cast turns back into byte -1.
            bytes[i] = (byte) (hi * 16 + lo);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }
}
