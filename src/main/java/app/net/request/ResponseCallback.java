/*
 * Receives a NetworkRequest's start and final state, together with the request and the Message it
 * was built with.
 */
package app.net.request;

import android.content.Context;
import android.os.Message;

public interface ResponseCallback {
    void onStart(Context context, NetworkRequest request, Message msg);
    void onResult(Context context, NetworkRequest.RequestState state, NetworkRequest request, Message msg);
}
