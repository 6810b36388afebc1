package continue_.strictfp_.finance;

/**
 * onSuccess carries nothing, and onFailure carries a code and a message together.
 */
public interface IntStringCallback {
    void onSuccess();

    void onFailure(int coins, String errMsg);
}
