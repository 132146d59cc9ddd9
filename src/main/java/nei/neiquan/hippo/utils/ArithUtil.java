/*
 * Static money helpers that build each BigDecimal from the argument's Double.toString or
 * Float.toString text. The arithmetic therefore works on the short decimal that is printed, not on
 * the exact binary value. The result is converted back to double or int at the end.
 */
package nei.neiquan.hippo.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额计算：double直接加减乘会有精度误差，先转成BigDecimal再计算
 */
public class ArithUtil {

    private ArithUtil() {
    }

    /**
     * 加法，例如 0.1 + 0.2 = 0.3
     */
    public static double add(double v1, double v2) {
        // Double.toString(0.1) is "0.1", so b1 is exactly 0.1, whereas new BigDecimal(0.1) would
        // carry the long binary tail.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The product is exact before conversion: 1.15 * 3 gives 3.45, not 3.4499999999999997.
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 保留两位小数（四舍五入），例如 12.345 -> 12.35
     */
    public static double doubleFormatTwo(double v) {
        // HALF_UP rounds the printed decimal: 2.675 becomes 2.68, even though the binary double
        // lies slightly below 2.675.
        return new BigDecimal(Double.toString(v)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 金额显示为两位小数的文字，例如 100 -> "100.00"
     */
    public static String floatFormat(float v) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Float.toString keeps 0.1f as "0.1"; widening it to double would give 0.10000000149.
        return format.format(new BigDecimal(Float.toString(v)));
    }

    /**
     * 取整（四舍五入），例如 20.0 -> 20
     */
    public static int float2int(float v) {
        // HALF_UP rounds away from zero on a half: 2.5 gives 3, and -2.5 gives -3.
        return new BigDecimal(Float.toString(v)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
