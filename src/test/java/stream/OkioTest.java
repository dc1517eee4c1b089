/*
 * Checks the Okio wrappers in this package: file, appending, stream, socket and blackhole sinks
 * and sources, combined with buffering. Files come from a TemporaryFolder rule, so each test
 * writes into a fresh directory. Each buffered sink is closed or flushed before its bytes are
 * checked, because writes stay in the buffer until then.
 */
package stream;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okio.ByteString;
import okio.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OkioTest {

  /**
   * JUnit creates the folder before each test and deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static String text(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void bufferedFilesWriteAppendAndReadBack() throws Exception {
    File f = tmp.newFile();
    BufferedSink sink = Okio.buffer(Okio.sink(f));
    // Writes a text line, a 4-byte int and three raw bytes; the calls chain because each write
    // returns the sink.
    sink.writeUtf8("line one\n").writeInt(42).write(ByteString.encodeUtf8("xyz"));
    sink.close();
    // A second sink opened in append mode writes after the bytes above.
    BufferedSink more = Okio.buffer(Okio.appendingSink(f));
    more.writeDecimalLong(-17).writeByte('\n');
    more.close();

    BufferedSource source = Okio.buffer(Okio.source(f));
    assertEquals("line one", source.readUtf8LineStrict());
    assertEquals(42, source.readInt());
    // select returns the index of the option matching the next bytes and consumes them; 0 is the
    // only option here.
    assertEquals(0, source.select(Options.of(ByteString.encodeUtf8("xyz"))));
    // Parses the digits written by writeDecimalLong and stops at the newline.
    assertEquals(-17, source.readDecimalLong());
    assertEquals('\n', source.readByte());
    assertTrue(source.exhausted());
    // require throws EOFException when fewer bytes remain than were asked for.
    assertThrows(EOFException.class, () -> source.require(1));
    source.close();

    // Okio.source on a missing file throws the unchecked UncheckedIOException.
    assertThrows(UncheckedIOException.class, () -> Okio.source(new File(tmp.getRoot(), "missing")));
  }

  /**
   * Closing flushes the buffer into the underlying sink before closing it.
   */
  private static void write(Sink sink, String s) {
    BufferedSink b = Okio.buffer(sink);
    b.writeUtf8(s);
    b.close();
  }

  @Test
  public void fileSinkAppendsOnlyWhenAskedAndGiven() throws Exception {
    File f = tmp.newFile();
    // With the append flag set, the second write adds b after a.
    write(Okio.sink(f, true), "a");
    write(Okio.sink(f, true), "b");
    assertEquals("ab", text(f));
    write(Okio.sink(f, true, 1, null), "c"); // append not given: overwrite
    // After the overwrite with c, the same call with 0 appends d, giving cd.
    write(Okio.sink(f, true, 0, null), "d");
    assertEquals("cd", text(f));
    // The one-argument form truncates the file before writing.
    write(Okio.sink(f), "e");
    assertEquals("e", text(f));
  }

  @Test
  public void streamsSocketsAndBlackholeCarryTheBytes() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    BufferedSink sink = Okio.buffer(Okio.sink(out));
    sink.writeUtf8("abc");
    // Nothing reaches the stream until flush.
    assertEquals(0, out.size());
    sink.flush();
    assertEquals("abc", out.toString("UTF-8"));

    BufferedSource in = Okio.buffer(Okio.source(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8))));
    // peek reads ahead without consuming, so readAll below still moves all 5 bytes.
    assertEquals(ByteString.encodeUtf8("he"), in.peek().readByteString(2));
    assertEquals(5, in.readAll(sink));
    sink.flush();
    assertEquals("abchello", out.toString("UTF-8"));

    BufferedSink blackhole = Okio.buffer(Okio.blackholeSink());
    // writeAll returns the number of bytes taken from the source, here 3, even though the
    // blackhole discards them.
    assertEquals(3, blackhole.writeAll(Okio.source(new ByteArrayInputStream(new byte[3]))));

    // A backlog of 1 on loopback holds the client's connection until accept takes it.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
         Socket accepted = server.accept()) {
      BufferedSink toServer = Okio.buffer(Okio.sink(client));
      // Flushed so the bytes leave the buffer before the other side reads the line.
      toServer.writeUtf8("ping\n").flush();
      assertEquals("ping", Okio.buffer(Okio.source(accepted)).readUtf8LineStrict());
    }
  }
}
