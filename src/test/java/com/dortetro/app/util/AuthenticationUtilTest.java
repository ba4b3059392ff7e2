/*
 * Checks AuthenticationUtil's encryption with zero padding in hex and Base64 form, its hex
 * conversion, its padding of text to whole 16-byte blocks, and its own Base64 packing against the
 * standard encoder.
 */
package com.dortetro.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class AuthenticationUtilTest {

    /**
     * Sixteen- and thirty-two-character keys give 16 and 32 bytes, and the IV is one 16-byte
     * block.
     */
    private static final String KEY16 = "0123456789abcdef";
    private static final String KEY32 = "0123456789abcdef0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptsToHexAndDecryptsBackWithItsZeroPadding() throws Exception {
        String cipherHex = AuthenticationUtil.encrypt("hello", KEY16, IV);
        // Thirty-two hex characters are 16 bytes, one block, for the five bytes of "hello".
        assertEquals(32, cipherHex.length());
        assertNotEquals(AuthenticationUtil.bytesToHex("hello".getBytes(StandardCharsets.UTF_8)), cipherHex);
        // decrypt keeps the padding: five characters plus 11 NUL characters make the 16-byte
        // block.
        assertEquals("hello" + new String(new char[11]), AuthenticationUtil.decrypt(cipherHex, KEY16, IV));

        String block = "exactly16bytes!!";
        String decrypted = AuthenticationUtil.decrypt(AuthenticationUtil.encrypt(block, KEY32, IV), KEY32, IV);
        // Input that already fills a block still gets a whole block of zeros, so 16 NUL characters
        // follow it.
        assertEquals(block + new String(new char[16]), decrypted);
    }

    @Test
    public void encryptsToBase64AndBack() throws Exception {
        String message = "ann@example.com:s3cret";
        String base64 = AuthenticationUtil.encryptBase64(message, KEY32, IV);
        // The Base64 form carries exactly the cipher bytes of the hex form, only encoded
        // differently.
        assertArrayEquals(AuthenticationUtil.hexToBytes(AuthenticationUtil.encrypt(message, KEY32, IV)),
                Base64.getDecoder().decode(base64));
        // Unlike decrypt, decryptBase64 must return the 22-character message with no trailing NUL
        // characters.
        assertEquals(message, AuthenticationUtil.decryptBase64(base64, KEY32, IV));
    }

    @Test
    public void turnsBytesToHexAndBack() {
        byte[] bytes = {0x0a, (byte) 0xff, 0, 0x7f};
        assertEquals("0aff007f", AuthenticationUtil.bytesToHex(bytes));
        assertArrayEquals(bytes, AuthenticationUtil.hexToBytes("0aff007f"));
    }

    @Test
    public void hexToBytesNeedsTwoCharactersAndDropsAnOddLastOne() {
        assertNull(AuthenticationUtil.hexToBytes(null));
        // A single character is too short for a byte and gives null, like null input.
        assertNull(AuthenticationUtil.hexToBytes("a"));
        // "abc" gives the one byte 0xab, and the unpaired final c is ignored.
        assertArrayEquals(new byte[]{(byte) 0xab}, AuthenticationUtil.hexToBytes("abc"));
    }

    @Test
    public void padsWithZerosAlwaysAddingUpToAWholeBlock() throws Exception {
        // Empty text gives no bytes, while 5 bytes round up to 16 and a full 16 bytes grow to 32.
        assertEquals(0, AuthenticationUtil.getPaddedByteArray("", 16).length);
        assertEquals(16, AuthenticationUtil.getPaddedByteArray("hello", 16).length);
        assertEquals(32, AuthenticationUtil.getPaddedByteArray("exactly16bytes!!", 16).length);
        byte[] accented = AuthenticationUtil.getPaddedByteArray("\u00e9", 16);
        // The accented letter is two UTF-8 bytes, so padding counts bytes rather than characters
        // and zero-fills the other 14.
        assertArrayEquals(Arrays.copyOf("\u00e9".getBytes(StandardCharsets.UTF_8), 16), accented);
    }

    @Test
    public void expandsAndShrinksItsBase64Packing() {
        assertEquals("TWFu", new String(AuthenticationUtil.expand("Man".getBytes(StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII));
        assertArrayEquals("Man".getBytes(StandardCharsets.US_ASCII), AuthenticationUtil.shrink("TWFu"));
    }

    @Test
    public void expandMarksPaddingByLengthAsStandardBase64DoesForAesBlocks() {
        for (int length : new int[]{16, 32, 48, 64}) {
            byte[] block = new byte[length];
            for (int i = 0; i < length; i++) {
                // Multiplying by 37 and wrapping into the byte range gives varied values, negative
                // ones included.
                block[i] = (byte) (i * 37 - 100);
            }
            // The block is zero-filled up to a multiple of three, 16 to 18, 32 to 33, 48 stays 48,
            // 64 to 66. The expected text ends in "==" for 16 and 64, "=" for 32 and nothing for
            // 48, so expand must place those marks from its input length alone.
            byte[] whole = Arrays.copyOf(block, (length + 2) / 3 * 3);
            assertEquals(Base64.getEncoder().encodeToString(block),
                    new String(AuthenticationUtil.expand(whole), StandardCharsets.US_ASCII));
        }
    }
}
