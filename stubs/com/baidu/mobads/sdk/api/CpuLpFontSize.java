package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu content SDK text size of the article page. */
public enum CpuLpFontSize {
    LARGE(20);

    /** Body text size in sp on the article page. */
    final int textSizeSp;

    CpuLpFontSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
    }
}
