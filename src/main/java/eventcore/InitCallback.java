package eventcore;

/** Receives the outcome of the first EventSDK.init once the /sdk/app answer is in. */
public interface InitCallback {
    void reportInitResult(boolean success, String message);
}
