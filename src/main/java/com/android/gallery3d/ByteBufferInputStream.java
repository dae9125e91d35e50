/*
 * Wraps a ByteBuffer as an InputStream. Each read consumes bytes from the buffer's current
 * position and advances it.
 */
package com.android.gallery3d;

import java.io.InputStream;
import java.nio.ByteBuffer;

class ByteBufferInputStream extends InputStream {
    private ByteBuffer mBuf;

    public ByteBufferInputStream(ByteBuffer buf) {
        mBuf = buf;
    }

    public int read() {
        if (!mBuf.hasRemaining()) {
            return -1;
        }
        // Masking with 0xFF returns the byte as 0 to 255, so a stored byte 0xFF reads as 255
        // rather than -1, which would mean end of stream.
        return mBuf.get() & 0xFF;
    }

    public int read(byte[] bytes, int off, int len) {
        if (!mBuf.hasRemaining()) {
            return -1;
        }

        // Clamping to remaining() means a 100-byte request with 30 bytes left copies and returns
        // 30.
        len = Math.min(len, mBuf.remaining());
        mBuf.get(bytes, off, len);
        return len;
    }
}
