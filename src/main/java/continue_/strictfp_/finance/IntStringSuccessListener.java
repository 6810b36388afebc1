package continue_.strictfp_.finance;

/**
 * Failure carries a code and a message, while success carries only a message.
 */
public interface IntStringSuccessListener {
    /**
     * 失败
     *
     * @param errCode 错误码
     * @param errMsg  失败原因
     */
    void onError(int errCode, String errMsg);

    /**
     * 成功
     *
     * @param msg 成功后返回的信息
     */
    void onSuccess(String msg);
}
