package com.tencent.cos.xml.model;

/**
 * Stand-in for Tencent COS's result (cosxml, not served by any registry): where the stored object can be read.
 */
public class CosXmlResult {

    /** The stored object's key. */
    public String key;
    /** A URL of the stored object. */
    public String accessUrl;
}
