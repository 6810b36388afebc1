/*
 * Shared base for the per-network loaders. It holds fixed negative error codes and messages that
 * loaders put into AdErrorInfo for failures they detect themselves. It also provides
 * deliverResult, the path through which the report methods in these loaders hand a built
 * SdkConfig3 to AdEventReporter.
 */
package com.to.adsdk.loader;

import com.to.adsdk.AdEventReporter;
import com.to.tosdk.SdkConfig3;

/**
 * Description: 广告加载引擎基类
 */
public abstract class BaseAdLoader implements AdLoader {
    public static final String TAG = "BaseAdLoader";
    //广告平台错误
    public static final int ERROR_CODE_GENERIC = -9999;
    public static final int ERROR_CODE_TIMEOUT = -9990;
    public static final int ERROR_CODE_AD_ABNORMAL = -9991;
    public static final int ERROR_CODE_RENDER_ERROR = -9992;
    public static final int ERROR_CODE_AD_NOT_READY = -9993;
    public static final int ERROR_CODE_AD_VIEW_NULL = -9994;
    public static final int ERROR_CODE_METHOD_NOT_IMPLEMENTED = -9995;
    public static final int ERROR_CODE_AD_EMPTY = -9996;
    public static final int ERROR_CODE_NO_OR_WRONG_CONFIG = -9998;
    public static final String METHOD_NOT_IMPLEMENTED_MSG = "method no implementation";
    public static final String AD_EMPTY_MSG = "ad is empty";
    public static final String NO_OR_WRONG_CONFIG_MSG = "no or wrong ad config";
    public static final String TIMEOUT_MSG = "time out";
    public static final String AD_ABNORMAL_MSG = "ad abnormal";
    public static final String AD_RENDER_ERROR_MSG = "ad render error";
    public static final String AD_NOT_READY_MSG = "ad not ready";
    public static final String AD_VIEW_NULL_MSG = "ad view is null";
    public static final String CONTEXT_NOT_ACTIVITY_MSG = "context must be Activity";

    /**
     * Subclasses call this after build(). It passes the same config object straight to
     * AdEventReporter.reportAdEvent.
     */
    public void deliverResult(SdkConfig3 config) {
        AdEventReporter.reportAdEvent(config);
    }
}
