package com.qq.e.ads.nativ;

/** Stand-in for the GDT (Tencent Ads) SDK express ad size (dp, or -1 / -2 for full width / auto height). */
public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
