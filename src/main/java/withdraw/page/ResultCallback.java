/*
 * Gets both totals after an award, or the error content.
 */
package withdraw.page;

/**
 * 领取红包结果的回调。
 */
public interface ResultCallback {
    void onSuccess(float totalIncome, float totalWithdraw);

    void onError(String errorMsg);
}
