package engine.app.ecrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the bodies exchanged with the engine's server: AES/CBC/PKCS5 with the shared key below
 * and a fresh random IV that leads each message. Messages travel as hex text.
 */
public class MCrypt {
    private static final byte[] KEY = "engine-api-key16".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns raw bytes. Pass them through bytesToHex to get the hex text that decrypt reads.
     */
    public byte[] encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        // A new IV per message makes equal texts encrypt to different bytes.
        RANDOM.nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is IV then ciphertext, which decrypt splits at 16. Example: 5 plain bytes pad
        // to 16, giving 32 bytes in all.
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    /** Takes the hex text of an encrypted message and returns the plain bytes. */
    public byte[] decrypt(String hex) throws GeneralSecurityException {
        byte[] in = hexToBytes(hex);
        // 16 IV bytes plus at least one 16-byte padded block, so anything shorter cannot be a
        // message.
        if (in.length < 32) throw new GeneralSecurityException("message too short");
        return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // The mask keeps each negative byte to two digits: byte -1 prints as ff.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) throws GeneralSecurityException {
        // An empty string passes this check and then fails the length check in decrypt.
        if (hex == null || hex.length() % 2 != 0) throw new GeneralSecurityException("not hex");
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new GeneralSecurityException("not hex");
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}
