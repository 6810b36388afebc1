package continue_.strictfp_.finance;

/**
 * Success delivers a float cash amount, and failure delivers only a message.
 */
public interface FloatStringListener {
    /**
     * 成功
     *
     * @param realCash 成功后返回的现金
     */
    void onSuccess(float realCash);

    /**
     * 失败
     *
     * @param errMsg 失败原因
     */
    void onFailure(String errMsg);
}
