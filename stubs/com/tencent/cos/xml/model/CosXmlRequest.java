package com.tencent.cos.xml.model;

/**
 * Stand-in for Tencent COS's request (cosxml, not served by any registry): the upload of a local file as an object.
 */
public class CosXmlRequest {

    public final String bucket;
    public final String cosPath;
    public final String srcPath;

    public CosXmlRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
