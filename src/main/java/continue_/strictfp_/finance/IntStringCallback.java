package continue_.strictfp_.finance;

/**
 * onStart has no matching failure method, and onResult carries coins and a message together.
 */
public interface IntStringCallback {
    void onStart();

    void onResult(int coins, String errMsg);
}
