/*
 * Read-only view of withdrawal progress: the fields are package-private, so only code in this
 * package can fill them, and other callers read them through getters.
 */
package continue_.strictfp_.finance;

/**
 * 提现信息
 */
public class WithdrawInfo {
    float curWithdrawCash;
    float nextWithdrawCash;
    int nextWithdrawNeedCoins;
    int indexInWdList;

    public int getIndexInWdList() {
        return indexInWdList;
    }

    public float getNextWithdrawCash() {
        return nextWithdrawCash;
    }

    public int getNextWithdrawNeedCoins() {
        return nextWithdrawNeedCoins;
    }

    public float getCurWithdrawCash() {
        return curWithdrawCash;
    }

    @Override
    public String toString() {
        // The label in this text is ToWithdrawInfo, not the class name.
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curWithdrawCash +
                ", nextWithdrawCash=" + nextWithdrawCash +
                ", nextWithdrawNeedCoins=" + nextWithdrawNeedCoins +
                ", indexInWdList=" + indexInWdList +
                '}';
    }
}
