package com.dallero.watchface.options;

import android.graphics.Color;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class HandsColorsOptionsKt {
    public static final Map HANDS_COLOR_SETS;
    public static final int[] DEFAULT_HANDS_COLOR_SET;

    /**
     * Declared before the static block, which reads them; static initializers run in textual
     * order.
     */
    public static final int COLOR_GOLD = Color.rgb(208, 169, 86);
    public static final int COLOR_GOLD_SHADOW = Color.rgb(129, 121, 63);
    public static final int COLOR_PINK_GOLD = Color.rgb(251, 218, 199);
    public static final int COLOR_PINK_GOLD_SHADOW = Color.rgb(167, 121, 105);
    public static final int COLOR_DARK = Color.rgb(55, 55, 55);
    public static final int COLOR_DARK_SHADOW = Color.rgb(44, 44, 44);

    static {
        // Not a value in HANDS_COLOR_SETS; key 0 maps to a different array. Every set holds four
        // colours.
        DEFAULT_HANDS_COLOR_SET = new int[]{-1, -1, -1, -1};
        HANDS_COLOR_SETS = MapsKt__MapsKt.mapOf(
            new Pair(0, new int[]{-3355444, -12303292, Color.rgb(130, 130, 130), -1}),
            new Pair(1, new int[]{COLOR_GOLD, COLOR_GOLD_SHADOW, Color.rgb(160, 135, 75), Color.rgb(243, 206, 129)}),
            new Pair(2, new int[]{COLOR_PINK_GOLD, COLOR_PINK_GOLD_SHADOW, Color.rgb(190, 160, 150), Color.rgb(220, 159, 137)}),
            new Pair(3, new int[]{COLOR_DARK, COLOR_DARK_SHADOW, COLOR_DARK_SHADOW, COLOR_DARK}),
            new Pair(4, new int[]{-1, Color.rgb(215, 215, 215), Color.rgb(215, 215, 215), -1}),
            new Pair(5, new int[]{Color.rgb(154, 130, 104), Color.rgb(120, 101, 81), Color.rgb(120, 101, 81), Color.rgb(154, 130, 104)})
        );
    }
}
