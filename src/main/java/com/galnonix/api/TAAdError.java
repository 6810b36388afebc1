package com.galnonix.api;

import com.galnonix.core.constant.TAAdErrorConst;

/**
 * 聚合广告错误：聚合层错误码，以及三方广告源的类型、错误码和错误信息
 */
public class TAAdError {

    private String adPlacementErrorCode;
    private String adSourceType;
    private String adSourceErrorCode;
    private String adSourceErrorMsg;

    /**
     * 聚合层自身的错误，错误信息取错误常量的说明
     */
    public static TAAdError genTAAdError(TAAdErrorConst errorConst) {
        return genTAAdError(errorConst, "", "", errorConst.getErrorMsg());
    }

    public static TAAdError genTAAdError(TAAdErrorConst errorConst, String sourceType, String sourceCode, String sourceMsg) {
        TAAdError error = new TAAdError();
        error.adPlacementErrorCode = errorConst.getErrorCode();
        error.adSourceType = sourceType;
        error.adSourceErrorCode = sourceCode;
        error.adSourceErrorMsg = sourceMsg;
        return error;
    }

    public String getAdPlacementErrorCode() {
        return adPlacementErrorCode;
    }

    public String getAdSourceErrorCode() {
        return adSourceErrorCode;
    }

    public String getAdSourceErrorMsg() {
        return adSourceErrorMsg;
    }

    @Override
    public String toString() {
        return "TAAdError{code=" + adPlacementErrorCode + ", sourceType=" + adSourceType
                + ", sourceCode=" + adSourceErrorCode + ", sourceMsg=" + adSourceErrorMsg + "}";
    }
}
