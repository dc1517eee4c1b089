package com.zensatia.waweatherlib.info_service;

/**
 * Hands a result to the caller on the main thread. Callers implement refreshSignal; onResult is
 * the name the pager adapter calls it by.
 */
public interface NewsResultCallback<T> {
    void refreshSignal(T result);

    default void onResult(T result) {
        refreshSignal(result);
    }
}
