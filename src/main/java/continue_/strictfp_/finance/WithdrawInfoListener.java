package continue_.strictfp_.finance;

/**
 * Success delivers WithdrawInfo, and failure delivers only a message string.
 */
public interface WithdrawInfoListener {
    /**
     * 提现信息获取成功
     *
     * @param withdrawInfo 提现信息,{@link WithdrawInfo}
     */
    void onSuccess(WithdrawInfo withdrawInfo);

    /**
     * 获取提现信息失败！
     */
    void onFailure(String errMsg);
}
