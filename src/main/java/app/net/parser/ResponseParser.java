package app.net.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a reply body into a result. parse answers false for an empty body and throws on a body
 * that is not a JSON object; getResult then holds the parsed object (null when nothing parsed).
 */
public abstract class ResponseParser {
    private Object result;

    public boolean parse(Context context, InputStream stream) throws JSONException {
        result = null;
        String text;
        try {
            text = read(stream).trim();
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
        if (text.length() == 0) {
            return false;
        }
        result = new JSONObject(text);
        return true;
    }

    public Object getResult() {
        return result;
    }

    /** The body's text, as the reply stream carries it. */
    protected String read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = stream.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
