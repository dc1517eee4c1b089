package stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Factories for sources and sinks over files, streams and sockets, and for their buffered forms.
 */
public abstract class Okio {

    /**
     * Returns a new source that buffers reads from {@code source}.
     */
    public static final BufferedSource buffer(Source source) {
        // Every factory here only delegates. RealOkio builds the buffered and blackhole forms, and
        // OkioPlatform adapts streams, files and sockets.
        return RealOkio.bufferedSource(source);
    }

    /**
     * Returns a new sink that buffers writes to {@code sink}.
     */
    public static final BufferedSink buffer(Sink sink) {
        return RealOkio.bufferedSink(sink);
    }

    /** Returns a sink that writes to {@code out}. */
    public static final Sink sink(OutputStream out)
    {
        return OkioPlatform.sink(out);
    }

    /** Returns a sink that writes to {@code socket}. */
    public static final Sink sink(Socket socket) throws IOException {
        return OkioPlatform.sink(socket);
    }

    /**
     * Only inspects the error and returns a flag; the caller decides whether to rethrow it.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return OkioPlatform.isAndroidGetsocknameError(error);
    }

    public static final Sink appendingSink(File file) throws FileNotFoundException {
        return OkioPlatform.appendingSink(file);
    }

    public static final Sink blackholeSink() {
        return RealOkio.blackholeSink();
    }

    public static final Source source(InputStream in) {
        return OkioPlatform.source(in);
    }

    /** Returns a source that reads from {@code socket}. */
    public static final Source source(Socket socket) throws IOException {
        return OkioPlatform.source(socket);
    }

    public static final Sink sink(File file) throws FileNotFoundException {
        return OkioPlatform.sink(file);
    }

    public static final Source source(File file) {
        return OkioPlatform.source(file);
    }

    /**
     * Returns a sink that writes to {@code file}.
     *
     * @param append {@code true} to append to the file, {@code false} to overwrite it.
     */
    public static final Sink sink(File file, boolean append) throws FileNotFoundException {
        return OkioPlatform.sink(file, append);
    }

    /** Overload that also passes default-argument flags and a marker through unchanged. */
    public static Sink sink(File file, boolean append, int defaults, Object marker) throws FileNotFoundException {
        // defaults and marker are forwarded unchanged; this class reads neither.
        return OkioPlatform.sink(file, append, defaults, marker);
    }
}
