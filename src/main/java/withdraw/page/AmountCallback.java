/*
 * Receives a fetched amount as a float, or the failure content.
 */
package withdraw.page;

public interface AmountCallback {

    void onAmount(float amount);

    void onFailure(String error);
}
