package stream;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source that keeps a buffer internally and offers convenience readers, like
 * {@code readByte()}, {@code readInt()} and {@code readUtf8LineStrict()}, for common data types.
 *
 * @see Source
 */
public interface BufferedSource extends Source, ReadableByteChannel {
    /** Returns this source's internal buffer. */
    Buffer buffer();

    /**
     * Getter form declared beside buffer(). This is the buffer that require() and request()
     * measure: after require(n) returns, it holds at least n bytes, and the read methods consume
     * from it.
     */
    Buffer getBuffer();
    /**
     * Returns true if there are no more bytes in this source.
     */
    boolean exhausted();


    /**
     * Returns when the buffer contains at least {@code byteCount} bytes, and throws an
     * {@link EOFException} if they cannot be read.
     */
    void require(long byteCount) throws EOFException;

    /**
     * Returns true when the buffer contains at least {@code byteCount} bytes, false if they cannot
     * be read.
     */
   boolean request(long byteCount);

    /** Removes a byte from this source and returns it. */
    byte readByte() throws EOFException;

    /** Removes all bytes from this source, decodes them as {@code charset} and returns the string. */
    String readString(Charset charset) ;




    /**
     * Returns a new buffered source that reads from this source.
     */
    BufferedSource peek();

    /** Returns an input stream that reads from this source. */
    InputStream inputStream();

    /**
     * Selects one of {@code options} and consumes its corresponding data.
     *
     * @return the index of the matching option, or -1 if none matches
     */
    int select(Options options);


    /**
     * Removes all bytes from this source and returns them as a byte array.
     */
    byte[] readByteArray();


    /** Removes {@code byteCount} bytes from this source and returns them as a byte array. */
    byte[] readByteArray(long byteCount) throws EOFException;

    /**
     * Removes all bytes from this source and returns them as a byte string.
     */
    ByteString readByteString() throws EOFException;

    /** Removes {@code byteCount} bytes from this source and returns them as a byte string. */
    ByteString readByteString(long byteCount) throws EOFException;

    /** Removes all bytes from this source, writes them to {@code sink} and returns their count. */
    long readAll(Sink sink);

    /**
     * Removes and returns the characters up to the next line break.
     */

    String readUtf8LineStrict();

    /**
     * Like {@link #readUtf8LineStrict()}, but limits the length of the line to {@code limit}.
     *
     * @param limit the maximum length of the line
     */
    String readUtf8LineStrict(long limit) ;

    /**
     * Removes a 16-bit short from this source and returns it.
     */
    short readShort() throws EOFException;

    /**
     * Removes a 32-bit int from this source and returns it.
     */
    int readInt() throws EOFException;

    /**
     * Reads an unsigned hexadecimal number from this source and returns it.
     */
    long readHexadecimalUnsignedLong() throws EOFException;

    /**
     * Reads a decimal number from this source and returns it.
     */
    long readDecimalLong() throws EOFException;

    /**
     * Removes {@code byteCount} bytes from this source.
     */
    void skip(long byteCount);

    /**
     * Returns the index of {@code bytes} in this buffered source, or -1 if it is not found.
     */
    long indexOf(ByteString bytes);

    /**
     * Returns the index of the first byte in this buffered source that is contained in
     * {@code targetBytes}, or -1 if there is none.
     */
    long indexOfElement(ByteString targetBytes);

   /**
    * Returns true if the bytes at {@code offset} equal {@code bytes}.
    */
    boolean rangeEquals(long offset, ByteString bytes);
}
