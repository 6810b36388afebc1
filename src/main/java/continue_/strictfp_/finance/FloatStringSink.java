/*
 * Result sink carrying a float on success and a string on failure.
 */
package continue_.strictfp_.finance;

public interface FloatStringSink {
    void onSuccess(float data);

    void onFailure(String data);
}
