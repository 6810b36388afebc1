package com.tencent.cos.xml.transfer;

/**
 * Stand-in for Tencent COS's transfer states (cosxml, not served by any registry).
 */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
