package com.lanlevio.cleaner.popupguide.style;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public interface GuideStyle {

    boolean isEnabled();

    int getDelayValue();

    String getDeepCleanText();

    /**
     * @return 请立即清理
     */
    String getCleanNowText();

    /**
     * @return 弹窗文字
     */
    String getTitle();

    @LayoutRes
    int getLayoutRes();

    boolean isConfigured();

    /**
     * @return 清理
     */
    String getCleanButtonText();

    @DrawableRes
    int getIconRes();

    /**
     * @return Lottie 动画资源路径，没有时为 null
     */
    String getLottiePath();

}
