/*
 * Holds the shared metal colours and the hands colour sets of four colours each, keyed 0 to 5; the
 * other option files read the gold, pink-gold and dark constants.
 */
package com.dallero.watchface.options

import android.graphics.Color

/**
 * Declared before the maps, which read them; top-level initializers run in textual
 * order.
 */
val COLOR_GOLD = Color.rgb(208, 169, 86)
val COLOR_GOLD_SHADOW = Color.rgb(129, 121, 63)
val COLOR_PINK_GOLD = Color.rgb(251, 218, 199)
val COLOR_PINK_GOLD_SHADOW = Color.rgb(167, 121, 105)
val COLOR_DARK = Color.rgb(55, 55, 55)
val COLOR_DARK_SHADOW = Color.rgb(44, 44, 44)

/**
 * Unlike the DEFAULT arrays of the other files, this array is not the value of any key, and key 0
 * is the grey set.
 */
val DEFAULT_HANDS_COLOR_SET = intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE)

/**
 * Key 3 repeats its two dark colours, and keys 4 and 5 put the lighter colour first and last.
 */
val HANDS_COLOR_SETS: Map<Int, IntArray> = mapOf(
    0 to intArrayOf(Color.LTGRAY, Color.DKGRAY, Color.rgb(130, 130, 130), Color.WHITE),
    1 to intArrayOf(COLOR_GOLD, COLOR_GOLD_SHADOW, Color.rgb(160, 135, 75), Color.rgb(243, 206, 129)),
    2 to intArrayOf(COLOR_PINK_GOLD, COLOR_PINK_GOLD_SHADOW, Color.rgb(190, 160, 150), Color.rgb(220, 159, 137)),
    3 to intArrayOf(COLOR_DARK, COLOR_DARK_SHADOW, COLOR_DARK_SHADOW, COLOR_DARK),
    4 to intArrayOf(Color.WHITE, Color.rgb(215, 215, 215), Color.rgb(215, 215, 215), Color.WHITE),
    5 to intArrayOf(Color.rgb(154, 130, 104), Color.rgb(120, 101, 81), Color.rgb(120, 101, 81), Color.rgb(154, 130, 104))
)
