/*
 * Encodes and decodes standard Base64 using the alphabet A–Z, a–z, 0–9, '+' and '/', with '='
 * padding. A static initializer fills ENCODE_TABLE once and builds DECODE_TABLE as its inverse.
 * Every encode method ends in encodeChars, and every decode method ends in decodeRange.
 * encodeWithLines encodes the input block by block and appends the separator after every block,
 * including the last one.
 */
package com.to.base.network;

/**
 * Base64编解码工具
 */
public class Base64Codec {

    /**
     * Platform line separator; only encodeMime uses it.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final char[] ENCODE_TABLE = new char[64];

    /**
     * Indexed by ASCII char value. decodeRange checks for chars above 127 before indexing, so the
     * 128 entries cover every lookup.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    private Base64Codec() {
    }

    static {
        /*
         *  Populate encode table
          */
        char ch = 'A';
        int index = 0;
        while (ch <= 'Z') {
            ENCODE_TABLE[index++] = ch++;
        }

        ch = 'a';
        while (ch <= 'z') {
            ENCODE_TABLE[index++] = ch++;
        }

        ch = '0';
        while (ch <= '9') {
            ENCODE_TABLE[index++] = ch++;
        }
        ENCODE_TABLE[index++] = '+';
        ENCODE_TABLE[index++] = '/';

        /*
          * Populate decode table
          */
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            // Every slot starts as -1, so any char outside the alphabet is rejected by the b0..b3
            // check in decodeRange.
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            // Maps each alphabet char back to its 6-bit value, for example 'A' to 0 and '/' to 63.
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public static String encodeString(String source) {
        // Both getBytes and the String constructor use the platform default charset.
        return new String(encodeToString(source.getBytes()));
    }

    public static String decodeToString(String source) {
        return new String(decodeToBytes(source));
    }

    public static String encodeMime(byte[] source) {
        // A line length of 76 gives 57-byte blocks (76*3/4). Each block encodes to exactly 76
        // chars.
        return encodeWithLines(source, 0, source.length, 76, LINE_SEPARATOR);
    }

    /**
     * 按行长度分块编码，每块后追加换行符
     */
    public static String encodeWithLines(byte[] data, int offset, int length, int lineLength, String lineSeparator) {
        // Input bytes per line. A lineLength of 0 or 1 gives 0 here and is rejected; a lineLength
        // of 2 gives 1.
        int blockLength = lineLength * 3 / 4;
        if (blockLength <= 0) {
            throw new IllegalArgumentException();
        }
        // Ceiling division. For example, 100 bytes in 57-byte blocks gives 2 lines.
        int lines = (length + blockLength - 1) / blockLength;
        // This is only a starting capacity: the encoded size plus one separator per line. For 100
        // bytes that is 136 chars plus 2 separators.
        int bufferLength = (length + 2) / 3 * 4 + lines * lineSeparator.length();
        StringBuilder builder = new StringBuilder(bufferLength);
        int chunk;
        for (int position = 0; position < length; position += chunk) {
            // Only the last block can be shorter than blockLength. Each block is encoded and
            // padded on its own.
            chunk = Math.min(length - position, blockLength);
            builder.append(encodeChars(data, offset + position, chunk));
            builder.append(lineSeparator);
        }
        return builder.toString();
    }

    /**
     * Drops spaces, CR, LF and tabs so line-wrapped output can be decoded. Any other char still
     * goes to decodeRange for validation.
     */
    public static byte[] decodeIgnoringWhitespace(String source) {
        char[] chars = new char[source.length()];
        int count = 0;
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t') {
                chars[count++] = ch;
            }
        }
        return decodeRange(chars, 0, count);
    }

    public static String encodeToString(byte[] data) {
        return new String(encodeChars(data, 0, data.length));
    }

    public static char[] encodeToChars(byte[] data, int length) {
        return encodeChars(data, 0, length);
    }

    public static char[] encodeChars(byte[] data, int offset, int length) {
        // Count of significant chars, excluding padding. For example, 4 bytes give (16+2)/3 = 6,
        // while the array below holds 8, so the last 2 become '='.
        int len = (length * 4 + 2) / 3;
        // Rounds up to whole 4-char groups.
        char[] encodedChars = new char[((length + 2) / 3) * 4];
        int ct = offset + length;
        int index = 0;
        while (offset < ct) {
            int i0 = data[offset++] & 0xFF;
            // Bytes missing from the final group count as 0, so the shifts below still work. Their
            // output positions are replaced by '='.
            int i1 = offset < ct ? data[offset++] & 0xFF : 0;
            int i2 = offset < ct ? data[offset++] & 0xFF : 0;
            // Splits the 24 bits of three bytes into four 6-bit alphabet indexes.
            int oct1 = i0 >>> 2;
            int oct2 = ((i0 & 3) << 4) | (i1 >>> 4);
            int oct3 = ((i1 & 0xF) << 2) | (i2 >>> 6);
            int oct4 = i2 & 0x3F;
            encodedChars[index++] = ENCODE_TABLE[oct1];
            encodedChars[index++] = ENCODE_TABLE[oct2];
            // Positions at or beyond len get '='. For 1 input byte, len is 2, so chars 2 and 3 are
            // padding.
            encodedChars[index] = index < len ? ENCODE_TABLE[oct3] : '=';
            index++;
            encodedChars[index] = index < len ? ENCODE_TABLE[oct4] : '=';
            index++;
        }
        return encodedChars;
    }

    public static byte[] decodeToBytes(String encoded) {
        char[] base64Data = encoded.toCharArray();
        return decodeCharsToBytes(base64Data);
    }

    public static byte[] decodeCharsToBytes(char[] base64Data) {
        return decodeRange(base64Data, 0, base64Data.length);
    }

    public static byte[] decodeRange(char[] base64Data, int offset, int length) {
        // Checked before padding is stripped, so unpadded input such as "QQ" is rejected. Empty
        // input passes and yields an empty array.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && base64Data[offset + length - 1] == '=') {
            length--;
        }
        // Decoded byte count. For "QQ==", length becomes 2 after stripping, so len is 1.
        int len = (length * 3) / 4;
        byte[] out = new byte[len];
        int ct = length + offset;
        int index = 0;
        while (offset < ct) {
            char c0 = base64Data[offset++];
            char c1 = base64Data[offset++];
            // Chars missing from the last group are treated as 'A' (value 0), so the group always
            // has four values.
            char c2 = offset < ct ? base64Data[offset++] : 'A';
            char c3 = offset < ct ? base64Data[offset++] : 'A';
            // Must come before the table lookups, since DECODE_TABLE has only 128 entries.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int octet1 = (b0 << 2) | (b1 >>> 4);
            int octet2 = ((b1 & 0xF) << 4) | (b2 >>> 2);
            int octet3 = ((b2 & 3) << 6) | b3;
            out[index++] = (byte) octet1;
            // Bytes past len come only from the filler 'A' chars and are dropped.
            if (index < len) {
                out[index++] = (byte) octet2;
            }
            if (index < len) {
                out[index++] = (byte) octet3;
            }
        }
        return out;
    }

}
