package continue_.strictfp_.finance;

/**
 * Subclasses must implement run, onProgress and onError, while reset does nothing by default.
 */
public abstract class WithdrawTaskBase {
    /**重置*/
    public void reset(){}

    /**开始执行*/
    public abstract void run();

    /**
     * @param progress 过程
     * @param maxProgress 总过程
     */
    public abstract void onProgress(float progress,int maxProgress);

    /**
     * @param tip 错误信息
     */
    public abstract void onError(String tip);
}
