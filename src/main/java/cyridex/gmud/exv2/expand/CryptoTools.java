/*
 * Turns text into the data-file form and back. cipher builds a DES cipher in CBC mode,
 * EncryptDoNet encrypts the UTF-8 bytes and Base64-encodes them, and DecryptDoNet reverses both
 * steps. main runs EncryptDoNet over each file of one directory and writes the results to another.
 */
package cyridex.gmud.exv2.expand;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data-file format: Base64 text of DES/CBC/PKCS5Padding bytes of the UTF-8 JSON. Key and IV are
 * the first 8 bytes of the key string.
 */
public class CryptoTools {
    private static final String KEY = "DES_KEY_PLACEHOLDER";

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // The key string's UTF-8 bytes are cut or zero-padded to 8, the DES key length. The same 8
        // bytes also serve as the IV, so both directions agree only while the key string stays the
        // same.
        byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return c;
    }

    public static String DecryptDoNet(String message) throws GeneralSecurityException {
        // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped text
        // still decodes. trim drops any surrounding whitespace.
        byte[] bytes = Base64.getMimeDecoder().decode(message.trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    public static String EncryptDoNet(String message) throws GeneralSecurityException {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(message.getBytes(StandardCharsets.UTF_8));
        // The basic encoder writes one unbroken line, which DecryptDoNet's MIME decoder still
        // reads.
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Encodes every file of directory args[0] into directory args[1], under the same names.
     */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        File out = new File(args[1]);
        out.mkdirs();
        // The filter skips subdirectories. listFiles returns null when args[0] is not a readable
        // directory, which the next line reports.
        File[] files = new File(args[0]).listFiles(File::isFile);
        if (files == null) throw new IOException("not a directory: " + args[0]);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(out, f.getName()).toPath(), EncryptDoNet(text).getBytes(StandardCharsets.UTF_8));
        }
    }
}
