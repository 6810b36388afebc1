package continue_.strictfp_.finance;

/**
 * Success carries no data, and failure carries only a message.
 */
public interface VoidStringListener {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errMsg 失败原因
     */
    void onFailure(String errMsg);
}
