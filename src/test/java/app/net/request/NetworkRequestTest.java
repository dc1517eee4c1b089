/*
 * Checks the request descriptors and how dispatchResult turns a reply into a state for the
 * listener. The callback records each state it gets into the shared list. Results are posted to a
 * main-looper handler, so nothing arrives until the looper is idled, and then they arrive in
 * posting order. The ad request switches between a gzip POST and a plain GET by its request mode.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.net.request.NetworkRequest.RequestState;
import com.mmc.man.data.AdData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkRequestTest {
    private static final String URL = "http://127.0.0.1:1/get_ad.mezzo/?q&e_version=2";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by the callback on the main thread, in the order results are delivered.
     */
    private final List<RequestState> states = new ArrayList<>();
    private final ResponseCallback callback = new ResponseCallback() {
        public void onStart(Context context, NetworkRequest request, Message msg) {
        }

        public void onResult(Context context, RequestState state, NetworkRequest request, Message msg) {
            states.add(state);
        }
    };

    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each call makes a new GET request with its own message and the recording listener.
     */
    private NetworkRequest get() {
        NetworkRequest r = new GetRequest(ctx, URL, Message.obtain());
        r.setListener(callback);
        return r;
    }

    @Test
    public void descriptorsGiveMethodUrlEncodingBodyAndTimeouts() throws Exception {
        AdData real = new AdData();
        NetworkRequest post = new AdRequest(ctx, URL, Message.obtain(), real);
        post.setBody("{\"id\":\"r1\"}");
        assertEquals("POST", post.getMethod());
        assertEquals("gzip", post.getEncoding());
        assertEquals("/get_ad.mezzo/", post.buildUrl().getPath());
        assertEquals(3000, post.getConnectTimeout());
        assertEquals(1500, post.getReadTimeout());
        // toString puts the URL, method and body on separate lines, with a closing bracket after
        // the body.
        assertEquals("url: " + URL + "\nMethod: POST\nBody: {\"id\":\"r1\"}]\n", post.toString());

        AdData dev = new AdData();
        // Dev mode turns the ad request into a GET with no encoding.
        dev.requestmode = "dev";
        NetworkRequest devPost = new AdRequest(ctx, URL, Message.obtain(), dev);
        assertEquals("GET", devPost.getMethod());
        assertEquals("", devPost.getEncoding());
        assertEquals("GET", get().getMethod());
        // A string that is not a URL gives null from buildUrl rather than an exception.
        assertNull(new GetRequest(ctx, "no url", null).buildUrl());

        // A gzip reply to the ad request is parsed into its JSON object, handed over on the handler.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write("{\"ad\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        }
        post.setListener(callback);
        post.dispatchResult(ctx, new ByteArrayInputStream(zipped.toByteArray()), handler, false,
                RequestState.NETWORK_SUCCESS);
        // Nothing has arrived yet: the result is posted to the handler and only runs when the main
        // looper is idled.
        assertTrue(states.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(RequestState.NETWORK_SUCCESS), states);
        // The gzip reply was unzipped and parsed, and the parsed JSON object is stored as the
        // request's tag.
        assertEquals("x", ((JSONObject) post.getTag()).getString("ad"));
    }

    @Test
    public void dispatchResultMapsEachOutcome() {
        get().dispatchResult(ctx, text("{\"k\":1}"), handler, true, RequestState.NETWORK_SUCCESS);
        get().dispatchResult(ctx, text(" "), handler, true, RequestState.NETWORK_SUCCESS);
        get().dispatchResult(ctx, text("<xml/>"), handler, true, RequestState.NETWORK_SUCCESS);
        get().dispatchResult(ctx, null, handler, true, RequestState.NETWORK_SUCCESS);
        get().dispatchResult(ctx, text("{}"), handler, true, RequestState.TIMEOUT);
        get().dispatchResult(ctx, text("{}"), handler, true, RequestState.NETWORK_FAIL);
        // With no parser set, a successful reply is reported as a code error.
        NetworkRequest noParser = get();
        noParser.setParser(null);
        noParser.dispatchResult(ctx, text("{}"), handler, true, RequestState.NETWORK_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Valid JSON gives success, a blank body gives data null and non-JSON gives network fail.
        // A null stream gives server fail, a timeout passes through, a network failure becomes
        // server fail, and the missing parser gives code error.
        assertEquals(Arrays.asList(RequestState.NETWORK_SUCCESS, RequestState.NETWORK_DATA_NULL,
                RequestState.NETWORK_FAIL, RequestState.SERVER_FAIL, RequestState.TIMEOUT,
                RequestState.SERVER_FAIL, RequestState.CODE_ERROR), states);
    }
}
