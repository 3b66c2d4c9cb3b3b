/*
 * Formats a number as a two-digit lowercase hex byte. The four shared instances differ only in
 * classId, and every branch of invoke does the same thing.
 */
package com.dallero.custom_luxury_watchface

class BuildActivityHexFormatter private constructor(
    private val classId: Int,
) : (Any?) -> String? {
        companion object {
            val FORMATTER_1 = BuildActivityHexFormatter(1)

            val FORMATTER_0 = BuildActivityHexFormatter(0)

            val FORMATTER_2 = BuildActivityHexFormatter(2)

            val FORMATTER_3 = BuildActivityHexFormatter(3)
        }

        /**
         * The number is narrowed to a Byte, keeping its low 8 bits, and then formatted unsigned.
         * For example, 300 becomes 44 and prints "2c", while 255 becomes byte -1 and prints "ff".
         * A null or non-Number value makes the cast throw.
         */
        override fun invoke(value: Any?): String = when (classId) {
            0 -> {
                (value as Number).toByte().let {
                    String.format("%02x", it)
                }
            }
            1 -> {
                (value as Number).toByte().let {
                    String.format("%02x", it)
                }
            }
            2 -> {
                (value as Number).toByte().let {
                    String.format("%02x", it)
                }
            }
            else -> {
                (value as Number).toByte().let {
                    String.format("%02x", it)
                }
            }
        }
}
