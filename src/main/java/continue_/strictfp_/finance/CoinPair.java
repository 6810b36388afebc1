/*
 * Holds a current and a target coin count, fixed at construction and exposed only through getters;
 * the constructor takes current before target.
 */
package continue_.strictfp_.finance;

public class CoinPair {

    /**
     * 目标金币数
     */
    private int targetCoin;
    /**
     * 当前金币数
     */
    private  int currentCoin;

    public  CoinPair(int currentCoin, int targetCoin) {
        this.currentCoin = currentCoin;
        this.targetCoin = targetCoin;
    }

    public int getTargetCoin() {
        return targetCoin;
    }

    public int getCurrentCoin() {
        return currentCoin;
    }

}
