/*
 * Maps a GMT hand colour key, 0 to 14 with no gaps, to a one-colour array; keys 2 to 4 reuse the
 * gold, pink-gold and dark constants.
 */
package com.dallero.watchface.options

import android.graphics.Color

/**
 * Key 0 maps to this same array instance, which holds 0.
 */
val DEFAULT_GMT_HAND_COLORS = intArrayOf(0)

/**
 * Every value is an IntArray even with one element, the same shape as the other colour maps.
 */
val GMT_HAND_COLORS: Map<Int, IntArray> = mapOf(
    0 to DEFAULT_GMT_HAND_COLORS,
    1 to intArrayOf(Color.LTGRAY),
    2 to intArrayOf(COLOR_GOLD),
    3 to intArrayOf(COLOR_PINK_GOLD),
    4 to intArrayOf(COLOR_DARK),
    5 to intArrayOf(Color.WHITE),
    6 to intArrayOf(Color.rgb(238, 22, 20)),
    7 to intArrayOf(Color.rgb(237, 127, 55)),
    8 to intArrayOf(Color.rgb(255, 255, 55)),
    9 to intArrayOf(Color.rgb(44, 217, 44)),
    10 to intArrayOf(Color.rgb(28, 118, 32)),
    11 to intArrayOf(Color.rgb(75, 130, 255)),
    12 to intArrayOf(Color.rgb(121, 37, 235)),
    13 to intArrayOf(Color.rgb(254, 61, 209)),
    14 to intArrayOf(Color.rgb(83, 59, 27))
)
