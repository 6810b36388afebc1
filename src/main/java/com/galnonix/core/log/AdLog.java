package com.galnonix.core.log;

import com.galnonix.Logger;

/**
 * 广告流程日志
 */
public class AdLog {

    public static void e(String msg) {
        Logger.error("AdLog", msg);
    }
}
