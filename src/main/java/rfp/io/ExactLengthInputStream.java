/*
 * Wraps a stream and counts the bytes that each read returns. At end of stream it throws an
 * IOException if fewer bytes than expected arrived; reads past the expected length pass through
 * unchanged.
 */
package rfp.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream wrapper that throws if the stream ends before the expected number of bytes was read.
 */
public final class ExactLengthInputStream extends FilterInputStream {
    
    private final long expectedLength;
    private int bytesRead;
    
    private ExactLengthInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }
    
    /**
     * Adds a non-negative count to the total. On -1, meaning end of stream, it compares the total
     * with the expected length. For example, expected 100 with 60 read throws, while 100 or more
     * read returns -1.
     */
    private int onBytesRead(int bytesRead) throws IOException {
        if (bytesRead >= 0) {
            this.bytesRead += bytesRead;
            return bytesRead;
        }
        
        if (expectedLength - this.bytesRead > 0L) {
            throw new IOException("Failed to read all expected data, expected: " + expectedLength + ", but read: " + this.bytesRead);
        }
        
        return bytesRead;
    }
    
    public static InputStream wrap(InputStream inputStream, long expectedLength) {
        return new ExactLengthInputStream(inputStream, expectedLength);
    }
    
    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and the wrapped stream's own estimate.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }
    
    @Override
    public synchronized int read() throws IOException {
        int byteRead = super.read();
        // Maps a byte to a count of 1 and end of stream to -1, so the end-of-stream check also
        // runs for single-byte reads.
        onBytesRead(byteRead >= 0 ? 1 : -1);
        return byteRead;
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument read so that each byte is counted once.
        return read(buffer, 0, buffer.length);
    }
    
    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        return onBytesRead(super.read(buffer, offset, length));
    }
}
