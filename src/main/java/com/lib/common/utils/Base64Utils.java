/*
 * Converts bytes to and from standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding). A
 * static initializer builds the encode table and its reverse before any method runs. All encoding
 * goes through encodeChars, and encodeLines wraps that output into lines. All decoding goes
 * through the char-range decodeToBytes, and decodeStripped removes whitespace first.
 */
package com.lib.common.utils;

/**
 * Base64工具类
 */
public class Base64Utils {

    private static final char[] ENCODE_TABLE;
    private static final byte[] DECODE_TABLE;
    private static final String LINE_SEPARATOR;

    static {
        LINE_SEPARATOR = System.getProperty("line.separator");
        int i = 0;
        ENCODE_TABLE = new char[64];
        // Slots 0–25 get 'A'–'Z'. Once j passes 'Z', the inner loop writes 'a'–'z' into slots
        // 26–51 and breaks. Digits then start at slot 52, and '+' and '/' land in 62 and 63.
        int j = 65;
        do {
            if (j > 90) {
                j = 97;
                while (j <= 122) {
                    ENCODE_TABLE[i] = (char) j;
                    j++;
                    i++;
                }
                break;
            }
            ENCODE_TABLE[i] = (char) j;
            j++;
            i++;
        } while (true);
        j = 48;
        while (j <= 57) {
            ENCODE_TABLE[i] = (char) j;
            j++;
            i++;
        }
        ENCODE_TABLE[i] = '+';
        ENCODE_TABLE[i + 1] = '/';

        // Every ASCII code starts at -1, so a character outside the alphabet, such as '=' inside
        // the data, fails the b < 0 check in decodeToBytes.
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    private Base64Utils() {
    }

    /**
     * Bytes and text are converted with the platform default charset, so results for non-ASCII
     * text depend on that charset.
     */
    public static String encodeString(String s) {
        return new String(encodeToString(s.getBytes()));
    }

    public static String decodeString(String s) {
        return new String(decodeToBytes(s));
    }

    public static String encodeLines(byte[] in) {
        return encodeLines(in, 0, in.length, 76, LINE_SEPARATOR);
    }

    public static String encodeLines(byte[] in,
                                     int iOff,
                                     int iLen,
                                     int lineLen,
                                     String lineSeparator) {
        // Every 3 bytes become 4 characters, so a line of lineLen characters carries lineLen*3/4
        // bytes: 76 gives 57. A lineLen below 2 gives 0 and is rejected.
        int blockLen = (lineLen * 3) / 4;
        if (blockLen <= 0) throw new IllegalArgumentException();
        int lines = (iLen + blockLen - 1) / blockLen;
        int bufLen = ((iLen + 2) / 3) * 4 + lines * lineSeparator.length();
        StringBuilder buf = new StringBuilder(bufLen);
        int ip = 0;
        while (ip < iLen) {
            int l = Math.min(iLen - ip, blockLen);
            buf.append(encodeChars(in, iOff + ip, l));
            buf.append(lineSeparator);
            ip += l;
        }
        return buf.toString();
    }

    public static byte[] decodeStripped(String s) {
        char[] chars = new char[s.length()];
        int j = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\r' && c != '\n' && c != '\t')
                chars[j++] = c;
        }
        return decodeToBytes(chars, 0, j);
    }

    public static String encodeToString(byte[] in) {
        return new String(encodeChars(in, 0, in.length));
    }

    public static char[] encodeToChars(byte[] in, int iLen) {
        return encodeChars(in, 0, iLen);
    }

    public static char[] encodeChars(byte[] in, int iOff, int iLen) {
        // oDataLen counts characters before padding. For 1 byte it is 2 and the block ends "==".
        // For 2 bytes it is 3 and one '=' follows. For 3 bytes all four are data.
        int oDataLen = (iLen * 4 + 2) / 3;// output length without padding
        char[] out = new char[((iLen + 2) / 3) * 4];// output length including padding
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            // Missing bytes of a final partial group count as 0; the characters they feed are
            // replaced by '=' below.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            out[op] = op < oDataLen
                    ? ENCODE_TABLE[o2]
                    : '=';
            op++;
            out[op] = op < oDataLen
                    ? ENCODE_TABLE[o3]
                    : '=';
            op++;
        }
        return out;
    }

    public static byte[] decodeToBytes(String s) {
        return decodeToBytes(s.toCharArray());
    }

    public static byte[] decodeToBytes(char[] in) {
        return decodeToBytes(in, 0, in.length);
    }

    public static byte[] decodeToBytes(char[] in, int iOff, int iLen) {
        // Any length that is not a multiple of 4, such as unpadded "QQ", is refused before padding
        // is stripped.
        if (iLen % 4 != 0)
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        while (iLen > 0 && in[iOff + iLen - 1] == '=')
            iLen--;
        // With padding stripped, "QQ==" leaves 2 characters, so oLen is 2*3/4 = 1 byte.
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++];
            int i1 = in[ip++];
            // A short last block is filled with 'A', which decodes to 0 and adds no bits. The op <
            // oLen checks below drop the surplus bytes.
            int i2 = ip < iEnd ? in[ip++] : 'A';
            int i3 = ip < iEnd ? in[ip++] : 'A';
            // This test must come before the lookups, because DECODE_TABLE holds only 128 entries.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            int b0 = DECODE_TABLE[i0];
            int b1 = DECODE_TABLE[i1];
            int b2 = DECODE_TABLE[i2];
            int b3 = DECODE_TABLE[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            if (op < oLen) out[op] = (byte) o1;
            op++;
            if (op < oLen) out[op] = (byte) o2;
            op++;
        }
        return out;
    }
}
