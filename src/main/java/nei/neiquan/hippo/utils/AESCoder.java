/*
 * Process-wide singleton that holds one AES key spec. encrypt turns a UTF-8 string into Base64
 * ciphertext, and decrypt reverses it. A new Cipher is made on every call, so the shared instance
 * keeps no cipher state between calls.
 */
package nei.neiquan.hippo.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/ECB/PKCS5Padding，密文为不换行的Base64，明文为UTF-8。
 * The server uses the same key and mode, so both ends must change together.
 */
public class AESCoder {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * AES accepts only 16, 24 or 32 key bytes; with any other length, cipher.init throws.
     */
    private static final byte[] KEY = "hippo-aes-key-16".getBytes(UTF_8);

    private static AESCoder instance;

    private final SecretKeySpec keySpec;

    private AESCoder() {
        keySpec = new SecretKeySpec(KEY, "AES");
    }

    /**
     * synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized AESCoder getInstance() {
        if (instance == null) {
            instance = new AESCoder();
        }
        return instance;
    }

    /**
     * 加密
     */
    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // PKCS5 pads up to whole 16-byte blocks: 5 bytes of text become 16 bytes of ciphertext,
        // which become 24 Base64 characters.
        byte[] result = cipher.doFinal(content.getBytes(UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public String decrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // Malformed Base64 throws IllegalArgumentException; a wrong key or damaged ciphertext
        // usually fails the padding check; both propagate to the caller.
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(result, UTF_8);
    }
}
