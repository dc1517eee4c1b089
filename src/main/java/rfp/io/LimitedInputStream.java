/*
 * Passes reads and skips through to a wrapped stream. After mark(n), it lets at most n more bytes
 * be read or skipped, then reports end of stream. reset returns to the mark and lifts the limit.
 * markLimit holds the remaining allowance, with Integer.MIN_VALUE meaning that no mark is active.
 */
package rfp.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that, after mark, limits reads and skips to the remaining read limit.
 */
public class LimitedInputStream extends FilterInputStream {
    
    private int markLimit = Integer.MIN_VALUE;
    
    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }
    
    /**
     * Returns -1 when the allowance is used up, the allowance when the request is larger, and
     * otherwise the request. For example, after mark(10) and 7 bytes read, a request for 5 becomes
     * 3.
     */
    private long clampToLimit(long requestedLength) {
        if (markLimit == 0) {
            return -1L;
        }
        if (markLimit != Integer.MIN_VALUE && requestedLength > markLimit) {
            return markLimit;
        }
        return requestedLength;
    }
    
    private void consumeLimit(long bytesConsumed) {
        // A count of -1 means end of stream, so it consumes nothing from the allowance.
        if (markLimit != Integer.MIN_VALUE && bytesConsumed != -1L) {
            markLimit = (int) (markLimit - bytesConsumed);
        }
    }
    
    @Override
    public int available() throws IOException {
        if (markLimit == Integer.MIN_VALUE) {
            return super.available();
        }
        // Never reports more than the remaining allowance.
        return Math.min(markLimit, super.available());
    }
    
    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }
    
    @Override
    public int read() throws IOException {
        if (clampToLimit(1L) == -1L) {
            return -1;
        }
        int byteRead = super.read();
        consumeLimit(1L);
        return byteRead;
    }
    
    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Putting back the sentinel lifts the limit until the next mark.
        markLimit = Integer.MIN_VALUE;
    }
    
    @Override
    public long skip(long bytesToSkip) throws IOException {
        bytesToSkip = clampToLimit(bytesToSkip);
        if (bytesToSkip == -1L) {
            // Once the allowance is used up, skip skips nothing and returns 0 instead of -1.
            return 0L;
        }
        bytesToSkip = super.skip(bytesToSkip);
        consumeLimit(bytesToSkip);
        return bytesToSkip;
    }
    
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        length = (int) clampToLimit(length);
        if (length == -1) {
            return -1;
        }
        int bytesRead = super.read(buffer, offset, length);
        consumeLimit(bytesRead);
        return bytesRead;
    }
}
