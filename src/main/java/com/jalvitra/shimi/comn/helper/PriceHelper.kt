package com.jalvitra.shimi.comn.helper

import java.math.BigDecimal
import java.math.RoundingMode

object PriceHelper {
    /**
     * A price in yuan to two decimals at most, without trailing zeros: 30.0 -> "30", 9.90 -> "9.9".
     */
    fun formatPrice(price: Double): CharSequence =
        BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
