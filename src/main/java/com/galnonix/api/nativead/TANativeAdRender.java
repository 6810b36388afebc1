package com.galnonix.api.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 自渲染原生广告的渲染器，由接入方实现
 */
public interface TANativeAdRender {

    /**
     * 用广告素材生成广告视图
     */
    ViewGroup onRenderView(Context context, TANativeAdData adData);

    /**
     * 可点击的视图
     */
    List<View> getClickViews();

    /**
     * 行动按钮
     */
    TextView getCtaView();

    /**
     * 不喜欢（关闭）按钮
     */
    View getDislikeView();
}
