package com.ixtenix.inventory.navidad.core.common

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberFormatter {

    /**
     * Formats decimal number to 4 decimal places max using rounding mode [RoundingMode.HALF_DOWN].
     * Decimal separator is dot, no grouping separator is used. Zero is formatted as `0.0`.
     */
    fun formatDecimal(number: Double): String {
        // Needed because the pattern would print zero as "0"; -0.0 also lands here.
        if (number == 0.0) {
            return "0.0"
        }
        val df = DecimalFormat(
                "#.####",
                DecimalFormatSymbols(Locale.ENGLISH)
        )
        df.roundingMode = RoundingMode.HALF_DOWN
        return df.format(number)
    }

    /**
     * Goes through the shortest decimal string, so 1.0E10 gives "10000000000"; NaN and infinity
     * throw NumberFormatException.
     */
    fun formatPlain(number: Double): String = BigDecimal(number.toString()).toPlainString()
}
