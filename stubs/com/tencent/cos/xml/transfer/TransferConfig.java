package com.tencent.cos.xml.transfer;

/**
 * Stand-in for Tencent COS's transfer settings (cosxml, not served by any registry); the app sets none.
 */
public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
