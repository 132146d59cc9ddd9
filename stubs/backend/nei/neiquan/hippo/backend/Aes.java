// Stand-in for the app's backend (part of the HTTP stand-in in this package): the server side of the
// AES protocol the app's utils.AESCoder speaks. AES/ECB/PKCS5Padding, the key is the 16 UTF-8 bytes
// of "hippo-aes-key-16", the cipher bytes travel as standard Base64 without line breaks, texts are UTF-8.
package nei.neiquan.hippo.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Aes {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("hippo-aes-key-16".getBytes(StandardCharsets.UTF_8), "AES");

    private Aes() {
    }

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is no cipher text of this key. */
    public static String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
