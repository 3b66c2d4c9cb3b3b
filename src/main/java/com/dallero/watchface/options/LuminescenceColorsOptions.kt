/*
 * Maps a luminescence colour key, 0 to 8, to a one-colour array; key 0 is the very array
 * DEFAULT_LUMINESCENCE_COLOR, white.
 */
package com.dallero.watchface.options

import android.graphics.Color

val DEFAULT_LUMINESCENCE_COLOR = intArrayOf(Color.WHITE)

/**
 * Keys 1 and 2 are near-black greys, while keys 3 to 8 are pale tints.
 */
val LUMINESCENCE_COLORS: Map<Int, IntArray> = mapOf(
    0 to DEFAULT_LUMINESCENCE_COLOR,
    1 to intArrayOf(Color.rgb(40, 40, 40)),
    2 to intArrayOf(Color.rgb(20, 20, 20)),
    3 to intArrayOf(Color.rgb(227, 227, 227)),
    4 to intArrayOf(Color.rgb(255, 255, 230)),
    5 to intArrayOf(Color.rgb(255, 216, 157)),
    6 to intArrayOf(Color.rgb(200, 232, 215)),
    7 to intArrayOf(Color.rgb(201, 232, 255)),
    8 to intArrayOf(Color.rgb(255, 205, 205))
)
