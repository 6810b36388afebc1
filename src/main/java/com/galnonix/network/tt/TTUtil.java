package com.galnonix.network.tt;

import android.content.Context;

/**
 * 穿山甲广告工具
 */
public class TTUtil {

    /**
     * 像素转 dp（穿山甲的模板尺寸以 dp 为单位）
     */
    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
