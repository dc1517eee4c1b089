/*
 * Holds the settings of one HTTP request and turns the outcome reported for it into a
 * ResponseCallback call. The settings are URL, method, encoding, body, parser, listener and
 * Message. Whoever performs the request passes dispatchResult a state, the response stream and a
 * Handler. On success the parser reads the stream on the calling thread and its result is stored
 * as the tag. The resulting onResult call is then posted to the Handler. Failures are mapped from
 * status strings to NETWORK_FAIL, TIMEOUT or SERVER_FAIL.
 */
package app.net.request;

import app.util.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mmc.man.data.AdData;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

import app.net.parser.ResponseParser;

public abstract class NetworkRequest {
    /**
     * States reported through ResponseCallback.onResult. dispatchResult also takes one as input,
     * but there only NETWORK_SUCCESS and TIMEOUT get their own branches.
     */
    public enum RequestState {
        NETWORK_SUCCESS,
        NETWORK_FAIL,
        SERVER_FAIL,
        NETWORK_DATA_NULL,
        CODE_ERROR,
        TIMEOUT
     }

    private Message message;
    private AdData adData = null;
    /**
     * Used when no setter runs; getMethod can still override it for dev-mode ad data.
     */
    private String method = "POST";
    /**
     * Empty means no encoding is requested; AdRequest sets gzip only in "real" mode.
     */
    private String encoding = "";
    private String body;
    private Context context;
    private ResponseCallback listener;
    private String url;
    /**
     * Set from the parser's getResult after each parse, even one that returned false, so listeners
     * read the parsed data through getTag.
     */
    private Object tag;
    private ResponseParser parser;

    private void onError(String msg) {
    }

    /**
     * Posts to the Handler so the listener hears the failure on the Handler's thread.
     * "NETWORK_FAIL" and "TIMEOUT" map to their own states, and any other status string is
     * reported as SERVER_FAIL. With no listener, only the log line runs.
     */
    private void postFailure(Handler handler, final boolean reportError, final String status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.error("networkFail " + status);
                if (reportError) {
                    onError(status);
                }
                if (getListener() != null) {
                    if ("NETWORK_FAIL".equals(status)) {
                        getListener().onResult(getContext(), RequestState.NETWORK_FAIL, NetworkRequest.this, getMessage());
                        return;
                    } else if ("TIMEOUT".equals(status)) {
                        getListener().onResult(getContext(), RequestState.TIMEOUT, NetworkRequest.this, getMessage());
                        return;
                    } else {
                        getListener().onResult(getContext(), RequestState.SERVER_FAIL, NetworkRequest.this, getMessage());
                        return;
                    }
                }
            }
        });
    }

    /**
     * Parsing runs on the caller's thread before anything is posted, so an exception from the
     * parser reaches dispatchResult, which reports it as NETWORK_FAIL. A parse that returns false
     * is reported as NETWORK_DATA_NULL.
     */
    private void parseResponse(final Context context, InputStream stream, Handler handler, final boolean reportError) throws JSONException {
        if (getParser() != null) {
            final boolean parsed = getParser().parse(context, stream);
            setTag(getParser().getResult());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!(getListener() == null)) {
                        if (parsed) {
                            Logger.info("NETWORK_SUCCESS");
                            getListener().onResult(context, RequestState.NETWORK_SUCCESS, NetworkRequest.this, getMessage());
                            return;
                        }
                        Logger.info("NETWORK_SUCCESS but data is null");
                        if (reportError) {
                            onError("Parser Error");
                        }
                        getListener().onResult(context, RequestState.NETWORK_DATA_NULL, NetworkRequest.this, getMessage());
                    }
                }
            });
        } else {
            // With no parser the stream is left unread and CODE_ERROR is posted.
            if (reportError) {
                onError("code Error");
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener().onResult(context, RequestState.CODE_ERROR, NetworkRequest.this, getMessage());
                }
            });
        }
    }

    public void setUrl(String url) {
            Logger.info("request url : " + url);
        this.url = url;
    }

    public String getBody() {
        return this.body;
    }

    public ResponseCallback getListener() {
        return this.listener;
    }

    /**
     * Fixed at 3000 ms; subclasses can override it.
     */
    public int getConnectTimeout() {
        return 3000;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Ad data in "dev" mode forces GET over whatever method was set. Otherwise the stored method
     * is returned, which is POST by default.
     */
    public String getMethod() {
        if (this.adData != null && "dev".equals(this.adData.getRequestmode())) {
            return "GET";
        }
        return this.method;
    }

    public ResponseParser getParser() {
        return this.parser;
    }

    /**
     * Fixed at 1500 ms, half the connect timeout.
     */
    public int getReadTimeout() {
        return 1500;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Returns null after logging when the stored string cannot be parsed as a URL, for example
     * when it is null or lacks a protocol. Callers must handle null.
     */
    public URL buildUrl() {
        URL url;
        try {
            url = new URL(this.url);
        } catch (Exception e) {
            Logger.error("RequestNTCommon getUrl: " + Log.getStackTraceString(e));
            url = null;
        }
        return url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Called directly rather than through a Handler, so onStart runs on the caller's thread.
     */
    public void notifyStart() {
        if (!(getListener() == null)) {
            getListener().onStart(getContext(), NetworkRequest.this, getMessage());
        }
    }

    /**
     * Example: NETWORK_SUCCESS with a null stream is reported as SERVER_FAIL. A passed-in
     * NETWORK_FAIL, CODE_ERROR or NETWORK_DATA_NULL also falls into the last branch and is
     * reported as SERVER_FAIL.
     */
    public void dispatchResult(Context context,  InputStream stream, Handler handler, boolean reportError, RequestState state) {

        if (state == RequestState.NETWORK_SUCCESS) {
            if (stream != null) {
                try {
                    parseResponse(context, stream, handler, reportError);
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(handler, reportError, "NETWORK_FAIL");
                }
            } else {
                postFailure(handler, reportError, "SERVER_FAIL");
            }
        } else if (state == RequestState.TIMEOUT) {
            postFailure(handler, reportError, "TIMEOUT");
        } else {
            postFailure(handler, reportError, "SERVER_FAIL");
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Goes through buildUrl, so an unparsable URL prints as null and also logs an error.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("url: ").append(buildUrl()).append("\n");
        builder.append("Method: ").append(getMethod()).append("\n");
        builder.append("Body: ").append(getBody()).append("]\n");
        return builder.toString();
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
