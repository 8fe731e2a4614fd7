/*
 * Computes the MD5 digest of the wrapped bytes with the JDK's MessageDigest and formats any digest
 * as lowercase hex, two digits per byte.
 */
package TalraRio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private byte[] data;

    public MD5(byte[] data) {
        this.data = data;
    }

    public byte[] doFinal() {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // OR-ing 0x100 always gives three hex digits, and dropping the first keeps a leading
            // zero: byte 0x0a gives "10a", then "0a".
            sb.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
        }
        return sb.toString();
    }
}
