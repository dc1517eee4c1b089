/*
 * Wraps okio's Okio factory functions one for one, turning each okio Source or Sink they return
 * into this package's interface of the same shape through RealOkio.adapt. Apart from that
 * conversion, each method behaves as the okio call it makes, including the checked exceptions it
 * declares.
 */
package stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;

/**
 * Sources and sinks over streams, files and sockets, made by the served okio.
 */
final class OkioPlatform {

    private OkioPlatform() {}

    /**
     * Both overloads of of return a proxy whose calls RealOkio forwards to the okio object,
     * converting arguments and results between the two families.
     */
    private static Sink of(okio.Sink sink) {
        return (Sink) RealOkio.adapt(sink, Sink.class);
    }

    private static Source of(okio.Source source) {
        return (Source) RealOkio.adapt(source, Source.class);
    }

    static Sink sink(OutputStream out) {
        return of(okio.Okio.sink(out));
    }

    static Sink sink(Socket socket) throws IOException {
        return of(okio.Okio.sink(socket));
    }

    static boolean isAndroidGetsocknameError(AssertionError error) {
        return okio.Okio.isAndroidGetsocknameError(error);
    }

    static Sink appendingSink(File file) throws FileNotFoundException {
        return of(okio.Okio.appendingSink(file));
    }

    static Source source(InputStream in) {
        return of(okio.Okio.source(in));
    }

    static Source source(Socket socket) throws IOException {
        return of(okio.Okio.source(socket));
    }

    static Sink sink(File file) throws FileNotFoundException {
        return of(okio.Okio.sink(file));
    }

    /**
     * This overload declares no checked exception, so a missing file surfaces as an
     * UncheckedIOException carrying the FileNotFoundException.
     */
    static Source source(File file) {
        try {
            return of(okio.Okio.source(file));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Sink sink(File file, boolean append) throws FileNotFoundException {
        return of(okio.Okio.sink(file, append));
    }

    /** Bit 0 of defaults set means append was not given and takes its default, false. */
    static Sink sink(File file, boolean append, int defaults, Object marker) throws FileNotFoundException {
        // With defaults 1 and append true, (1 & 1) == 0 is false and the file is opened without
        // appending; with defaults 0 the given append value is used as is.
        return sink(file, (defaults & 1) == 0 && append);
    }
}
