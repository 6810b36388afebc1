package continue_.strictfp_.finance;

/**
 * onError carries a status code, while onString carries only a message.
 */
public interface IntStringErrorListener {
    /**
     * @param errCode 返回状态码
     * @param errMsg  返回错误信息
     */
    void onError(int errCode, String errMsg);

    void onResult(String errMsg);
}
