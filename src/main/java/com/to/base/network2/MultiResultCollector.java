/*
 * Starts several requests and reports one combined outcome once every one has finished. Each
 * request's success or failure funnels into synchronized handlers that share a finished counter
 * and a result list. The task count is fixed at construction and the callback fires only on the
 * last completion.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiResultCollector<T> {

    private int taskCount;
    private int finishedCount;
    private List<T> results = new ArrayList<>();
    private List<RequestStarter> tasks = new ArrayList<>();

    private ResultCallback<T> callback;

    public MultiResultCollector(RequestStarter... tasks) {
        this.taskCount = tasks.length;
        Collections.addAll(this.tasks, tasks);
    }

    public void start(ResultCallback<T> callback) {
        this.callback = callback;

        for (int i = 0; i < tasks.size(); i++) {
            RequestStarter requestStarter = tasks.get(i);
            requestStarter.start(new ResponseListener<T>() {
                @Override
                public void onSuccess2(int requestId, T response) {
                    onItemLoaded(response);
                }

                @Override
                public void onFailure3(int requestId, String message) {
                    onItemFailed(requestId, message);
                }
            });
        }
    }

    private synchronized void onItemLoaded(T item) {
        finishedCount += 1;
        results.add(item);
        // Fires only on the last completion; with three tasks, whichever finishes third triggers
        // the callback.
        if (finishedCount != taskCount || callback == null) {
            return;
        }
        callback.onSuccess(results);
    }

    private synchronized void onItemFailed(int requestId, String message) {
        finishedCount += 1;
        if (finishedCount != taskCount) {
            return;
        }

        if (callback != null) {
            // When the last finisher fails, any earlier success makes the whole batch a success
            // with the partial results; only an all-failed batch reports an error, carrying the id
            // and message of that last failure.
            if (!results.isEmpty()) {
                callback.onSuccess(results);
            } else {
                callback.onError(requestId, message);
            }
        }
    }
}
