/*
 * Extends RandomAccessFile so single-byte writes collect in a 64 KiB array and reach the file as
 * one block write. Array writes, seek and close flush whatever is pending first, so bytes land in
 * the order written and at the offset where they were written.
 */
package com.tencent.ysdk.shell;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    private byte[] buffer = new byte[65536];
    private int bufferCount = 0;
    /**
     * True while the buffer holds bytes not yet written; flushBuffer does nothing otherwise.
     */
    private boolean dirty = false;

    public void flushBuffer() throws IOException {
        if (this.dirty) {
            super.write(this.buffer, 0, this.bufferCount);
            this.bufferCount = 0;
            this.dirty = false;
        }
    }

    private void bufferByte(byte b) throws IOException {
        this.buffer[this.bufferCount++] = b;
        this.dirty = true;
        // Storing the 65536th byte writes the buffer out at once, so bufferCount never runs past
        // the end of the array.
        if (this.bufferCount == 65536) {
            this.flushBuffer();
        }
    }

    public BufferedRandomAccessFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
    }

    @Override
    public void close() throws IOException {
        this.flushBuffer();
        super.close();
    }

    @Override
    public void seek(long pos) throws IOException {
        // Pending bytes belong to the old position, so they are written before the file pointer
        // moves.
        this.flushBuffer();
        super.seek(pos);
    }

    @Override
    public void write(int b) throws IOException {
        this.bufferByte((byte) b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.flushBuffer();
        super.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.flushBuffer();
        super.write(b, off, len);
    }
}
