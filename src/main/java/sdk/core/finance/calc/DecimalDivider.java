package sdk.core.finance.calc;

import java.math.BigDecimal;

/**
 * 除法计算相关JAVA代码实现
 */
public class DecimalDivider {

    /**
     * Truncates to two places, then formats with the default locale. For example, 7 and 3 give
     * 2.33 and then "2.33". A zero divisor throws ArithmeticException.
     */
    public static String formatQuotient(int dividend,int divisor) {
        return String.format("%.2f",divide2(dividend,divisor));
    }

    /**
     * 商保留2位小数
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 保留2位的小数
     */
    public static BigDecimal divide2(int dividend, int divisor) {
        // 1.把被除数和除数转换成BigDecimal类型
        BigDecimal b1 = BigDecimal.valueOf(dividend);
        BigDecimal b2 = BigDecimal.valueOf(divisor);
        // 2.调用BigDecimal类的divide()方法，直接舍弃多余的小数位
        return b1.divide(b2, 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * 商保留X位小数
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 保留X位的小数
     */
    public static BigDecimal divideWithScale(int dividend, int divisor, int scale) {
        // 1.把被除数和除数转换成BigDecimal类型
        BigDecimal b1 = BigDecimal.valueOf(dividend);
        BigDecimal b2 = BigDecimal.valueOf(divisor);
        // 2.调用BigDecimal类的divide()方法，直接舍弃多余的小数位
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN);
    }

}
