/*
 * Builds a NetworkRequest as a plain GET to the given URL, with no ad data, and hands its response
 * to a GetParser.
 */
package app.net.request;

import android.content.Context;
import android.os.Message;

import app.net.parser.GetParser;

public class GetRequest extends NetworkRequest {
    public GetRequest(Context context, String url, Message msg) {
        setContext(context);
        setMethod("GET");
        setMessage(msg);
        setUrl(url);
        setParser(new GetParser());
    }
}
