/*
 * Builds a NetworkRequest for ad data and hands its response to a PostParser. The data's request
 * mode chooses the HTTP method: mode "real" gets POST with gzip encoding, and any other mode gets
 * GET with no encoding.
 */
package app.net.request;

import android.content.Context;
import android.os.Message;

import com.mmc.man.data.AdData;

import app.net.parser.PostParser;

public class AdRequest extends NetworkRequest {
    public AdRequest(Context context, String url, Message msg, AdData data){
        setContext(context);
        setMethod("real".equals(data.getRequestmode()) ? "POST" : "GET");
        if ("real".equals(data.getRequestmode())) {
            setEncoding("gzip");
        }
        setAdData(data);
        setMessage(msg);
        setUrl(url);
        setParser(new PostParser());
    }
}
