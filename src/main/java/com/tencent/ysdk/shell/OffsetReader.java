/*
 * Reads an 8-byte sign-magnitude offset from a stream and returns it as an int. It throws
 * IOException on a short read, or when the folded magnitude comes out negative.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.InputStream;

class OffsetReader {

    public static int readOffset(InputStream index) throws IOException {
        byte[] offset = new byte[8];
        if (index.read(offset) < 8) {
            throw new IOException("Could not read offset.");
        }

        // Little-endian value; the top bit of the last byte is the sign.
        int result = offset[7] & 0x7F;
        // Bytes are folded from most to least significant: 05 00 00 00 00 00 00 80 gives 5, and
        // the sign bit then makes it -5.
        for (int i = 6; i >= 0; i--) {
            result *= 256;
            result += offset[i] & 0xFF;
        }

        // Overflow check.
        if (result < 0) {
            throw new IOException("Integer overflow: 64-bit offsets not supported.");
        }

        if ((offset[7] & 0x80) != 0) {
            result = -result;
        }
        return result;
    }

}
