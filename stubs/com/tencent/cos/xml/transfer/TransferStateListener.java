package com.tencent.cos.xml.transfer;

/**
 * Stand-in for Tencent COS's transfer state callback (cosxml, not served by any registry); the app implements it.
 */
public interface TransferStateListener {

    void onStateChanged(TransferState state);
}
