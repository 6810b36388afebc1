/*
 * Result callback: a float cash amount on success, a message on failure.
 */
package continue_.strictfp_.finance;

public interface FloatStringCallback {
    void onSuccess(float cash);
    void onFailure(String errMsg);
}
