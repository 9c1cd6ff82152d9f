/*
 * Encodes bytes as standard Base64 text using the alphabet A-Z, a-z, 0-9, + and /. A static block
 * fills ALPHABET and DECODE_TABLE once when the class loads. encode breaks the output every 76
 * characters with the platform line separator by passing the work to encodeLines. encodeLines
 * splits the input into 57-byte blocks and hands each one to encodeChunk, which does the 3-byte to
 * 4-character conversion and the = padding.
 */
package com.synono.util;

/**
 * Base64
 */
public class Base64Encoder {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static char[] ALPHABET = new char[64];

    //解码表
    private static byte[] DECODE_TABLE;

    static {
        int index = 0;
        for (char i = 'A'; i <= 'Z'; i++) {//upper
            ALPHABET[index++] = i;
        }
        for (char i = 'a'; i <= 'z'; i++) {//lower
            ALPHABET[index++] = i;
        }
        for (char i = '0'; i <= '9'; i++) {//digits
            ALPHABET[index++] = i;
        }
        ALPHABET[index++] = '+';
        ALPHABET[index] = '/';

        //解码
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = -1;
        for (int i = 0; i < ALPHABET.length; i++)
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
    }

    /**
     * Base64 编码
     *
     * @param value 编码内容
     * @return Base64 编码后的值
     */
    public static String encode(byte[] value) {
        final int lineLength = 76;
        return encodeLines(value, 0, value.length, lineLength, LINE_SEPARATOR);
    }

    /**
     * Base64 编码
     *
     * @param in            编码内容
     * @param iOff          起始位置
     * @param iLen          编码长度
     * @param lineLength    每行长度
     * @param lineSeparator 换行符
     * @return Base64 编码后的值
     */
    public static String encodeLines(byte[] in, int iOff, int iLen, int lineLength, String lineSeparator) {
        // Three input bytes become four characters, so a 76-character line takes 57 bytes. Line
        // lengths of 1 or less give a block of 0 and are rejected.
        int blockLen = lineLength * 3 / 4;
        if (blockLen <= 0) throw new IllegalArgumentException();
        // Ceiling division: 58 bytes in 57-byte blocks gives 2 lines.
        int lines = (iLen + blockLen - 1) / blockLen;
        // Sizes the buffer for the padded output plus one separator per line.
        int bufLen = ((iLen + 2) / 3) * 4 + lines * lineSeparator.length();
        StringBuilder buf = new StringBuilder(bufLen);
        int ip = 0;
        while (ip < iLen) {
            int l = Math.min(iLen - ip, blockLen);
            buf.append(encodeChunk(in, iOff + ip, l));
            // A separator follows every line, including the last one. Empty input skips the loop
            // and returns an empty string.
            buf.append(lineSeparator);
            ip += l;
        }
        return buf.toString();
    }

    /**
     * Base64 分段编码
     *
     * @param in   编码内容
     * @param iOff 起始位置
     * @param iLen 编码长度
     * @return 分段Base64 编码后的值
     */
    public static char[] encodeChunk(byte[] in, int iOff, int iLen) {
        // oDataLen counts the characters that carry data and oLen the padded length. For 4 bytes
        // they are 6 and 8, so the last two characters become =.
        int oDataLen = (iLen * 4 + 2) / 3;// 输出长度
        int oLen = ((iLen + 2) / 3) * 4;// 输出长度
        char[] out = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            // A missing second or third byte in the final group is read as 0, so the bit split
            // below still works.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            // The 24 bits of three bytes are cut into four 6-bit indexes into ALPHABET.
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            out[op] = op < oDataLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ALPHABET[o3] : '=';
            op++;
        }
        return out;
    }

}
