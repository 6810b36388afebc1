/*
 * Host-supplied splash settings: resource ids, a no-ad timeout, and a hook for moving past the
 * splash.
 */
package continue_.strictfp_.for_.splash;

public interface SplashConfig {
    boolean isNoSplashAd();

    int getLogoResId();

    int getNoAdLayoutResId();

    int getBgImgResId();

    int getProgressResId();

    int getNoAdTimeOutInterval();

    void onGoNext();
}
