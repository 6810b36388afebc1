package continue_.strictfp_.finance;

/**
 * Subclasses must implement onWithdrawSuccess, onApplySuccess and onError, while onExit does nothing by default.
 */
public abstract class WithdrawTaskBase {
    /**离开提现页*/
    public void onExit(){}

    /**提现页关闭*/
    public abstract void onWithdrawSuccess();

    /**
     * @param progress 提现金额
     * @param maxProgress 消耗金币
     */
    public abstract void onApplySuccess(float progress,int maxProgress);

    /**
     * @param tip 错误信息
     */
    public abstract void onError(String tip);
}
