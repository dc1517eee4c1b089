package stream;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;

/**
 * A source of bytes.
 */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes from this source into {@code sink} and returns the
     * number of bytes read.
     */
    long read(Buffer sink, long byteCount);

    /** Returns the timeout for this source. */
    Timeout timeout();

    /** Closes this source and releases the resources it holds. */
    @Override void close();
}
