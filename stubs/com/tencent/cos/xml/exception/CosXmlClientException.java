package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Stand-in for Tencent COS's client-side failure (cosxml, not served by any registry), with its error code.
 */
public class CosXmlClientException extends QCloudClientException {

    /** The source file is missing or a folder. */
    public static final int SOURCE_NOT_FOUND = 1;
    /** No valid credentials could be obtained. */
    public static final int INVALID_CREDENTIALS = 2;
    /** The object could not be written. */
    public static final int IO_ERROR = 3;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
