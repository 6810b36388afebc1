/*
 * Template contract for native ads: names a layout, fills an inflated view from ad data, and
 * exposes its click, call-to-action and dislike views.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.NativeAdInfo;

import java.util.List;

public interface NativeRender {

    int getLayoutId();

    List<View> getClickViews();

    TextView getCtaView();

    View getDislikeView();

    void renderAd(Context context, View view, NativeAdInfo adInfo);
}
