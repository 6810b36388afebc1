/*
 * Base for banner wraps that own an Android view of type T, holding the context, the view, a
 * BannerAdHost listener and an AdEventCallback. Subclasses call the host listener first and then
 * one of the notify methods as SDK events arrive. Each notify method does nothing while no
 * callback is set. showAd and destroy2 are left to each network's wrap.
 */
package com.to.adsdk.char_.banner;

import android.content.Context;
import android.view.View;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.banner.BannerAdHost;

public abstract class BannerAdWrap<T extends View> extends BaseAdWrap {

    protected Context context;
    protected T adView;

    protected BannerAdHost listener;

    protected AdEventCallback callback;


    //region -----------构造函数, 第一个参数必须是 Activity 实例 -----------

    public BannerAdWrap(Context context, AdSlot2 adSlot) {
        super(adSlot);
        this.context = context;
    }

    public T getAdView() {
        return adView;
    }

    public void setAdView(T attachedView) {
        this.adView = attachedView;
    }

    /**
     * Returns the slot's priority value. Unlike the BaseAdWrap getters, it has no null check on
     * the slot.
     */
    public int getSlotType() {
        return ad.getPriority();
    }

    public AdSlot2 getAdConfig() {
        return ad;
    }

    public int getAdType() {
        return ad.getAdType();
    }

    public interface OnViewListener {
        /**
         * 用来接收 广告对象的 view
         * 需要展示, 则返回
         */
        void onViewReady(View view);
    }

    public interface OnRenderListener {
        /**
         * 用来接收 广告对象的 view
         * 需要展示, 则返回
         */
        void onRender(View view);
    }

    public interface AdEventCallback {
        /**
         * 广告点击回调
         */
        void onAdClick(AdReportInfo info);

        /**
         * 回调关闭广告窗口
         */
        void onAdClosed();

        /**
         * 广告展示回调
         */
        void onAdShow(AdReportInfo info);

    }

    /**
     * 显示广告
     */
    public abstract void showAd(OnRenderListener listener);

    public void setListener(BannerAdHost listener) {
        this.listener = listener;
    }

    /**
     * The callback is a second, optional channel beside the host listener, and only show, click
     * and close events reach it.
     */
    public void setAdCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    public void notifyAdShow(AdReportInfo info) {
        if (callback != null) {
            callback.onAdShow(info);
        }
    }

    public void notifyAdClick(AdReportInfo info) {
        if (callback != null) {
            callback.onAdClick(info);
        }
    }

    public void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public abstract void destroy2();

    public Context getContext() {
        return context;
    }
}
