/*
 * Delegates each InputStream call to a wrapped stream and keeps the last IOException thrown by a
 * read or skip, so callers can check it after use. obtain reuses an instance from a static queue,
 * locked on the queue itself, or creates a new one. release clears the instance and puts it back
 * in the queue. After release the instance must not be used, since its wrapped stream is null and
 * another caller may already hold it.
 */
package rfp.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An InputStream wrapper that records the last IOException and can be reused through an object pool.
 */
public final class PooledInputStream extends InputStream {
    
    /**
     * Holds idle instances for reuse; every access is synchronized on this queue.
     */
    private static final Queue recycledStreams = HashUtil.createQueue(0);
    
    private InputStream wrapped;
    private IOException ioException;
    
    PooledInputStream() {}
    
    public static PooledInputStream obtain(InputStream stream) {
        PooledInputStream pooled;
        
        synchronized (recycledStreams) {
            // poll returns null when the queue is empty, and then a new instance is created.
            pooled = (PooledInputStream) recycledStreams.poll();
        }
        
        if (pooled == null) {
            pooled = new PooledInputStream();
        }
        
        pooled.setWrapped(stream);
        return pooled;
    }
    
    @Override
    public int available() throws IOException {
        return wrapped.available();
    }
    
    public IOException getIoException() {
        return ioException;
    }
    
    @Override
    public void close() throws IOException {
        // Closing does not return the instance to the pool; release has to be called separately.
        wrapped.close();
    }
    
    void setWrapped(InputStream wrapped) {
        this.wrapped = wrapped;
    }
    
    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }
    
    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }
    
    @Override
    public int read() throws IOException {
        try {
            return wrapped.read();
        } catch (IOException e) {
            // The error is stored before it is rethrown, so the caller still receives it. Failures
            // from available, close and reset are not stored.
            ioException = e;
            throw e;
        }
    }
    
    public void release() {
        // The error and the stream are cleared before the queue makes the instance available to
        // other threads.
        ioException = null;
        wrapped = null;
        
        synchronized (recycledStreams) {
            recycledStreams.offer(this);
        }
    }
    
    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }
    
    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }
    
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            ioException = e;
            throw e;
        }
    }
}
