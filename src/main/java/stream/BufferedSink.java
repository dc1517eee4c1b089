package stream;

import okio.Buffer;
import okio.ByteString;
import java.nio.channels.WritableByteChannel;

/**
 * A sink that keeps a buffer internally and offers convenience writers, like {@code writeByte},
 * {@code writeInt} and {@code writeUtf8}, for common data types.
 *
 * @see Sink
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    /** Writes all bytes of {@code source}. */
    BufferedSink write(byte[] source) ;

    /** Writes the bytes of {@code byteString}. */
    BufferedSink write(ByteString byteString);
    /** Writes {@code byteCount} bytes of {@code source} starting at {@code offset}. */
    BufferedSink write(byte[] source, int offset, int byteCount);
    /** Writes {@code string} encoded as UTF-8. */
    BufferedSink writeUtf8(String string);

    /** Writes the characters of {@code string} from {@code beginIndex} to {@code endIndex} encoded as UTF-8. */
    BufferedSink writeUtf8(String string, int beginIndex, int endIndex);

    /** Reads all bytes from {@code source} and writes them to this sink. */
    long writeAll(Source source);

    /** Writes a single byte to this sink. */
    BufferedSink writeByte(int b);

    /** Writes a 16-bit {@code s} to this sink. */
    BufferedSink writeShort(int s);


    /** Writes a 32-bit {@code i} to this sink. */
    BufferedSink writeInt(int i);

    /** Writes {@code v} to this sink as a decimal number. */
    BufferedSink writeDecimalLong(long v);

    /** Writes {@code v} to this sink as an unsigned hexadecimal number. */
    BufferedSink writeHexadecimalUnsignedLong(long v);

    /** Pushes all buffered bytes to their final destination. */
    @Override void flush();

    /** Writes the buffered data to the underlying sink. */
    BufferedSink emit();

    /** Writes complete segments of the buffered data to the underlying sink. */
    BufferedSink emitCompleteSegments();

    /** Returns this sink's internal buffer. */
    Buffer buffer();

    /**
     * Getter form declared beside buffer(). Bytes placed directly in the internal buffer reach the
     * underlying sink only once emit(), emitCompleteSegments() or flush() pushes them.
     */
    Buffer getBuffer();
}
