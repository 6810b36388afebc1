package com.tencent.cos.xml.listener;

/**
 * Stand-in for Tencent COS's transfer progress callback (cosxml, not served by any registry); the app implements it.
 */
public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
