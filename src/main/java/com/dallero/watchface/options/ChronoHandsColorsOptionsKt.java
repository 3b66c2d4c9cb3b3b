package com.dallero.watchface.options;

import android.graphics.Color;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class ChronoHandsColorsOptionsKt {
    public static final Map CHRONO_HANDS_COLOR_SETS;
    public static final int[] DEFAULT_CHRONO_HANDS_COLOR_SET;

    static {
        // Assigned before the map is built, so key 0 gets this array rather than null; both share
        // one mutable instance.
        DEFAULT_CHRONO_HANDS_COLOR_SET = new int[]{0, 0};
        // Each set holds two colours. Listing key 5 before 4 affects only iteration order, not
        // lookups by key.
        CHRONO_HANDS_COLOR_SETS = MapsKt__MapsKt.mapOf(
            new Pair(0, DEFAULT_CHRONO_HANDS_COLOR_SET),
            new Pair(1, new int[]{-3355444, -12303292}),
            new Pair(2, new int[]{HandsColorsOptionsKt.COLOR_GOLD, HandsColorsOptionsKt.COLOR_GOLD_SHADOW}),
            new Pair(3, new int[]{HandsColorsOptionsKt.COLOR_PINK_GOLD, HandsColorsOptionsKt.COLOR_PINK_GOLD_SHADOW}),
            new Pair(5, new int[]{-1, Color.rgb(215, 215, 215)}),
            new Pair(4, new int[]{HandsColorsOptionsKt.COLOR_DARK, HandsColorsOptionsKt.COLOR_DARK_SHADOW}),
            new Pair(6, new int[]{Color.rgb(237, 127, 55), Color.rgb(189, 101, 44)}),
            new Pair(7, new int[]{Color.rgb(109, 7, 26), Color.rgb(77, 6, 19)}),
            new Pair(8, new int[]{Color.rgb(154, 130, 104), Color.rgb(120, 101, 81)}),
            new Pair( 9, new int[]{Color.rgb(110, 93, 72), Color.rgb(75, 64, 49)})
        );
    }
}
