package com.qq.e.comm.managers;

/** Stand-in for the GDT (Tencent Ads) SDK entry point. */
public class GDTAdSdk {

    public static GDTADManager getGDTAdManger() {
        return GDTADManager.getInstance();
    }
}
