package app.io;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory output stream that grows by appending chunks, so bytes already written are never
 * copied again. Invariant: count equals previousBytes plus the bytes used in currentBuffer.
 */
public class ChunkedByteArrayOutputStream extends OutputStream {
    private static final int DEFAULT_SIZE = 1024;
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * A list of chunks of buffered bytes.
     */
    private final List buffers;
    /**
     * The buffer that is currently being written to. It may be null if it
     * hasn't been allocated yet.
     */
    private byte[] currentBuffer;
    /**
     * The total number of bytes that the stream has.
     */
    private int count;
    /**
     * Position of {@link #currentBuffer}, advanced each time a buffer is
     * taken from {@link #buffers} or newly allocated.
     */
    private int currentBufferIndex;
    /**
     * The number of bytes already written to all but the current buffer.
     */
    private int previousBytes;

    /**
     * Creates a new instance of this stream, initialized with the default
     * initial size 1024 (one kiB).
     */
    public ChunkedByteArrayOutputStream() {
        this(DEFAULT_SIZE);
    }

    /**
     * Allocates a new buffer for output data. Takes account of the already
     * previously allocated buffers and updates the current write buffer.
     *
     * @param minCapacity
     *            the minimum capacity of the buffer to add.
     */
    private void allocateNextBuffer(int minCapacity) {
        if ((currentBufferIndex < (buffers.size() - 1))) {
            previousBytes += currentBuffer.length;
            currentBufferIndex++;
            currentBuffer = (byte[]) buffers.get(currentBufferIndex);
        } else {
            int newBufSize;
            // First call, from the constructor: the chunk gets exactly the initial size, which may
            // be 0.
            if (currentBuffer == null) {
                newBufSize = minCapacity;
                previousBytes = 0;
            } else {
                // A new chunk at least doubles the last one, or covers what the pending write
                // still needs. Example: a full 1024-byte chunk and minCapacity 5000 give max(2048,
                // 5000 - 1024) = 3976.
                newBufSize = Math.max(currentBuffer.length << 1, minCapacity
                        - previousBytes);
                previousBytes += currentBuffer.length;
            }
            currentBufferIndex++;
            currentBuffer = new byte[newBufSize];
            buffers.add(currentBuffer);
        }
    }

    /**
     * Closes this stream.
     */
    @Override
    public void close() {
        // Closing a ChunkedByteArrayOutputStream has no effect
    }

    /**
     * Writes the contents of the receiver into a newly allocated byte array.
     *
     * @return the contents of this stream represented by bytes.
     */
    public synchronized byte[] toByteArray() {
        int remaining = count;
        // Every empty stream returns this same shared array instance.
        if (remaining == 0) {
            return EMPTY_BYTES;
        }
        byte[] newArray = new byte[count];
        int offset = 0;
        Iterator it = buffers.iterator();
        while (it.hasNext()) {
            byte[] buffer = (byte[]) it.next();
            // Only the filled prefix of the last chunk is copied.
            int bufferLength = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, newArray, offset, bufferLength);
            offset += bufferLength;
            remaining -= bufferLength;
            if (remaining == 0) {
                break;
            }
        }
        return newArray;
    }

    @Override
    public String toString() {
        // Bytes are decoded with the platform default charset.
        return new String(toByteArray());
    }

    @Override
    public void write(byte[] buffer, int offset, int len) {
        // The (offset + len) < 0 test catches int overflow of the sum.
        if (offset < 0 || offset > buffer.length || len < 0
                || (offset + len) > buffer.length || (offset + len) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + len;
            int start = offset;
            int blen = len;
            int copylen;
            int cpstart = count - previousBytes;
            while (blen > 0) {
                // Fills the rest of the current chunk, then continues at the start of the next
                // one.
                copylen = Math.min(blen, currentBuffer.length - cpstart);
                System.arraycopy(buffer, start + (len - blen), currentBuffer,
                        cpstart, copylen);
                cpstart = 0;
                blen -= copylen;
                if (blen > 0) {
                    // newCount is the total size after this write, so the new chunk can hold every
                    // byte still pending.
                    allocateNextBuffer(newCount);
                }
            }
            count = newCount;
        }
    }

    /**
     * Creates a new instance of this stream with an initial capacity of
     * {@code initialSize} bytes. Additional storage is allocated when
     * data is written.
     *
     * @param initialSize
     *            the initial buffer size.
     */
    public ChunkedByteArrayOutputStream(int initialSize) {
        if (initialSize < 0) {
            throw new IllegalArgumentException("Negative initial size: " + initialSize);
        }
        buffers = new ArrayList();
        synchronized (this) {
            allocateNextBuffer(initialSize);
        }
    }

    @Override
    public synchronized void write(int oneByte) {
        int newCount = count;
        int cpstart = newCount - previousBytes;
        // The current chunk is full. With an initial size of 0 this happens on the very first byte
        // and allocates a 1-byte chunk.
        if (cpstart == currentBuffer.length) {
            newCount++;
            allocateNextBuffer(newCount);
            cpstart = 0;
        }
        currentBuffer[cpstart] = (byte) oneByte;
        count++;
    }
}
