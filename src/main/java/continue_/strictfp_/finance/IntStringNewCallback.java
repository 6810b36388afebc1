package continue_.strictfp_.finance;

/**
 * Success carries both coin values in one CoinPair, and failure carries a code.
 */
public interface IntStringNewCallback {
    /**
     * 获取金额成功的回调
     */
    void onSuccess(CoinPair coinPair);

    /**
     * 获取金额失败的回调
     * @param errorCode 错误码
     * @param errMsg 错误码含义
     */
    void onError(int errorCode, String errMsg);
}
