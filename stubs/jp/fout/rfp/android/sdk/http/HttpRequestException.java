/*
 * Stand-in for the native-ad SDK's HTTP failure (outside SDK, not served).
 */
package jp.fout.rfp.android.sdk.http;

public class HttpRequestException extends Exception {
    public HttpRequestException(String message) {
        super(message);
    }
}
