/*
 * Checks that the chunked output stream returns bytes in write order across chunk boundaries and
 * decodes as text, and that it refuses a negative size or an out-of-range slice without storing
 * anything.
 */
package app.io;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class ChunkedByteArrayOutputStreamTest {

  @Test
  public void writesAcrossChunksComeBackInOrder() {
    byte[] data = new byte[5000];
    new Random(1).nextBytes(data);
    ChunkedByteArrayOutputStream out = new ChunkedByteArrayOutputStream(0);
    assertEquals(0, out.toByteArray().length);
    for (int i = 0; i < 3; i++) {
      out.write(data[i]);
    }
    out.write(data, 3, 0);
    // Slices grow as 1, 4, 13, 40 and so on (n*3+1), so writes land across chunk edges at many
    // offsets; the last slice is cut to what remains.
    for (int off = 3, n = 1; off < data.length; off += n, n = n * 3 + 1) {
      out.write(data, off, Math.min(n, data.length - off));
      out.close(); // no effect
    }
    assertArrayEquals(data, out.toByteArray());

    ChunkedByteArrayOutputStream text = new ChunkedByteArrayOutputStream(2);
    text.write("hello".getBytes(), 0, 5);
    assertEquals("hello", text.toString());
  }

  @Test
  public void badSizesAndRangesAreRefused() {
    assertThrows(IllegalArgumentException.class, () -> new ChunkedByteArrayOutputStream(-1));
    ChunkedByteArrayOutputStream out = new ChunkedByteArrayOutputStream();
    assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[4], 3, 2));
    assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[4], -1, 1));
    assertEquals(0, out.toByteArray().length);
  }
}
