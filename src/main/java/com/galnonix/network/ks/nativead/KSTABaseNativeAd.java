package com.galnonix.network.ks.nativead;

import com.galnonix.api.nativead.TABaseNativeAd;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * 快手原生广告（信息流和自渲染）的公共父类；快手广告没有暂停、恢复和销毁
 */
public abstract class KSTABaseNativeAd extends TABaseNativeAd {

    public KSTABaseNativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
