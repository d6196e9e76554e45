package com.meldalix.utils;

import java.math.BigDecimal;

public class ArithUtil {

    /** Rounds v to scale decimals with a BigDecimal rounding mode, as an int. */
    public static int round(double v, int scale, int roundingMode) {
        return new BigDecimal(Double.toString(v)).setScale(scale, roundingMode).intValue();
    }
}
