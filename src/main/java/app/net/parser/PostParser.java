package app.net.parser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Parser of ad replies (get_ad). The request asks for gzip in "real" mode, so a gzip body is
 * unpacked before its JSON object is read.
 */
public class PostParser extends ResponseParser {
    @Override
    protected String read(InputStream stream) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        in.mark(2);
        int b0 = in.read();
        int b1 = in.read();
        in.reset();
        if (b0 == 0x1f && b1 == 0x8b) {
            in = new GZIPInputStream(in);
        }
        return super.read(in);
    }
}
