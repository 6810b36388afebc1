/*
 * Callbacks through which a draw-ad wrapper hands back its rendered view, a render failure, or a
 * click on the view.
 */
package com.to.adsdk.char_.draw;

import android.view.View;

import continue_.strictfp_.ad.AdErrorInfo;

public interface DrawAdListener {

    void onRenderSuccess(View view);

    void onRenderFail(AdErrorInfo adErrorInfo);

    void onAdClicked(View view);
}
