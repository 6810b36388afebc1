/*
 * Reports a request's outcome: an error message on failure, or a result of type T.
 */
package com.to.base.network;

public interface ResultCallback<T> {
    public void onFailure(String errMsg);

    public void onSuccess(T data);
}
