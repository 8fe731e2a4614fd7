/*
 * Checks the hex formatting, leading zeros included, on the MD5 digest of an empty array.
 */
package TalraRio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {
    @Test
    public void digestIsHexWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.toHex(new MD5(new byte[0]).doFinal()));
    }
}
