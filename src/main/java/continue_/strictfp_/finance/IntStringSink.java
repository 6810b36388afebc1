/*
 * Result sink carrying an int on success and a string on failure.
 */
package continue_.strictfp_.finance;

public interface IntStringSink {
    void onSuccess(int data);

    void onFailure(String data);
}
