package continue_.strictfp_.finance;

/**
 * Success reports the coin count and the added cash together in one call.
 */
public interface IntFloatStringListener {
    /**
     * 成功
     *
     * @param coins    金币
     * @param cashAdd  新增现金
     */
    void onSuccess(int coins,float cashAdd);

    /**
     * 失败
     *
     * @param errMsg 失败原因
     */
    void onFailure(String errMsg);
}
