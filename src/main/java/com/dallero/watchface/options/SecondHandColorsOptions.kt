package com.dallero.watchface.options

import android.graphics.Color

// Key 0 is [0, 0]: a first colour of 0 means the second hand uses the hands colours.
val DEFAULT_SECOND_HAND_COLORS = intArrayOf(0, 0)

// Each set holds the hand colour and its shadow colour.
val SECOND_HAND_COLORS: Map<Int, IntArray> = mapOf(
    0 to DEFAULT_SECOND_HAND_COLORS,
    1 to intArrayOf(Color.LTGRAY, Color.DKGRAY),
    2 to intArrayOf(COLOR_GOLD, COLOR_GOLD_SHADOW),
    3 to intArrayOf(COLOR_PINK_GOLD, COLOR_PINK_GOLD_SHADOW),
    4 to intArrayOf(COLOR_DARK, COLOR_DARK_SHADOW),
    5 to intArrayOf(Color.WHITE, Color.rgb(215, 215, 215)),
    6 to intArrayOf(Color.rgb(238, 22, 20), Color.rgb(109, 7, 26)),
    7 to intArrayOf(Color.rgb(237, 127, 55), Color.rgb(189, 101, 44)),
    8 to intArrayOf(Color.rgb(154, 130, 104), Color.rgb(120, 101, 81))
)
