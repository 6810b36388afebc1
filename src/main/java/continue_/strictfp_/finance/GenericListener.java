/*
 * Typed result callback: success carries a value of type T, failure carries a message.
 */
package continue_.strictfp_.finance;

public interface GenericListener<T> {
    void onSuccess(T data);

    void onFailure(String errMsg);
}
