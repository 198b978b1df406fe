/*
 * Encodes bytes as standard Base64 text padded with '=', using an alphabet table that the static
 * block fills once. encode turns each three input bytes into four characters, then writes two or
 * three more characters and padding for one or two leftover bytes.
 */
package com.dorsalin.outsidepays.pos;

public final class Base64Encoder {
    private static char PAD_CHAR = '=';

    private static byte[] DECODE_TABLE = new byte[128];

    private static char[] ENCODE_TABLE = new char[64];

    static {

        for (int i = 0; i < 128; i++) {

            DECODE_TABLE[i] = (byte) -1;

        }

        for (int i = 'Z'; i >= 'A'; i--) {

            DECODE_TABLE[i] = (byte) (i - 'A');

        }

        for (int i = 'z'; i >= 'a'; i--) {

            DECODE_TABLE[i] = (byte) (i - 'a' + 26);

        }

        for (int i = '9'; i >= '0'; i--) {

            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        }

        DECODE_TABLE['+'] = 62;

        DECODE_TABLE['/'] = 63;
        // The encode table holds 'A'-'Z' at 0-25, 'a'-'z' at 26-51, '0'-'9' at 52-61, then '+' and
        // '/'. encode indexes it directly with 6-bit values.
        for (int i = 0; i <= 25; i++) {

            ENCODE_TABLE[i] = (char) ('A' + i);

        }
        for (int i = 0, j = 26; i + j <= 51; i++) {

            ENCODE_TABLE[i + j] = (char) ('a' + i);

        }

        for (int i = 0, j = 52; i + j <= 61; i++) {

            ENCODE_TABLE[i + j] = (char) ('0' + i);

        }

        ENCODE_TABLE[62] = '+';

        ENCODE_TABLE[63] = '/';

    }


    public static String encode(byte[] src) {
        if (src == null) {
            return null;
        }
        int nBit = src.length * 8;// bit
        if (nBit == 0) {
            return "";
        }

        int nLeft = nBit % 24;
        int nLoop = nBit / 24;
        // The output length rounds up to whole 4-character blocks. For example, 5 bytes give 40
        // bits, so nLoop is 1 and nLeft is 16, which makes 2 blocks, or 8 characters ending in one
        // '='.
        int nLen = (nLeft == 0 ? nLoop : (1 + nLoop)) * 4;
        char[] dst = new char[nLen];
        int iSrc = 0;
        int iDst = 0;
        for (int i = 0; i < nLoop; i++) {
            byte b0 = src[iSrc++];
            byte b1 = src[iSrc++];
            byte b2 = src[iSrc++];
            byte b11 = (byte) (b1 & 0x0f);
            byte b00 = (byte) (b0 & 0x03);
            // Java shifts a negative byte with sign extension, so the XOR clears the copied high
            // bits. For example, b0 = 0x80 gives -32 after >> 2, and XOR 0xc0 leaves 0x20 = 32
            // after the byte cast. st1 and st2 do the same for the 4-bit and 6-bit shifts.
            byte st0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            byte st1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            byte st2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 6 : (b2 >> 6) ^ 0xfc);
            dst[iDst++] = ENCODE_TABLE[st0];
            dst[iDst++] = ENCODE_TABLE[b00 << 4 | st1];
            dst[iDst++] = ENCODE_TABLE[b11 << 2 | st2];
            dst[iDst++] = ENCODE_TABLE[b2 & 0x3f];
        }
        // One leftover byte yields two characters, with its low two bits moved to the top of the
        // second index, then two pads. Two leftover bytes yield three characters and one pad.
        if (nLeft == 8) {
            byte b0 = src[iSrc++];
            byte b00 = (byte) (b0 & 0x03);
            byte st0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            dst[iDst++] = ENCODE_TABLE[st0];
            dst[iDst++] = ENCODE_TABLE[b00 << 4];
            dst[iDst++] = PAD_CHAR;
            dst[iDst++] = PAD_CHAR;
        } else if (nLeft == 16) {
            byte b0 = src[iSrc++];
            byte b1 = src[iSrc++];
            byte b11 = (byte) (b1 & 0x0f);
            byte b00 = (byte) (b0 & 0x03);
            byte st0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            byte st1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            dst[iDst++] = ENCODE_TABLE[st0];
            dst[iDst++] = ENCODE_TABLE[b00 << 4 | st1];
            dst[iDst++] = ENCODE_TABLE[b11 << 2];
            dst[iDst++] = PAD_CHAR;
        }
        return new String(dst);
    }

}
