package com.tencent.qcloud.core.common;

/**
 * Stand-in for the Tencent Cloud client-side error (qcloud-foundation, not served by any registry).
 */
public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
