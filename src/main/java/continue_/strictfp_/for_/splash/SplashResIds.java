/*
 * Static holders for the splash background and progress resource ids.
 */
package continue_.strictfp_.for_.splash;

/**
 *
 *  开屏背景图和进度条资源id
 */
public class SplashResIds {
    public static int bgImgResId;
    public static int progressResId;
}
