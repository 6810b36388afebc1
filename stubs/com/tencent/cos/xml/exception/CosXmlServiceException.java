package com.tencent.cos.xml.exception;

/**
 * Stand-in for Tencent COS's server-side failure (cosxml, not served by any registry). The local store has no
 * server, so the stand-in never raises one.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
