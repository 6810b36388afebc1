/*
 * Callback pair that reports either a list of results or an error code with a message.
 */
package com.to.base.network2;

import java.util.List;

public interface ResultCallback<T> {
     void onSuccess(List<T> data);
    void onError(int code, String msg);
}
