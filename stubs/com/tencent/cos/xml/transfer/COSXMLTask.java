package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Stand-in for Tencent COS's running transfer (cosxml, not served by any registry). It runs on the transfer
 * manager's thread; its callbacks come from that thread. A result listener set after the transfer has ended hears
 * the outcome at once.
 */
public class COSXMLTask {

    final CosXmlRequest request;

    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean ended;
    private CosXmlResult result;
    private CosXmlClientException failure;

    COSXMLTask(CosXmlRequest request) {
        this.request = request;
    }

    public synchronized void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        synchronized (this) {
            resultListener = listener;
            deliver = ended;
        }
        if (deliver) {
            deliver(listener);
        }
    }

    void state(TransferState state) {
        TransferStateListener listener;
        synchronized (this) {
            listener = stateListener;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    void progress(long complete, long target) {
        CosXmlProgressListener listener;
        synchronized (this) {
            listener = progressListener;
        }
        if (listener != null) {
            listener.onProgress(complete, target);
        }
    }

    void succeed(CosXmlResult result) {
        end(result, null);
        state(TransferState.COMPLETED);
    }

    void fail(CosXmlClientException failure) {
        end(null, failure);
        state(TransferState.FAILED);
    }

    private void end(CosXmlResult result, CosXmlClientException failure) {
        CosXmlResultListener listener;
        synchronized (this) {
            this.result = result;
            this.failure = failure;
            ended = true;
            listener = resultListener;
        }
        if (listener != null) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (listener == null) {
            return;
        }
        if (failure != null) {
            listener.onFail(request, failure, null);
        } else {
            listener.onSuccess(request, result);
        }
    }
}
