package app.callback;

/**
 * 操作结果的回调接口
 */
public interface ResultCallback {

    /**
     * 操作完成后触发的方法
     * @param result 返回的结果
     * @param error 异常信息－没有返回{@code null}
     */
    void onResult(Object result, Error error);
}
