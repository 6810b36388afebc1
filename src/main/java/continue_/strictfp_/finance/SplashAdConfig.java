/*
 * Splash screen settings: whether to skip the ad, resource ids for the no-ad layout and images, a
 * timeout, and the onGoNext step.
 */
package continue_.strictfp_.finance;

/**
 * 开屏配置接口
 */
public interface SplashAdConfig {
    boolean isNoSplashAd();
    int getNoAdLayoutResId();
    /**背景图片*/
    int getBgImgResId();
    /**顶部Icon*/
    int getLogoResId();
    /**进度条*/
    int getProgressResId();
    int getNoAdTimeOutInterval();
    /**进入下一页面*/
    void onGoNext();
}
