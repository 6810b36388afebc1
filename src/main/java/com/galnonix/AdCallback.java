/*
 * Result callback that carries a code with typed data on success, or a code with a message on
 * failure.
 */
package com.galnonix;

public interface AdCallback<T> {
    void onSuccess(int code, T data);
    void onFailure(int code, String message);
}
