/*
 * Plain mutable holder of coin progress and withdrawal count, filled by direct field writes;
 * toString is for logging.
 */
package continue_.strictfp_.finance;

public class WidgetInfo {
    public int currentCoin;
    public int targetCoin;
    public int totalWithdrawCount;
    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
