package com.galnonix.network.gdt.nativead;

import com.galnonix.api.nativead.TABaseNativeAd;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * 优量汇原生广告（模板和自渲染）的公共父类，带竞价 ecpm 和胜出/失败通知
 */
public abstract class GDTTABaseNativeAd extends TABaseNativeAd {

    public GDTTABaseNativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    public abstract double getECPM();

    public abstract void notifyBiddingWin();

    public abstract void notifyBiddingLoss();
}
