package stream;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;
import java.io.Flushable;

/**
 * Receives a stream of bytes.
 *
 * @see Source
 */
public interface Sink  extends Closeable, Flushable{
  /** Removes {@code byteCount} bytes from {@code source} and appends them to this sink. */
  void write(Buffer source, long byteCount) ;

  /** Pushes all buffered bytes to their final destination. */
  @Override
  void flush() ;

  /** Returns the timeout for this sink. */
  Timeout timeout();

  /**
   * Pushes all buffered bytes to their final destination and releases the
   * resources held by this sink.
   */
  @Override
  void close();
}
