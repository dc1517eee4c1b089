package callback;

/** Receives the result of an asynchronous call. */
public interface ResultCallback {
    void onResult(Object result);
}
