package com.galnonix.network.tt.nativead;

import com.galnonix.api.nativead.TABaseNativeAd;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * 穿山甲原生广告（模板和自渲染）的公共父类；穿山甲广告没有暂停和恢复
 */
public abstract class TTTABaseNativeAd extends TABaseNativeAd {

    public TTTABaseNativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
