package com.dallero.watchface.options;

import android.graphics.Color;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class LuminescenceColorsOptionsKt {
    public static final Map LUMINESCENCE_COLORS;
    public static final int[] DEFAULT_LUMINESCENCE_COLOR;

    static {
        // Assigned first so key 0 shares this array instead of getting null.
        DEFAULT_LUMINESCENCE_COLOR = new int[]{-1};
        // Keys 0 to 8 without gaps, each a one-element colour array.
        LUMINESCENCE_COLORS = MapsKt__MapsKt.mapOf(
            new Pair(0, DEFAULT_LUMINESCENCE_COLOR),
            new Pair(1, new int[]{Color.rgb(40, 40, 40)}),
            new Pair(2, new int[]{Color.rgb(20, 20, 20)}),
            new Pair(3, new int[]{Color.rgb(227, 227, 227)}),
            new Pair(4, new int[]{Color.rgb(255, 255, 230)}),
            new Pair(5, new int[]{Color.rgb(255, 216, 157)}),
            new Pair(6, new int[]{Color.rgb(200, 232, 215)}),
            new Pair(7, new int[]{Color.rgb(201, 232, 255)}),
            new Pair(8, new int[]{Color.rgb(255, 205, 205)})
        );
    }
}
