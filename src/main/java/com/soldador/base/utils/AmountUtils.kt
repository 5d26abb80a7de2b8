package com.soldador.base.utils

import java.math.BigDecimal
import java.math.RoundingMode

class AmountUtils {

    companion object {
        /**
         * 金額轉換
         * @param amount 金額
         * @return String
         */
        fun convert(amount: Float?): String {
            // Goes through Float.toString, so 0.1f becomes "0.1", not its binary expansion.
            // Exponent forms like "1.0E10" still parse.
            return convert(amount?.toString(), false)
        }

        /**
         * 金額轉換
         * @param amount 金額
         * @param isAbsolute 是否取绝对值
         * @return String
         */
        fun convert(amount: Float?, isAbsolute: Boolean): String {
            return convert(amount?.toString(), isAbsolute)
        }

        /**
         * 金額轉換
         * @param amount 金額
         * @return String
         */
        fun convert(amount: String?): String {
            return convert(amount, false)
        }

        /**
         * 金額轉換
         * @param amount 金額
         * @param isAbsolute 是否取绝对值
         * @return String
         */
        fun convert(amount: String?, isAbsolute: Boolean): String {
            try {
                var strAmount = amount
                // 為空時重置為 0
                strAmount = if (strAmount.isNullOrEmpty()) {
                    "0"
                } else {
                    amount!!
                }
                // 轉換成 BigDecimal
                val newAmount = BigDecimal(strAmount);
                // 是否為絕對值
                val finalAmount = if (isAbsolute) newAmount.abs() else newAmount
                // 設置小數點精度
                val result: BigDecimal = finalAmount.setScale(2, RoundingMode.HALF_UP)
                // With scale 2 this is plain notation, rounded HALF_UP: "2.345" gives "2.35",
                // "-3.456" gives "-3.46".
                return result.toString()
            } catch (e: Exception) {
                // Unparseable input such as "abc" yields "0.00" instead of throwing.
                return "0.00"
            }
        }
    }

}
