/*
 * Maps a chronograph-hand colour key to a pair of colours; the pairs at keys 2, 3 and 4 reuse the
 * gold, pink-gold and dark constants with their shadows.
 */
package com.dallero.watchface.options

import android.graphics.Color

/**
 * Key 0 maps to this same array instance, which holds 0 twice.
 */
val DEFAULT_CHRONO_HANDS_COLOR_SET = intArrayOf(0, 0)

/**
 * Key 5 is written before key 4, and mapOf keeps insertion order, so iteration gives 0, 1, 2, 3,
 * 5, 4 and onward, while lookup by key is unaffected.
 */
val CHRONO_HANDS_COLOR_SETS: Map<Int, IntArray> = mapOf(
    0 to DEFAULT_CHRONO_HANDS_COLOR_SET,
    1 to intArrayOf(Color.LTGRAY, Color.DKGRAY),
    2 to intArrayOf(COLOR_GOLD, COLOR_GOLD_SHADOW),
    3 to intArrayOf(COLOR_PINK_GOLD, COLOR_PINK_GOLD_SHADOW),
    5 to intArrayOf(Color.WHITE, Color.rgb(215, 215, 215)),
    4 to intArrayOf(COLOR_DARK, COLOR_DARK_SHADOW),
    6 to intArrayOf(Color.rgb(237, 127, 55), Color.rgb(189, 101, 44)),
    7 to intArrayOf(Color.rgb(109, 7, 26), Color.rgb(77, 6, 19)),
    8 to intArrayOf(Color.rgb(154, 130, 104), Color.rgb(120, 101, 81)),
    9 to intArrayOf(Color.rgb(110, 93, 72), Color.rgb(75, 64, 49))
)
