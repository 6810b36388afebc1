package com.to.withdraw.widget;

import android.animation.ValueAnimator;

/**
 * 提现UI回调
 */
public interface WithdrawWidgetCallback {

    /**
     * 进度更新
     * @param progress 进度
     * @param text 文案
     */
    void onProgress(int progress, String text);

    void onAnimationTick(ValueAnimator animation);

    void onComplete();
}
