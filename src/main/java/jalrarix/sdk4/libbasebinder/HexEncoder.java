/*
 * Turns a byte array into upper-case hex, two characters per byte, high nibble first.
 */
package jalrarix.sdk4.libbasebinder;

public final class HexEncoder {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHex(final byte[] bytes) {
        final char[] chars = new char[2 * bytes.length];
        int i = 0;
        for (final byte b : bytes) {
            // Masking after the shift drops sign-extension bits: byte 0xAB (-85) shifts to -6,
            // masks to 10 ('A'), then 11 gives 'B'.
            chars[i++] = HEX_CHARS[(b >> 4) & 0xF];
            chars[i++] = HEX_CHARS[(b >> 0) & 0xF];
        }
        return new String(chars);
    }

}
